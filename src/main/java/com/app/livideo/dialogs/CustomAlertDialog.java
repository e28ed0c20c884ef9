/*
 * Shows one message with an OK button that only dismisses, and shows the error heading only when
 * the dialog is built with isError true.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.livideo.R;

/**
 * A message with an OK button. Error messages (isError true) get an "Error" heading above them.
 */
public class CustomAlertDialog extends Dialog
{

	Activity mActivity;
	String mMessage;
	boolean mIsError;

	public CustomAlertDialog(Activity activity, String message, boolean isError)
	{
		super(activity);
		mActivity = activity;
		mMessage = message;
		mIsError = isError;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom_alert);

		// GONE rather than INVISIBLE, so a plain message leaves no blank space where the heading
		// would be.
		findViewById(R.id.custom_alert_title).setVisibility(mIsError ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.custom_alert_message)).setText(mMessage);
		findViewById(R.id.custom_alert_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

}
