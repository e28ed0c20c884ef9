/*
 * Lets the user choose a display name during registration, checking it locally and then against
 * the server before Next is allowed. Views come from ButterKnife, and mContext, mRequestQueue and
 * mSession come from LVInject in onCreate. Each edit runs verifyDisplayName, which either marks
 * the name invalid through displayUIError or sends an availability request whose callback does so.
 * isNameValid is the shared flag that onNextClick reads before forwarding the received extras plus
 * the chosen name to EnterPasswordActivity.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.TextUtils;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

public class EnterDisplayNameActivity extends AppCompatActivity {
	@Inject
	Context mContext;

	@Bind (R.id.header_left_icon)
	ImageView header_left_icon;
	@Bind (R.id.header_title)
	TextView header_title;
	@Bind (R.id.enter_value_title)
	TextView enter_value_title;
	@Bind (R.id.enter_value_error_text)
	TextView error_text_view;
	@Bind (R.id.enter_value_action_text)
	TextView action_text_view;
	@Bind (R.id.enter_value_icon)
	ImageView enter_value_icon;
	@Bind (R.id.enter_value_edittext)
	EditText enter_value_edit_text;
	@Bind (R.id.enter_value_progress_bar)
	ImageView mProgressBar;
	@Bind (R.id.enter_value_touch_blocker)
	FrameLayout touch_blocker;
	@Bind (R.id.enter_value_footer_text)
	TextView enter_value_footer_text;

	@Inject RequestQueue mRequestQueue;
	@Inject LVSession mSession;

	/**
	 * Last text read from the box, untrimmed. The callback compares against it to spot stale
	 * answers, and onNextClick forwards it.
	 */
	private String mDisplayName;
	/**
	 * Starts false, so Next does nothing on a fresh screen until a server answer says the current
	 * name is free.
	 */
	private boolean isNameValid;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_value_layout);
		// Views are bound and fields injected before initialize, which reads both the views and
		// mContext for Glide.
		ButterKnife.bind(this);
		LVInject.inject(this);
		initialize();
	}

	private void initialize () {
		// The header shows the email handed over in EMAIL_KEY_INTENT; if the extra is absent,
		// getStringExtra yields null and the title shows no text.
		header_title.setText(getIntent().getStringExtra("EMAIL_KEY_INTENT"));
		header_left_icon.setImageResource(R.drawable.ic_back_wshadow);
		enter_value_title.setText(getString(R.string.create_a_display_name));
		enter_value_icon.setImageResource(R.drawable.ic_chat_off);
		enter_value_edit_text.setHint(R.string.username_string);
		action_text_view.setText(getString(R.string.next_string));
		enter_value_footer_text.setText(getString(R.string.email_registration_displayName));
		// Loads the animated loading drawable into the progress view once; this class never
		// changes that view's visibility, only the touch blocker's.
		Glide.with(mContext).load(R.drawable.loading_anim).asGif().into(mProgressBar);
	}

	@OnClick (R.id.enter_value_action_button)
	protected void onNextClick () {
		// isNameValid turns true only in displayUIError, after the server reports the current
		// name as available. The emptiness test is a second guard on top of that flag.
		if(isNameValid && !TextUtils.isNullOrEmpty(enter_value_edit_text.getText().toString())) {
			Intent intent = new Intent(this, EnterPasswordActivity.class);
			// Extras are copied from the incoming intent. IS_USER_INTENT defaults to true when
			// absent, and absent string extras are forwarded as null.
			intent.putExtra("IS_USER_INTENT",getIntent().getBooleanExtra("IS_USER_INTENT",true));
			intent.putExtra("USER_ID_KEY_INTENT",getIntent().getStringExtra("USER_ID_KEY_INTENT"));
			intent.putExtra("DEVICE_ID_KEY_INTENT",getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));
			intent.putExtra("PHONE_NUMBER_KEY_INTENT",getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));
			intent.putExtra("Activity",getIntent().getStringExtra("Activity"));
			intent.putExtra("SOCIAL_ID_KEY_INTENT",getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
			intent.putExtra("SOCIAL_TYPE_KEY_INTENT",getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
			intent.putExtra("EMAIL_KEY_INTENT",getIntent().getStringExtra("EMAIL_KEY_INTENT"));
			// Uses mDisplayName rather than rereading the box. Both match here because any edit
			// reruns verifyDisplayName, which clears isNameValid until its answer arrives.
			intent.putExtra("DISPLAY_NAME_KEY_INTENT",mDisplayName);
			startActivity(intent);
		}
	}

	@OnTextChanged (value = R.id.enter_value_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	protected void verifyDisplayName () {
		mDisplayName = enter_value_edit_text.getText().toString();
		// Checks run in order: empty first (invalid, no message), then any space, e.g. "jo doe",
		// then length. A 26-character name is rejected and a 25-character one goes on to the
		// server.
		if (TextUtils.isNullOrEmpty(mDisplayName)) {
			displayUIError(true, null);
		}
		else if (mDisplayName.contains(" ")) {
			displayUIError(true, getString(R.string.email_registration_displayName));
		}
		else if (mDisplayName.length() > 25) {
			displayUIError(true, getString(R.string.display_name_too_long));
		}
		else {
			// Blocks touches, and Next, while the availability request is outstanding.
			isNameValid = false;
			final String checkedName = mDisplayName;
			touch_blocker.setVisibility(View.VISIBLE);
			// "136" and "Displayname" are passed as given; the device id comes from the incoming
			// intent and may be null.
			APICalls.requestDataAvailabilityCheck(mSession,
			                                      this,
			                                      mContext,
			                                      "136",
			                                      "Displayname",
			                                      mDisplayName,
			                                      getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"),
			                                      mRequestQueue,
			                                      new DataAvailabilityHandler() {
				                                      @Override
				                                      public void RunCompleted (boolean isAvailable) {
					                                      // The blocker is hidden before the answer is
					                                      // applied, whichever way it goes; an answer for a
					                                      // name since edited is not applied.
					                                      touch_blocker.setVisibility(View.GONE);
					                                      // Example: typing "ab" then "abc" sends two
					                                      // requests. If the "ab" answer lands after
					                                      // mDisplayName became "abc", it is dropped, and
					                                      // isNameValid stays false until the "abc" answer
					                                      // applies.
					                                      if (!checkedName.equals(mDisplayName)) {
						                                      return;
					                                      }
					                                      if (isAvailable) {
						                                      displayUIError(false, null);
					                                      }
					                                      else {
						                                      displayUIError(true, getString(R.string.email_registration_displayName_exists));
					                                      }
				                                      }
			                                      });
		}
	}

	@OnClick (R.id.enter_value_x)
	protected void onClearTextClick () {
		// Clearing fires the text watcher, so verifyDisplayName sees an empty name and marks it
		// invalid with the error hidden.
		enter_value_edit_text.getText().clear();
	}

	/**
	 * Sets isNameValid, which a new check also clears. An error with a null message still marks the name invalid
	 * but hides the error text.
	 */
	private void displayUIError (boolean isError, String errorMsg) {
		isNameValid = !isError;
		// The icon switches between the off and on chat images to mirror the flag.
		if (isError) {
			enter_value_icon.setImageResource(R.drawable.ic_chat_off);
			if (errorMsg != null) {
				error_text_view.setText(errorMsg);
				error_text_view.setVisibility(View.VISIBLE);
			}
			else {
				error_text_view.setVisibility(View.INVISIBLE);
			}
		}
		else {
			enter_value_icon.setImageResource(R.drawable.ic_chat_on);
			error_text_view.setVisibility(View.INVISIBLE);
		}
	}

	@OnClick (R.id.header_left_card_view)
	protected void onBackClick () {
		// Closes the activity without setting a result.
		finish();
	}
}
