/*
 * Connects GetStartedActivity's layout to its fields and click handlers, and runs when the
 * activity calls ButterKnife.bind(this) after setContentView. bind looks up each view by id, keeps
 * three of them on the target, and attaches debounced listeners that call onGuestClick,
 * onGetStartedClick and onSignInClick. unbind clears only the three stored references.
 */
package com.app.livideo.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class GetStartedActivity$$ViewBinder<T extends GetStartedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the guest_view field and the onGuestClick listener; findRequiredView
    // throws with this description if the layout lacks the id, and castView does the same if the
    // view is not a TextView.
    view = finder.findRequiredView(source, R.id.get_started_guest, "field 'guest_view' and method 'onGuestClick'");
    target.guest_view = finder.castView(view, R.id.get_started_guest, "field 'guest_view'");
    // DebouncingOnClickListener drops a second click that arrives before its reset runs on the
    // main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGuestClick();
      }
    });
    view = finder.findRequiredView(source, R.id.get_started_touch_blocker, "field 'touch_blocker'");
    target.touch_blocker = finder.castView(view, R.id.get_started_touch_blocker, "field 'touch_blocker'");
    view = finder.findRequiredView(source, R.id.get_started_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.get_started_progress_bar, "field 'mProgressBar'");
    // The get-started and sign-in buttons are not kept as fields; only their listeners are
    // attached.
    view = finder.findRequiredView(source, R.id.get_started_button, "method 'onGetStartedClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetStartedClick();
      }
    });
    view = finder.findRequiredView(source, R.id.get_started_sign_in, "method 'onSignInClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignInClick();
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are released.
   */
  @Override public void unbind(T target) {
    target.guest_view = null;
    target.touch_blocker = null;
    target.mProgressBar = null;
  }
}
