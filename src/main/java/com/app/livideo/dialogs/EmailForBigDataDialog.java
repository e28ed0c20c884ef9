/*
 * Collects an email before requesting an exported report. On send, a valid stored user email leads
 * straight to the export request, or to a notice if the report was already sent. Otherwise the
 * typed email is first saved to the user's artist data through the API, and the export is
 * requested afterwards. Each export link that comes back is handed to a BigDataViewer activity.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.BigDataViewer;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.BigDataLinkHandler;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.TextUtils;

import javax.inject.Inject;

public class EmailForBigDataDialog extends Dialog
{
	@Bind(R.id.email_for_bigdata)
	EditText emailEditText;

	// injected
	@Inject
	RequestQueue mRequestQueue;
	@Inject
	LVSession mSession;
	@Inject
	Context mContext;
	Activity mActivity;

	public EmailForBigDataDialog(Activity activity)
	{
		super(activity);
		// Injection runs in the constructor, so mSession, mContext and mRequestQueue are set
		// before any click handler reads them.
		LVInject.inject(this);
		this.mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_email_for_big_data);

		ButterKnife.bind(this);

	}

	@OnClick(R.id.email_for_bigdata_ok)
	protected void onSendClick()
	{
		// Check if user has email saved for sending data
		if (!TextUtils.isNullOrEmpty(mSession.getUser().getEmail()) && TextUtils.isEmailValid(mSession.getUser().getEmail()))
		{
			// Check if user hasn't sent email before
			if (!mSession.getUser().hasReportSent)
			{
				APICalls.requestExportReport(mActivity, mContext, mSession, mRequestQueue, new BigDataLinkHandler()
				{

					@Override
					public void RunCompleted(String url)
					{
						Intent intent = new Intent(mActivity, BigDataViewer.class);
						// The viewer receives the report link under the "url" extra.
						intent.putExtra("url", url);
						mActivity.startActivity(intent);
					}
				});
			}
			else
			{
				// The report was already requested; tell the user it is on its way
				CustomAlertDialog dialog = new CustomAlertDialog(mActivity, mContext.getString(R.string.export_report_will_be_sent_string), false);
				dialog.show();
				dismiss();
			}
		}
		else
		{
			if (TextUtils.isEmailValid(emailEditText.getText().toString()))
			{
				// The typed email is sent along with the user's current artist type and all-ages
				// flag.
				APICalls.requestSetArtistData(mActivity, mContext, mSession.getUser().getArtistType(), emailEditText.getText().toString(),
						mSession.getUser().getIsAllAges(), mSession, mRequestQueue, new DataAvailabilityHandler()
						{

							@Override
							public void RunCompleted(boolean isAvailable)
							{
								// The export is requested in this callback whatever isAvailable
								// reports, so it starts only after the artist-data request
								// completes.
								APICalls.requestExportReport(mActivity, mContext, mSession, mRequestQueue, new BigDataLinkHandler()
								{

									@Override
									public void RunCompleted(String url)
									{
										Intent intent = new Intent(mActivity, BigDataViewer.class);
										intent.putExtra("url", url);
										mActivity.startActivity(intent);
									}
								});
							}
						});
			}
			else
			{
				// An invalid typed email leaves the dialog open for another try.
				Toast.makeText(mActivity, R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@OnClick(R.id.email_for_bigdata_cancel)
	protected void onCancelClick()
	{
		dismiss();
	}

}
