/*
 * Connects the password screen's layout to EnterPasswordActivity. bind looks up each view by id in
 * the source and stores it in the matching field of the target. It also attaches listeners: text
 * edits go to onPasswordTextChanged, the action button goes to onNextClick and the header back
 * card goes to onBackClick. unbind clears the stored view fields again. Every lookup is required,
 * so bind only succeeds on a layout that carries all of these ids.
 */
package com.app.livideo.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterPasswordActivity$$ViewBinder<T extends EnterPasswordActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView fails with the quoted
        // description when its id is absent, which names the field or method that could not be
        // bound.
        View view;
        view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
        target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
        view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
        target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
        view = finder.findRequiredView(source, R.id.enter_value_title, "field 'enter_value_title'");
        target.enter_value_title = finder.castView(view, R.id.enter_value_title, "field 'enter_value_title'");
        view = finder.findRequiredView(source, R.id.enter_value_icon, "field 'enter_value_icon'");
        target.enter_value_icon = finder.castView(view, R.id.enter_value_icon, "field 'enter_value_icon'");
        view = finder.findRequiredView(source, R.id.enter_value_edittext, "field 'enter_value_edit_text' and method 'onPasswordTextChanged'");
        // This view is both a field and a listener host, so it is stored first and then given the
        // watcher.
        target.enter_value_edit_text = finder.castView(view, R.id.enter_value_edittext, "field 'enter_value_edit_text'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                // Only the after-change callback forwards, so onPasswordTextChanged runs once per
                // edit, after the text has changed. It takes no argument and reads the text from
                // its field.
                target.onPasswordTextChanged();
            }
        });
        view = finder.findRequiredView(source, R.id.enter_value_error_text, "field 'error_text_view'");
        target.error_text_view = finder.castView(view, R.id.enter_value_error_text, "field 'error_text_view'");
        view = finder.findRequiredView(source, R.id.enter_value_action_text, "field 'action_text_view'");
        target.action_text_view = finder.castView(view, R.id.enter_value_action_text, "field 'action_text_view'");
        view = finder.findRequiredView(source, R.id.enter_value_footer_text, "field 'enter_value_footer_text'");
        target.enter_value_footer_text = finder.castView(view, R.id.enter_value_footer_text, "field 'enter_value_footer_text'");
        view = finder.findRequiredView(source, R.id.enter_value_action_button, "method 'onNextClick'");
        // The debouncing listener filters clicks that arrive in quick succession before
        // onNextClick is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onNextClick();
            }
        });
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
        // Only view fields are cleared. The listeners set in bind stay on their views, and the
        // action button and back card were never stored in fields.
        target.header_left_icon = null;
        target.header_title = null;
        target.enter_value_title = null;
        target.enter_value_icon = null;
        target.enter_value_edit_text = null;
        target.error_text_view = null;
        target.action_text_view = null;
        target.enter_value_footer_text = null;
    }
}
