/*
 * Offers a guest three choices: log in, sign up or cancel. Logging in asks the API to log out,
 * wipes the default shared preferences while carrying three preference values across, and restarts
 * at the sign-in screen in a fresh task; signing up opens the account-type screen.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.SignInActivity;
import com.app.livideo.activities.ViewerOrArtistActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;

import javax.inject.Inject;

public class GuestWatchDialog extends Dialog
{

	// Injected
	@Inject
	RequestQueue mRequestQueue;
	@Inject
	LVSession mSession;
	@Inject
	Context mContext;
	Activity mActivity;

	public GuestWatchDialog(Activity activity)
	{
		super(activity);
		this.mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_guest_watch);

		// Injection happens here rather than in the constructor, so the injected fields are unset
		// until the dialog is created.
		LVInject.inject(this);
		ButterKnife.bind(this);

		
	}

	@OnClick(R.id.guest_watch_login)
	protected void onLoginClick()
	{
		// Clear the session, keeping a few preferences
		boolean isBroadcaster = Preferences.getPreference("KEY_IS_BROADCASTER", mContext, false);
		boolean hasUploadedProfilePic = Preferences.getPreference("KEY_HAS_UPLOADED_PROFILE_PIC", mContext, true);

		APICalls.requestLogout(mSession, mActivity, mContext, mSession.getUser().getUserID(), mSession.getUser().getDeviceID(), mRequestQueue, new Runnable()
		{
			@Override
			public void run()
			{
				// The callback resets the caching flag and clears the session.
				SessionUtils.isCaching = false;
				mSession.clearSession();
			}
		});
		PreferenceManager.getDefaultSharedPreferences(mActivity).edit().clear().commit();
		// The viewer-or-artist flag is reset to false rather than kept.
		Preferences.setPreference("VIEWER_OR_ARTIST_DIALOG_KEY", false, mContext);
		Preferences.setPreference("KEY_IS_BROADCASTER", isBroadcaster, mContext);
		Preferences.setPreference("KEY_HAS_UPLOADED_PROFILE_PIC", hasUploadedProfilePic, mContext);
		Intent intent = new Intent(mActivity, SignInActivity.class);
		// These flags drop the existing back stack so the sign-in screen becomes the only
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mActivity.startActivity(intent);
		// End the session and end this current activity
		mActivity.finish();
		dismiss();
	}

	@OnClick(R.id.guest_watch_sign_up)
	protected void onSignUpClick()
	{
		// Open the activity to create an account
		dismiss();
		mActivity.startActivity(new Intent(mActivity, ViewerOrArtistActivity.class));
	}

	@OnClick(R.id.guest_watch_cancel)
	protected void onCancelClick()
	{
		dismiss();

	}

}
