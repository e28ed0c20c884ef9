package com.app.livideo.models.validators;

import com.app.livideo.models.Artist;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class ArtistValidator {

    /**
     * An artist is valid only when it has a non-empty artist ID.
     */
    public static boolean isValid(Artist mArtist) {
        return mArtist != null && !TextUtils.isNullOrEmpty(mArtist.getArtistId());
    }

    /**
     * A null or empty list is invalid. Its entries are not checked.
     */
    public static boolean isValid(List<Artist> mArtists) {
        return mArtists != null && mArtists.size() > 0;
    }
}
