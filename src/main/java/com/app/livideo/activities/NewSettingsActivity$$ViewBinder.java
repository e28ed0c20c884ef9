/*
 * Binds NewSettingsActivity's header: it stores the left icon in leftImage and makes taps on the
 * surrounding card view call backArrowPressed through a debounced listener. unbind clears only
 * leftImage.
 */
package com.app.livideo.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class NewSettingsActivity$$ViewBinder<T extends NewSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.header_left_icon, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'backArrowPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backArrowPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.leftImage = null;
  }
}
