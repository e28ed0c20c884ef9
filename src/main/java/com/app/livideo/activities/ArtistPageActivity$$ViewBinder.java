/*
 * Connects ArtistPageActivity's view fields and back-click handler to its inflated layout. bind
 * looks up each required id in source, casts the view to the field's declared type and stores it.
 * It then puts a debounced click listener on the header's left card view that calls
 * onBackIconClick. unbind sets the seven view fields back to null. findRequiredView throws when an
 * id is absent, and the quoted text names the field or method in that error so the broken binding
 * is easy to find.
 */
package com.app.livideo.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;
import com.app.livideo.views.VerticalViewPager;

public class ArtistPageActivity$$ViewBinder<T extends com.app.livideo.activities.ArtistPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitleView'");
    target.headerTitleView = finder.castView(view, R.id.header_title, "field 'headerTitleView'");
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.header_left_icon, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.animated_arrow, "field 'animatedUpArrow'");
    target.animatedUpArrow = finder.castView(view, R.id.animated_arrow, "field 'animatedUpArrow'");
    view = finder.findRequiredView(source, R.id.artist_page_touch_blocker, "field 'touch_blocker'");
    target.touch_blocker = finder.castView(view, R.id.artist_page_touch_blocker, "field 'touch_blocker'");
    view = finder.findRequiredView(source, R.id.artist_page_time_line, "field 'time_line_view_pager'");
    target.time_line_view_pager = finder.castView(view, R.id.artist_page_time_line, "field 'time_line_view_pager'");
    view = finder.findRequiredView(source, R.id.artist_page_preview_chat, "field 'preview_chat_recycler_view'");
    target.preview_chat_recycler_view = finder.castView(view, R.id.artist_page_preview_chat, "field 'preview_chat_recycler_view'");
    // The click target is the card view that wraps the header's left icon, not the backButton
    // ImageView bound above, so taps anywhere on the card count.
    view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'onBackIconClick'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a fast double tap calls onBackIconClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackIconClick();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.headerTitleView = null;
    target.backButton = null;
    target.mProgressBar = null;
    target.animatedUpArrow = null;
    target.touch_blocker = null;
    target.time_line_view_pager = null;
    target.preview_chat_recycler_view = null;
  }
}
