/*
 * Connects the phone number screen's layout to EnterPhoneNumberActivity. bind finds each view by
 * id and stores it in the target's field. It then routes these events to the target's handlers:
 * clicks on the clear icon, send card and back card; typing in the number field; and touches on
 * the root view. unbind clears the stored fields. Each lookup is required, so the layout must
 * carry every id named here.
 */
package com.app.livideo.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterPhoneNumberActivity$$ViewBinder<T extends EnterPhoneNumberActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
        target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
        view = finder.findRequiredView(source, R.id.enter_phone_icon, "field 'phone_icon'");
        target.phone_icon = finder.castView(view, R.id.enter_phone_icon, "field 'phone_icon'");
        // The clear icon is both a field and a click target, and the description names both uses
        // for the failure message.
        view = finder.findRequiredView(source, R.id.enter_phone_x, "field 'clear_phone_view' and method 'onClearPhoneTextClick'");
        target.clear_phone_view = finder.castView(view, R.id.enter_phone_x, "field 'clear_phone_view'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClearPhoneTextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
        target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
        view = finder.findRequiredView(source, R.id.enter_phone_error_text, "field 'error_text_view'");
        target.error_text_view = finder.castView(view, R.id.enter_phone_error_text, "field 'error_text_view'");
        view = finder.findRequiredView(source, R.id.enter_phone_send_button, "field 'send_confirmation_card_view' and method 'onSendConfirmationCodeClick'");
        target.send_confirmation_card_view = finder.castView(view, R.id.enter_phone_send_button, "field 'send_confirmation_card_view'");
        // The debouncing listener filters clicks that arrive in quick succession before the send
        // handler runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onSendConfirmationCodeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.enter_phone_spinner, "field 'mSpinner'");
        target.mSpinner = finder.castView(view, R.id.enter_phone_spinner, "field 'mSpinner'");
        view = finder.findRequiredView(source, R.id.enter_phone_edittext, "field 'phoneNumberEditView' and method 'validatePhoneNumber'");
        target.phoneNumberEditView = finder.castView(view, R.id.enter_phone_edittext, "field 'phoneNumberEditView'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                // Validation runs from onTextChanged and receives the new text as p1. It therefore
                // runs on every change, including the clears done by onClearPhoneTextClick and the
                // country listener.
                target.validatePhoneNumber(p1);
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
            }
        });
        view = finder.findRequiredView(source, R.id.enter_phone_progress_bar, "field 'phone_progress_bar'");
        target.phone_progress_bar = finder.castView(view, R.id.enter_phone_progress_bar, "field 'phone_progress_bar'");
        view = finder.findRequiredView(source, R.id.enter_phone_root, "field 'mRoot' and method 'onRootTouch'");
        // The root is kept as a plain View, so it is assigned without a cast.
        target.mRoot = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                // The handler's result is returned as is. onRootTouch returns true, which marks
                // the touch as consumed.
                return target.onRootTouch();
            }
        });
        // The back card is only a click target and has no field.
        view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled. The listeners added in bind stay registered on their views.
        target.header_left_icon = null;
        target.phone_icon = null;
        target.clear_phone_view = null;
        target.header_title = null;
        target.error_text_view = null;
        target.send_confirmation_card_view = null;
        target.mSpinner = null;
        target.phoneNumberEditView = null;
        target.phone_progress_bar = null;
        target.mRoot = null;
    }
}
