/*
 * Generated ButterKnife binder that wires the profile picture screen's layout into the activity's
 * fields and click methods. bind looks up each view by id from the source, casts it to the field's
 * type and assigns it, then attaches click listeners that call the activity's upload and next-step
 * handlers. unbind clears the same fields.
 */
package com.app.livideo.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterProfilePictureActivity$$ViewBinder<T extends com.app.livideo.activities.EnterProfilePictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.enter_profile_pic_root, "field 'mRootLayout'");
    target.mRootLayout = view;
    // Missing views make the lookup fail, using the quoted text to name the field and method in
    // the error.
    view = finder.findRequiredView(source, R.id.enter_profile_pic_upload, "field 'upload_image_view' and method 'onUploadClick'");
    target.upload_image_view = finder.castView(view, R.id.enter_profile_pic_upload, "field 'upload_image_view'");
    // The debouncing listener ignores a rapid repeat click, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_profile_pic_touch_blocker, "field 'touchBlocker'");
    target.touchBlocker = finder.castView(view, R.id.enter_profile_pic_touch_blocker, "field 'touchBlocker'");
    view = finder.findRequiredView(source, R.id.enter_profile_pic_action_button, "field 'nextCartView' and method 'onStartWatchingClick'");
    target.nextCartView = finder.castView(view, R.id.enter_profile_pic_action_button, "field 'nextCartView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartWatchingClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on the views.
    target.header_title = null;
    target.mRootLayout = null;
    target.upload_image_view = null;
    target.touchBlocker = null;
    target.nextCartView = null;
  }
}
