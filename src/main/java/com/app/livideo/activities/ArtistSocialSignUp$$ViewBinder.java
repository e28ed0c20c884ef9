/*
 * Connects the sign-up layout to ArtistSocialSignUp. bind looks up the progress image and three
 * buttons in source, stores the image in the target and routes each button's clicks to the
 * matching target method. unbind clears the stored image.
 */
package com.app.livideo.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class ArtistSocialSignUp$$ViewBinder<T extends com.app.livideo.activities.ArtistSocialSignUp> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent from the layout; the quoted text
    // names the member in that failure message.
    view = finder.findRequiredView(source, R.id.social_sign_up_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.social_sign_up_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.social_sign_up_twitter, "method 'onTwitterClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.social_sign_up_instagram, "method 'onInstagramClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramClick();
      }
    });
    view = finder.findRequiredView(source, R.id.social_sign_up_back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
  }
}
