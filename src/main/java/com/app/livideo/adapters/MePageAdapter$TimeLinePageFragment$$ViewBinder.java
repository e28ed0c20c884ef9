/*
 * Binds TimeLinePageFragment's annotated fields to views found under source by resource ID, and
 * routes clicks on the play image to onPlayButtonClick. Each view is looked up as required and
 * then cast to the field's type. The description string passed with each lookup names the field,
 * and the method where there is one, for the error raised when the view is absent. unbind clears
 * the same nine fields.
 */
package com.app.livideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;
import com.app.livideo.adapters.MePageAdapter.TimeLinePageFragment;

public class MePageAdapter$TimeLinePageFragment$$ViewBinder<T extends TimeLinePageFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the ID is absent from the layout.
    view = finder.findRequiredView(source, R.id.time_line_main_img, "field 'main_img_view'");
    target.main_img_view = finder.castView(view, R.id.time_line_main_img, "field 'main_img_view'");
    // This lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.time_line_play_img, "field 'play_img_view' and method 'onPlayButtonClick'");
    target.play_img_view = finder.castView(view, R.id.time_line_play_img, "field 'play_img_view'");
    // The debouncing listener drops rapid repeat clicks, so one burst of taps triggers
    // onPlayButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The progress-bar ID is bound to the touch_blocker field, so showing the progress bar is also
    // what blocks touches.
    view = finder.findRequiredView(source, R.id.time_line_progress_bar, "field 'touch_blocker'");
    target.touch_blocker = finder.castView(view, R.id.time_line_progress_bar, "field 'touch_blocker'");
    view = finder.findRequiredView(source, R.id.me_page_preview_chat, "field 'preview_chat_recycler_view'");
    target.preview_chat_recycler_view = finder.castView(view, R.id.me_page_preview_chat, "field 'preview_chat_recycler_view'");
    // mStreamView is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.me_page_stream, "field 'mStreamView'");
    target.mStreamView = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the fragment from holding views after they are released; the click
    // listener stays on the play view.
    target.main_img_view = null;
    target.play_img_view = null;
    target.lock_img_view = null;
    target.artist_details_img_view = null;
    target.artist_details_name_view = null;
    target.artist_details_headline_view = null;
    target.touch_blocker = null;
    target.preview_chat_recycler_view = null;
    target.mStreamView = null;
  }
}
