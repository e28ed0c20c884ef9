/*
 * Binds the enter-money layout's views to the activity's fields with ButterKnife and routes taps
 * on four cards to the activity's handlers. bind looks up each id in source and casts the view to
 * the field's type. For the check, wire transfer, PayPal and action cards it also attaches a
 * listener that calls the matching method. unbind then nulls the eight fields that bind filled.
 */
package com.app.livideo.activities;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterMoneyActivity$$ViewBinder<T extends EnterMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source; the description string names the
   * field, and the method where there is one, for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enter_money_icon, "field 'money_icon'");
    target.money_icon = finder.castView(view, R.id.enter_money_icon, "field 'money_icon'");
    // One lookup serves both the field and the click listener, so the stored card and the
    // clickable card are the same view.
    view = finder.findRequiredView(source, R.id.enter_money_check_button, "field 'check_card_view' and method 'onCheckClick'");
    target.check_card_view = finder.castView(view, R.id.enter_money_check_button, "field 'check_card_view'");
    // The debouncing listener drops a tap that arrives while an earlier click is still being
    // debounced, so a quick double tap doesn't toggle the selection on and off again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_money_wire_transfer_button, "field 'wire_transfer_card_view' and method 'onWireTransferClick'");
    target.wire_transfer_card_view = finder.castView(view, R.id.enter_money_wire_transfer_button, "field 'wire_transfer_card_view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWireTransferClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_money_paypal_button, "field 'paypal_card_view' and method 'onPayPalClick'");
    target.paypal_card_view = finder.castView(view, R.id.enter_money_paypal_button, "field 'paypal_card_view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPayPalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_money_action_button, "field 'next_card_view' and method 'onNextClick'");
    target.next_card_view = finder.castView(view, R.id.enter_money_action_button, "field 'next_card_view'");
    // onNextClick starts a network request, so debouncing here also keeps a double tap from
    // sending it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The blocker and the two header views are bound without listeners.
    view = finder.findRequiredView(source, R.id.enter_money_touch_blocker, "field 'touchBlocker'");
    target.touchBlocker = finder.castView(view, R.id.enter_money_touch_blocker, "field 'touchBlocker'");
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
    target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.money_icon = null;
    target.check_card_view = null;
    target.wire_transfer_card_view = null;
    target.paypal_card_view = null;
    target.next_card_view = null;
    target.touchBlocker = null;
    target.header_left_icon = null;
    target.header_title = null;
  }
}
