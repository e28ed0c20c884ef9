/*
 * ButterKnife binder for the image page fragment: bind looks up three required views in the page
 * layout, stores them in the fragment's fields and routes clicks on the share view to
 * onShareClick, while unbind nulls the fields.
 */
package com.app.livideo.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;
import com.goka.flickableview.FlickableImageView;

public class DisplayImageActivity$DisplayImageFragment$$ViewBinder<T extends com.app.livideo.activities.DisplayImageActivity.DisplayImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.display_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.display_image_view, "field 'imageView'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.display_image_share, "field 'shareIcon' and method 'onShareClick'");
    target.shareIcon = finder.castView(view, R.id.display_image_share, "field 'shareIcon'");
    // DebouncingOnClickListener suppresses clicks that follow each other in quick succession, so a
    // burst of taps on the share icon reaches onShareClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.display_image_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.display_image_progress_bar, "field 'mProgressBar'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.shareIcon = null;
    target.mProgressBar = null;
  }
}
