/*
 * Collects the user's email during registration. Each edit is trimmed and checked against
 * Android's email pattern, then sent to the server for an availability check whose answer sets
 * isEmailValid through displayUIError. onNextClick reads that flag and either forwards the
 * incoming extras plus the trimmed email to EnterDisplayNameActivity or shows a toast. Views are
 * bound by ButterKnife, and mContext, mRequestQueue and mSession are injected in onCreate.
 */
package com.app.livideo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import javax.inject.Inject;

public class EnterEmailActivity extends Activity {
	@Inject Context mContext;

	@Bind (R.id.header_left_icon)
	ImageView header_left_icon;
	@Bind (R.id.header_title)
	TextView header_title;
	@Bind (R.id.enter_value_title)
	TextView enter_value_title;
	@Bind (R.id.enter_value_error_text)
	TextView error_text_view;
	@Bind (R.id.enter_value_icon)
	ImageView enter_value_icon;
	@Bind (R.id.enter_value_edittext)
	EditText enter_value_edit_text;
	@Bind(R.id.enter_value_action_text)
	TextView enter_value_action_text;

	@Inject RequestQueue mRequestQueue;
	@Inject LVSession mSession;

	/**
	 * Starts false, so Next only shows the toast until a server answer marks the current address
	 * as free.
	 */
	private boolean isEmailValid;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_value_layout);
		ButterKnife.bind(this);
		LVInject.inject(this);
		initialize();
	}

	private void initialize () {
		// Unlike the display-name step, the header text here is a fixed string, not an extra.
		header_title.setText(R.string.number_is_confirmed);
		header_left_icon.setImageResource(R.drawable.ic_back_wshadow);
		enter_value_title.setText(R.string.what_is_your_email);
		enter_value_icon.setImageResource(R.drawable.ic_email_off);
		enter_value_action_text.setText(getString(R.string.next_string));
	}



	@OnClick (R.id.enter_value_action_button)
	protected void onNextClick () {
		if(isEmailValid) {
			Intent intent = new Intent(this, EnterDisplayNameActivity.class);
			// IS_USER_INTENT defaults to true when absent; other string extras pass through, as
			// null if missing.
			intent.putExtra("IS_USER_INTENT",getIntent().getBooleanExtra("IS_USER_INTENT",true));
			intent.putExtra("USER_ID_KEY_INTENT",getIntent().getStringExtra("USER_ID_KEY_INTENT"));
			intent.putExtra("DEVICE_ID_KEY_INTENT",getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));
			intent.putExtra("PHONE_NUMBER_KEY_INTENT",getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));
			intent.putExtra("Activity",getIntent().getStringExtra("Activity"));
			intent.putExtra("SOCIAL_ID_KEY_INTENT",getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
			intent.putExtra("SOCIAL_TYPE_KEY_INTENT",getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
			intent.putExtra("EMAIL_KEY_INTENT",enter_value_edit_text.getText().toString().trim());
			startActivity(intent);
		}
		else {
			// Shown for any state in which isEmailValid is false, including while a check is still
			// pending.
			Toast.makeText(mContext, getString(R.string.email_registration_email), Toast.LENGTH_LONG).show();
		}
	}

	@OnTextChanged (value = R.id.enter_value_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	protected void onEmailTextChanged () {
		// Trimming first means leading or trailing spaces never fail the pattern; only the text
		// between them is judged.
		String email_address = enter_value_edit_text.getText().toString().trim();
		if (TextUtils.isNullOrEmpty(email_address)) {
			displayUIError(true, null);
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(email_address).matches()) {
			displayUIError(true, getString(R.string.enter_valid_email));
		}
		else {
			// "137" and "SocialID" are passed through as given. The device id may be null if the
			// extra is absent. The address is not valid until its own answer comes.
			isEmailValid = false;
			APICalls.requestDataAvailabilityCheck(mSession,
			                                      this,
			                                      mContext,
			                                      "137",
			                                      "SocialID",
			                                      email_address,
			                                      getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"),
			                                      mRequestQueue,
			                                      new DataAvailabilityHandler() {
				                                      @Override
				                                      public void RunCompleted (boolean isAvailable) {
					                                      // An answer for an address since edited is not applied.
					                                      if (!email_address.equals(enter_value_edit_text.getText().toString().trim())) {
						                                      return;
					                                      }
					                                      if (isAvailable) {
						                                      displayUIError(false, null);
					                                      }
					                                      else {
						                                      // A taken address shows the in-use message and keeps
						                                      // Next on the toast path.
						                                      displayUIError(true, getString(R.string.email_in_use));
					                                      }
				                                      }
			                                      });
		}

	}

	/**
	 * Sets isEmailValid, which a new check also clears. An error with a null message still marks the email
	 * invalid but hides the error text.
	 */
	private void displayUIError (boolean isError, String errorMsg) {
		isEmailValid = !isError;
		if (isError) {
			// The email icon's off and on images follow the flag.
			enter_value_icon.setImageResource(R.drawable.ic_email_off);
			if (errorMsg != null) {
				error_text_view.setText(errorMsg);
				error_text_view.setVisibility(View.VISIBLE);
			}
			else {
				error_text_view.setVisibility(View.INVISIBLE);
			}
		}
		else {
			enter_value_icon.setImageResource(R.drawable.ic_email_on);
			error_text_view.setVisibility(View.INVISIBLE);
		}
	}

	@OnClick (R.id.header_left_card_view)
	protected void onBackClick () {
		// Closes the screen without setting a result.
		finish();
	}
}
