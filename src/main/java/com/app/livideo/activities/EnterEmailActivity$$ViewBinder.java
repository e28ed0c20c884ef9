/*
 * Binds EnterEmailActivity to its layout. Each view is found by id and stored in its field, and
 * the email box gets a watcher that runs onEmailTextChanged after each edit. The action button and
 * header back card get debounced click listeners for onNextClick and onBackClick. unbind clears
 * those view fields only.
 */
package com.app.livideo.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterEmailActivity$$ViewBinder<T extends EnterEmailActivity> implements ButterKnife.ViewBinder<T>  {
	@Override
	public void bind (final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing view or one of the wrong type makes ButterKnife raise an error naming the
		// quoted field, so a layout lacking any of these ids fails at bind time.
		view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
		target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");

		view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
		target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");

		view = finder.findRequiredView(source, R.id.enter_value_title, "field 'enter_value_title'");
		target.enter_value_title = finder.castView(view, R.id.enter_value_title, "field 'enter_value_title'");

		view = finder.findRequiredView(source, R.id.enter_value_icon, "field 'enter_value_icon'");
		target.enter_value_icon = finder.castView(view, R.id.enter_value_icon, "field 'enter_value_icon'");

		view = finder.findRequiredView(source, R.id.enter_value_edittext, "field 'enter_value_edit_text' and method 'onEmailTextChanged'");
		target.enter_value_edit_text = finder.castView(view, R.id.enter_value_edittext, "field 'enter_value_edit_text'");
		((TextView) view).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Fires after every change, including ones made in code, so each keystroke can start a
			// separate availability request in the activity.
			public void afterTextChanged(Editable editable) {
				target.onEmailTextChanged();
			}
		});

		view = finder.findRequiredView(source, R.id.enter_value_action_text, "field 'enter_value_action_text'");
		target.enter_value_action_text = finder.castView(view, R.id.enter_value_action_text, "field 'enter_value_action_text'");

		view = finder.findRequiredView(source, R.id.enter_value_error_text, "field 'error_text_view'");
		target.error_text_view = finder.castView(view, R.id.enter_value_error_text, "field 'error_text_view'");

		view = finder.findRequiredView(source, R.id.enter_value_action_button, "method 'onNextClick'");
		// Debouncing drops a second click that arrives before the listener re-enables, so a double
		// tap neither opens two EnterDisplayNameActivity screens nor shows two toasts.
		view.setOnClickListener(new DebouncingOnClickListener() {
			                        @Override
			                        public void doClick (View p0) {
				                        target.onNextClick();
			                        }
		                        });

		view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'onBackClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			                        @Override
			                        public void doClick (View p0) {
				                        target.onBackClick();
			                        }
		                        });
	}

	@Override
	public void unbind (T target) {
		// Only fields set in bind are cleared; the two click-only ids never had fields.
		target.header_left_icon = null;
		target.header_title = null;
		target.enter_value_title = null;
		target.enter_value_icon = null;
		target.enter_value_edit_text = null;
		target.enter_value_action_text = null;
		target.error_text_view = null;
	}
}
