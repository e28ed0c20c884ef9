package com.app.livideo.utils;

import android.view.MotionEvent;
import android.view.View;

import com.app.livideo.models.Artist;
import com.app.livideo.models.validators.ArtistValidator;

import java.util.Comparator;

public class AppConstants {

    /**
     * For touch blockers: consumes every touch, so nothing under a visible blocker can be tapped.
     */
    public static View.OnTouchListener touchListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Orders artists by display name. Returns 0 whenever either artist fails validation.
     */
    public static Comparator<Artist> ARTIST_NAME_COMPARATOR = new Comparator<Artist>() {
        @Override
        public int compare(Artist lhs, Artist rhs) {
            if (ArtistValidator.isValid(lhs) && ArtistValidator.isValid(rhs)) {
                return lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
            } else return 0;
        }
    };
}
