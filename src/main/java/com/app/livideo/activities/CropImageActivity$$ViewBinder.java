/*
 * Connects the crop screen's layout to CropImageActivity. bind finds five views by id, casts them
 * to the field types and stores them in the target. It also sends clicks on the header's right
 * card to OnDoneClick. unbind nulls the five fields but leaves the listener attached.
 */
package com.app.livideo.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropImageActivity$$ViewBinder<T extends com.app.livideo.activities.CropImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'titleView'");
    // If the view's class does not match TextView, castView fails with a message naming the field
    // instead of a bare ClassCastException later.
    target.titleView = finder.<TextView>castView(view, R.id.header_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.header_main_img, "field 'headerImageView'");
    // The view is stored without a cast because the field is a plain View.
    target.headerImageView = view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'doneImageView'");
    target.doneImageView = finder.<ImageView>castView(view, R.id.header_right_icon, "field 'doneImageView'");
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
    target.cropImageView = finder.<CropImageView>castView(view, R.id.cropImageView, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.crop_image_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.<ImageView>castView(view, R.id.crop_image_progress_bar, "field 'mProgressBar'");
    // Clicks are taken on the card that wraps the header's right icon, not on the icon stored in
    // doneImageView.
    view = finder.findRequiredView(source, R.id.header_right_card_view, "method 'OnDoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDoneClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.headerImageView = null;
    target.doneImageView = null;
    target.cropImageView = null;
    target.mProgressBar = null;
  }
}
