/*
 * Connects ViewerOrArtistActivity's layout to its code. bind looks up the title view and the three
 * buttons, stores the title in the activity's field and routes each button click to its handler.
 * unbind clears only that field, and the click listeners stay on the views.
 */
package com.app.livideo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class ViewerOrArtistActivity$$ViewBinder<T extends ViewerOrArtistActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.viewer_or_artist_title, "field 'title_text_view'");
        target.title_text_view = finder.castView(view, R.id.viewer_or_artist_title, "field 'title_text_view'");
        view = finder.findRequiredView(source, R.id.im_a_fan_button, "method 'onImAFanClick'");
        // The debouncing listener drops a click that comes too soon after another, so a double tap
        // opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onImAFanClick();
            }
        });
        view = finder.findRequiredView(source, R.id.im_a_celebrity_button, "method 'onImACelebrityClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onImACelebrityClick();
            }
        });
        view = finder.findRequiredView(source, R.id.viewer_or_artist_back_button, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onBackClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.title_text_view = null;
    }
}
