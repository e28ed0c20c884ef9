/*
 * Lets the user set a new password in two fields and submit it. Checks run in order: non-blank and
 * at least seven characters, no spaces in either field, then the two trimmed values must match,
 * and the first failing check shows its message. On a match the SHA-1 of the password goes to the
 * change-password API while a loading animation shows; success closes the dialog and finishes the
 * host activity.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.TextUtils;
import com.bumptech.glide.Glide;

public class ForgotPasswordDialog extends Dialog
{

	@Bind(R.id.forgot_password_pw)
	EditText pwView;

	@Bind(R.id.forgot_password_reenter_pw)
	EditText reEnterPwView;

	@Bind(R.id.forgot_password_progress_bar)
	ImageView mProgressBar;

	LVSession mSession;
	RequestQueue mRequestQueue;
	Activity activity;

	/**
	 * Only this constructor sets the session and request queue that onDoneClick passes to the API.
	 */
	public ForgotPasswordDialog(Activity activity, RequestQueue requestQueue, LVSession session)
	{
		super(activity);
		this.activity = activity;
		mRequestQueue = requestQueue;
		mSession = session;
	}

	public ForgotPasswordDialog(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_forgot_password);

		ButterKnife.bind(this);

		// Glide plays the loading GIF in the image view, which onDoneClick shows before the
		// request and hides when it completes.
		Glide.with(getContext()).load(R.drawable.loading_anim).asGif().into(mProgressBar);

	}

	@OnClick(R.id.forgot_password_done)
	protected void onDoneClick()
	{
		// The length is taken from the untrimmed text, so "  abc  " passes with seven characters
		// and is then caught by the space check.
		if (TextUtils.isNullOrEmpty(pwView.getText().toString().trim()) || pwView.getText().toString().length() < 7)
		{
			AndroidUtils.showLongToast(activity.getString(R.string.email_registration_password), activity);
		}
		else if (pwView.getText().toString().contains(" ") || reEnterPwView.getText().toString().contains(" "))
		{
			AndroidUtils.showLongToast(activity.getString(R.string.password_no_spaces), activity);
		}
		else if (pwView.getText().toString().trim().equals(reEnterPwView.getText().toString().trim()))
		{
			// The re-entered value is hashed before sending; both fields are equal here after
			// trimming.
			String pw = TextUtils.getSHA1String(reEnterPwView.getText().toString().trim());
			mProgressBar.setVisibility(View.VISIBLE);
			APICalls.requestChangePassword(activity, pw, getContext(), mSession, mRequestQueue, new DataAvailabilityHandler()
			{

				@Override
				public void RunCompleted(boolean isAvailable)
				{
					mProgressBar.setVisibility(View.GONE);
					if (isAvailable)
					{
						// We successfully changed the pw.
						dismiss();
						AndroidUtils.showShortToast(activity.getString(R.string.password_changed), activity);
						activity.finish();
					}
					else
					{
						// On failure the dialog stays open so the user can retry.
						CustomAlertDialog dialog = new CustomAlertDialog(activity, activity.getString(R.string.an_error_string), true);
						dialog.show();
					}
				}
			});
		}
		else
		{
			CustomAlertDialog dialog = new CustomAlertDialog(activity, activity.getString(R.string.error_pw_dont_match), true);
			dialog.show();
		}
	}

	@OnClick(R.id.forgot_password_cancel)
	protected void onCancelClick()
	{
		dismiss();
	}

}
