/*
 * Connects a TimeLinePageFragment to the views of its inflated page layout. bind looks up each
 * required id in source, casts the view to the field's type, stores it on the target, and wires
 * the two click handlers. unbind clears the same nine fields. findRequiredView fails with the
 * given description when an id is missing, so the layout must contain every id listed here.
 */
package com.app.livideo.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class ArtistPageAdapter$TimeLinePageFragment$$ViewBinder<T extends ArtistPageAdapter.TimeLinePageFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The view variable is reused, so each setOnClickListener call applies to the view found just
   * before it: first the play image, then the full access card.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_line_main_img, "field 'main_img_view'");
    target.main_img_view = finder.castView(view, R.id.time_line_main_img, "field 'main_img_view'");
    view = finder.findRequiredView(source, R.id.time_line_play_img,
        "field 'play_img_view' and method 'onPlayButtonClick'");
    target.play_img_view = finder.castView(view, R.id.time_line_play_img, "field 'play_img_view'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // handled the current one, so a quick double tap reaches onPlayButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_line_lock_img, "field 'lock_img_view'");
    target.lock_img_view = finder.castView(view, R.id.time_line_lock_img, "field 'lock_img_view'");
    view = finder.findRequiredView(source, R.id.time_line_artist_icon, "field 'artist_details_img_view'");
    target.artist_details_img_view = finder.castView(view, R.id.time_line_artist_icon, "field 'artist_details_img_view'");
    view = finder.findRequiredView(source, R.id.time_line_artist_name, "field 'artist_details_name_view'");
    target.artist_details_name_view = finder.castView(view, R.id.time_line_artist_name, "field 'artist_details_name_view'");
    view = finder.findRequiredView(source, R.id.time_line_artist_headline, "field 'artist_details_headline_view'");
    target.artist_details_headline_view = finder.castView(view, R.id.time_line_artist_headline, "field 'artist_details_headline_view'");
    view = finder.findRequiredView(source, R.id.time_line_full_access_text_view, "field 'full_access_text_view'");
    target.full_access_text_view = finder.castView(view, R.id.time_line_full_access_text_view, "field 'full_access_text_view'");
    view = finder.findRequiredView(source, R.id.time_line_full_access_card_view, "field 'full_access_card_view' and method 'onFullAccessClick'");
    target.full_access_card_view = finder.castView(view, R.id.time_line_full_access_card_view, "field 'full_access_card_view'");
    // Routes taps on the card to onFullAccessClick, which acts on the fragment's current
    // subscription state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullAccessClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_line_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.time_line_progress_bar, "field 'mProgressBar'");
  }

  /**
   * Clears only the view fields; the click listeners stay set on the views themselves. The null
   * checks on mProgressBar in the fragment's Glide callbacks cover an image load that finishes
   * after this has run.
   */
  @Override public void unbind(T target) {
    target.main_img_view = null;
    target.play_img_view = null;
    target.lock_img_view = null;
    target.artist_details_img_view = null;
    target.artist_details_name_view = null;
    target.artist_details_headline_view = null;
    target.full_access_text_view = null;
    target.full_access_card_view = null;
    target.mProgressBar = null;
  }
}
