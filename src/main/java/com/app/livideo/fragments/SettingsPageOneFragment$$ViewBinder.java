/*
 * Connects the views of an inflated settings page to a SettingsPageOneFragment. bind looks up each
 * required view by resource ID, stores the text, image and container views in the fragment's
 * fields, and wires four clickable views to fragment methods. unbind clears those stored fields
 * again, so it belongs after bind, once the views are no longer needed.
 */
package com.app.livideo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class SettingsPageOneFragment$$ViewBinder<T extends SettingsPageOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is absent from the layout, so
    // every one of these IDs must exist in it; castView then converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.earnings_number, "field 'earningsNumber'");
    target.earningsNumber = finder.castView(view, R.id.earnings_number, "field 'earningsNumber'");
    view = finder.findRequiredView(source, R.id.views_number, "field 'viewsNumber'");
    target.viewsNumber = finder.castView(view, R.id.views_number, "field 'viewsNumber'");
    view = finder.findRequiredView(source, R.id.fans_number, "field 'fansNumber'");
    target.fansNumber = finder.castView(view, R.id.fans_number, "field 'fansNumber'");
    view = finder.findRequiredView(source, R.id.category_image, "field 'categoryImage'");
    target.categoryImage = finder.castView(view, R.id.category_image, "field 'categoryImage'");
    view = finder.findRequiredView(source, R.id.category_title, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.category_title, "field 'categoryName'");
    view = finder.findRequiredView(source, R.id.category_number, "field 'categoryNumber'");
    target.categoryNumber = finder.castView(view, R.id.category_number, "field 'categoryNumber'");
    view = finder.findRequiredView(source, R.id.livideo_number, "field 'livideoNumber'");
    target.livideoNumber = finder.castView(view, R.id.livideo_number, "field 'livideoNumber'");
    view = finder.findRequiredView(source, R.id.bigdata_stats, "field 'bigDataStats'");
    // This field is declared as a plain View, so it is assigned without a cast.
    target.bigDataStats = view;
    view = finder.findRequiredView(source, R.id.settings_tab, "method 'openSettings'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls openSettings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.openSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.log_out, "method 'logOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.logOut();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_friends, "method 'launchFreindInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.launchFreindInvite();
      }
    });
    view = finder.findRequiredView(source, R.id.full_stats_button, "method 'fullStatsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.fullStatsClick();
      }
    });
  }

  /**
   * Only the eight view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.earningsNumber = null;
    target.viewsNumber = null;
    target.fansNumber = null;
    target.categoryImage = null;
    target.categoryName = null;
    target.categoryNumber = null;
    target.livideoNumber = null;
    target.bigDataStats = null;
  }
}
