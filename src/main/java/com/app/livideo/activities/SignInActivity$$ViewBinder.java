/*
 * Connects the views of the sign-in layout to SignInActivity's fields and handlers. bind looks up
 * each view by id, casts it to the field's type and stores it, then wires listeners that forward
 * to the target's methods; unbind clears the four stored fields. The descriptive strings only
 * label the field or method in the error raised when a required view is absent.
 */
package com.app.livideo.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.livideo.R;

/**
 * A class calling findViewById() on a {@link SignInActivity} that has been annotated with {@link ButterKnife} annotations.
 */
public class SignInActivity$$ViewBinder<T extends com.app.livideo.activities.SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    // The phone view is both stored and given a listener, so one lookup serves both and its label
    // names both.
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneNumberEditView' and method 'onTextChanged'");
    target.phoneNumberEditView = finder.castView(view, R.id.phone, "field 'phoneNumberEditView'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(
          Editable p0) {
      }
      @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3) {
      }
      // Only this callback forwards, passing just the new text, so the activity sees every edit,
      // including the field being cleared.
      @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3) {
        target.onTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_password, "field 'password'");
    target.password = finder.castView(view, R.id.login_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.login_touch_blocker, "field 'touchBlocker'");
    target.touchBlocker = view;
    // The back, login and forgot-password views are not stored; each only gets a debouncing click
    // listener, which suppresses rapid repeat clicks, and then calls the target's handler.
    view = finder.findRequiredView(source, R.id.sign_in_back_button, "method 'onBackClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.login_button, "method 'onViewerLoginClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewerLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.forgot_pw, "method 'onForgotPasswordClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onForgotPasswordClick();
        }
      });
  }

  /**
   * Only the view fields are cleared; listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mSpinner = null;
    target.phoneNumberEditView = null;
    target.password = null;
    target.touchBlocker = null;
  }
}
