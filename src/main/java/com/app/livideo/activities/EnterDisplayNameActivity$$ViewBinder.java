/*
 * Connects EnterDisplayNameActivity to its layout. bind looks up each view by id, stores it in the
 * matching field and attaches listeners that call back into the activity. Edits to the name box
 * run verifyDisplayName after every change. The action button, clear button and header back card
 * run onNextClick, onClearTextClick and onBackClick. unbind clears only the view fields, and the
 * listeners set in bind stay on the views.
 */
package com.app.livideo.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterDisplayNameActivity$$ViewBinder<T extends EnterDisplayNameActivity> implements ButterKnife.ViewBinder<T>{
	@Override
	public void bind (final ButterKnife.Finder finder, final T target, Object source) {
		View view;

		// Each lookup is required: if a view with the id is absent, or castView finds the wrong
		// type, ButterKnife raises an error whose message includes the quoted description. These
		// strings only name the field in that error.
		view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
		target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");

		view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
		target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");

		view = finder.findRequiredView(source, R.id.enter_value_title, "field 'enter_value_title'");
		target.enter_value_title = finder.castView(view, R.id.enter_value_title, "field 'enter_value_title'");

		view = finder.findRequiredView(source, R.id.enter_value_error_text, "field 'error_text_view'");
		target.error_text_view = finder.castView(view, R.id.enter_value_error_text, "field 'error_text_view'");

		view = finder.findRequiredView(source, R.id.enter_value_action_text, "field 'action_text_view'");
		target.action_text_view = finder.castView(view, R.id.enter_value_action_text, "field 'action_text_view'");

		view = finder.findRequiredView(source, R.id.enter_value_icon, "field 'enter_value_icon'");
		target.enter_value_icon = finder.castView(view, R.id.enter_value_icon, "field 'enter_value_icon'");

		view = finder.findRequiredView(source, R.id.enter_value_edittext, "field 'enter_value_edit_text' and method 'verifyDisplayName'");
		// The text watcher is added to the same view that is stored in the field, so the field and
		// the listener always refer to one EditText.
		target.enter_value_edit_text = finder.castView(view, R.id.enter_value_edittext, "field 'enter_value_edit_text'");
		((TextView) view).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs after every edit, including the clear done by onClearTextClick, so clearing the
			// box also resets the check through the empty-name branch.
			public void afterTextChanged(Editable editable) {
				target.verifyDisplayName();
			}
		});

		view = finder.findRequiredView(source, R.id.enter_value_progress_bar, "field 'mProgressBar'");
		target.mProgressBar = finder.castView(view, R.id.enter_value_progress_bar, "field 'mProgressBar'");

		view = finder.findRequiredView(source, R.id.enter_value_touch_blocker, "field 'touch_blocker'");
		target.touch_blocker = finder.castView(view, R.id.enter_value_touch_blocker, "field 'touch_blocker'");

		view = finder.findRequiredView(source, R.id.enter_value_footer_text, "field 'enter_value_footer_text'");
		target.enter_value_footer_text = finder.castView(view, R.id.enter_value_footer_text, "field 'enter_value_footer_text'");

		view = finder.findRequiredView(source, R.id.enter_value_action_button, "method 'onNextClick'");
		// The debouncing listener drops a click that arrives before it re-enables, so a quick
		// double tap on Next starts at most one EnterPasswordActivity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			                        @Override
			                        public void doClick (View p0) {
				                        target.onNextClick();
			                        }
		                        });

		// onClearTextClick empties the box, which in turn fires the text watcher above.
		view = finder.findRequiredView(source, R.id.enter_value_x, "method 'onClearTextClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			                        @Override
			                        public void doClick (View p0) {
				                        target.onClearTextClick();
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
		// Sets back to null only the fields that bind filled. The action button, clear button and
		// back card have no fields because those ids only get listeners.
		target.header_left_icon = null;
		target.header_title = null;
		target.enter_value_title = null;
		target.error_text_view = null;
		target.action_text_view = null;
		target.enter_value_icon = null;
		target.enter_value_edit_text = null;
		target.mProgressBar = null;
		target.touch_blocker = null;
		target.enter_value_footer_text = null;
	}
}
