package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.SignInActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.models.User;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.TextUtils;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

/**
 * Shown when a login answers code 40 (unknown device). A code is sent to the account's phone;
 * once the server accepts it, the device is known and the login is repeated by the screen that
 * opened the dialog.
 */
public class VerifyNewDeviceDialog extends Dialog
{

	@Inject
	RequestQueue mRequestQueue;

	EditText codeView;
	ImageView mProgressBar;

	Activity activity;
	String phoneNumber;
	String deviceId;

	public VerifyNewDeviceDialog(Activity activity, Bundle loginData)
	{
		super(activity);
		this.activity = activity;
		phoneNumber = loginData.getString("PHONE_NUMBER_KEY_INTENT");
		deviceId = loginData.getString("DEVICE_ID_KEY_INTENT");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_verify_new_device);

		LVInject.inject(this);

		codeView = findViewById(R.id.verify_new_device_code);
		mProgressBar = findViewById(R.id.verify_new_device_progress_bar);
		Glide.with(getContext()).load(R.drawable.loading_anim).asGif().into(mProgressBar);

		findViewById(R.id.verify_new_device_done).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onDoneClick();
			}
		});
		findViewById(R.id.verify_new_device_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		APICalls.requestSendVerificationCode(phoneNumber, activity, mRequestQueue, new LoginHandler()
		{
			@Override
			public void RunCompleted(int UserCode, User user)
			{
				if (UserCode != APICalls.CODE_OK)
				{
					AndroidUtils.showLongToast(activity.getString(R.string.retry_later), activity);
				}
			}
		});
	}

	protected void onDoneClick()
	{
		String code = codeView.getText().toString().trim();
		if (TextUtils.isNullOrEmpty(code))
		{
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		APICalls.requestCheckVerificationCode(phoneNumber, code, deviceId, activity, mRequestQueue, new LoginHandler()
		{
			@Override
			public void RunCompleted(int UserCode, User user)
			{
				mProgressBar.setVisibility(View.GONE);
				if (UserCode == APICalls.CODE_OK)
				{
					dismiss();
					// The server now knows this device. Press the opener's own login button again,
					// so it repeats its login with the same data and goes on to the main menu.
					activity.findViewById(activity instanceof SignInActivity ? R.id.login_button : R.id.get_started_guest).performClick();
				}
				else if (UserCode == 1)
				{
					AndroidUtils.showLongToast(activity.getString(R.string.wrong_verification_code), activity);
				}
				else
				{
					AndroidUtils.showLongToast(activity.getString(R.string.retry_later), activity);
				}
			}
		});
	}

}
