/*
 * ButterKnife binder for DisplayImageActivity: bind finds the required pager view in the source
 * and stores it in mPager, and unbind clears that field again.
 */
package com.app.livideo.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.livideo.R;
import com.app.livideo.utils.CustomViewPager;

public class DisplayImageActivity$$ViewBinder<T extends com.app.livideo.activities.DisplayImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, findRequiredView fails, and its error names
    // 'mPager'.
    view = finder.findRequiredView(source, R.id.display_image_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.display_image_pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
  }
}
