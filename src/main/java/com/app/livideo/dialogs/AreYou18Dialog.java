/*
 * Shows a titleless yes/no age confirmation; yes runs the optional Runnable given at construction
 * and then closes, while no only closes.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.livideo.R;

public class AreYou18Dialog extends Dialog
{

	Runnable mRunnable;
	Activity mActivity;

	public AreYou18Dialog(Activity activity, Runnable runnable)
	{
		super(activity);
		mActivity = activity;
		mRunnable = runnable;
	}

	/**
	 * Without a Runnable, mRunnable stays null, so yes only dismisses.
	 */
	public AreYou18Dialog(Activity activity)
	{
		super(activity);
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_are_you_18);

		// Binding after setContentView connects both click handlers to the inflated buttons.
		ButterKnife.bind(this);

		
	}

	@OnClick(R.id.are_you_18_yes)
	protected void onYesClick()
	{
		
			if(mRunnable != null)
			{
				mRunnable.run();
			}
		dismiss();
		
	}

	@OnClick(R.id.are_you_18_no)
	protected void onNoClick()
	{
		dismiss();
		
	}

}
