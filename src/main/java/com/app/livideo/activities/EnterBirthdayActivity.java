/*
 * Collects an age range and a gender during sign-up, then either registers the user as a viewer or
 * passes everything on to the category step. onCreate binds views, injects the queue, session and
 * context, sets the header, reads the viewer flag and fills the number picker with age labels.
 * onNextClick validates the picker and gender and writes gender and a derived birthday back into
 * the activity's own intent. It then either calls the email registration API with that intent or
 * forwards the extras to EnterCategoryActivity. On success, the intent's values are saved to
 * preferences and the session user.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.interfaces.RegistrationHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.User;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class EnterBirthdayActivity extends AppCompatActivity {

	@Bind(R.id.enter_bday_action_button) CardView				next_card_view;
	@Bind(R.id.enter_bday_male_card_view) CardView			male_card_view;
	@Bind(R.id.enter_bday_female_card_view) CardView		female_card_view;
	@Bind(R.id.enter_bday_number_picker) NumberPicker 		number_picker_view;
	@Bind(R.id.header_title) TextView 						header_title;
	@Bind(R.id.header_left_icon) ImageView 					header_left_icon;
	@Bind(R.id.enter_bday_progress_bar) FrameLayout 		touch_blocker;
	@Bind(R.id.enter_bday_icon) ImageView 					bday_img_view;

	/**
	 * Labels shown by the picker; the picker value is an index into this array, filled by
	 * initNumberPicker before any click can read it.
	 */
	private String[] 										mAgeRanges;
	/**
	 * Read from the IS_USER_INTENT extra, defaulting to true when it is absent; it chooses between
	 * registering here and forwarding, and picks the next-button color.
	 */
	private boolean											isViewer;
	private boolean											 isMaleSelected;
	private boolean											 isFemaleSelected;

	@Inject RequestQueue 									mRequestQueue;
	@Inject LVSession 										mSession;
	@Inject Context 										mContext;

	/**
	 * First range start and the loop bound; with 6-year steps the ranges run 7 - 12, 13 - 18, up
	 * to 49 - 54, and 55 also labels the open-ended last entry.
	 */
	private static final int MIN_AGE_GROUP = 7;
	private static final int MAX_AGE_GROUP = 55;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_birthday);
		// Views must be bound before initialize and initNumberPicker, which dereference them
		// directly.
		ButterKnife.bind(this);
		LVInject.inject(this);
		initialize();
		initNumberPicker();
	}

	/**
	 * Once scrolling stops, index 0 (the 7 - 12 range, which onNextClick rejects) shows the
	 * crossed-out cake and any other range shows the lit one.
	 */
	NumberPicker.OnScrollListener ageValidator = new NumberPicker.OnScrollListener() {
		@Override
		public void onScrollStateChange(NumberPicker view, int scrollState) {
			switch (scrollState){
				case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
					if (number_picker_view.getValue() == 0)
						bday_img_view.setImageResource(R.drawable.ic_cake_off);
					else
						bday_img_view.setImageResource(R.drawable.ic_cake_on);

					break;
			}
		}
	};

	private void initialize(){
		header_title.setText(R.string.awesome_password);
		header_left_icon.setImageResource(R.drawable.ic_back_wshadow);

		isViewer = getIntent().getBooleanExtra("IS_USER_INTENT", true);
		touch_blocker.setOnTouchListener(AppConstants.touchListner);
	}

	@OnClick(R.id.enter_bday_action_button)
	protected void onNextClick(){

		// Index 0 is the youngest range; choosing it ends here with a not-eligible dialog and
		// nothing is sent.
		if (number_picker_view.getValue() == 0){
			CustomAlertDialog alert_dialog = new CustomAlertDialog(this, getString(R.string.not_eligible_for_livideo), false);
			alert_dialog.show();
			return;
		}

		if (!isMaleSelected && !isFemaleSelected) {
			CustomAlertDialog alert_dialog = new CustomAlertDialog(this, getString(R.string.you_need_to_select_a_gender), false);
			alert_dialog.show();
			return;
		}

		// Gender and birthday go into this activity's own intent because requestRegisterViewer
		// hands getIntent() to the API, and both SaveUserData and the forwarding branch read from
		// it, so these puts must come before either path.
		if (isMaleSelected)
			getIntent().putExtra("GENDER_KEY_INTENT", "male");
		else
			getIntent().putExtra("GENDER_KEY_INTENT", "female");

		getIntent().putExtra("BIRTHDAY_KEY_INTENT", getBirthdayFromNumberPicker());

		if (isViewer)
			requestRegisterViewer();
		else {
			// Copies the incoming sign-up extras plus the new gender and birthday one key at a
			// time; any key not listed here does not reach the category screen.
			Intent intent = new Intent(EnterBirthdayActivity.this, EnterCategoryActivity.class);
			intent.putExtra("IS_USER_INTENT", isViewer);
			intent.putExtra("SOCIAL_ID_KEY_INTENT", getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
			intent.putExtra("SOCIAL_TYPE_KEY_INTENT", getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
			intent.putExtra("USER_ID_KEY_INTENT", getIntent().getStringExtra("USER_ID_KEY_INTENT"));
			intent.putExtra("DEVICE_ID_KEY_INTENT", getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));
			intent.putExtra("PHONE_NUMBER_KEY_INTENT", getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));
			intent.putExtra("Activity", getIntent().getStringExtra("Activity"));
			intent.putExtra("EMAIL_KEY_INTENT", getIntent().getStringExtra("EMAIL_KEY_INTENT"));
			intent.putExtra("DISPLAY_NAME_KEY_INTENT", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"));
			intent.putExtra("PASSWORD_KEY_INTENT", getIntent().getStringExtra("PASSWORD_KEY_INTENT"));
			intent.putExtra("GENDER_KEY_INTENT", getIntent().getStringExtra("GENDER_KEY_INTENT"));
			intent.putExtra("BIRTHDAY_KEY_INTENT", getIntent().getStringExtra("BIRTHDAY_KEY_INTENT"));

			startActivity(intent);
		}

	}

	private void requestRegisterViewer() {
		// Stays visible while the request is pending and is hidden first thing when any result
		// code arrives.
		touch_blocker.setVisibility(View.VISIBLE);

		APICalls.requestEmailRegistration(this, mContext, getIntent(), mSession, mRequestQueue, new RegistrationHandler() {
			@Override
			public void RunCompleted(int RegistrationCode, String userID) {
				touch_blocker.setVisibility(View.GONE);
				switch (RegistrationCode) {
					// Success persists the user, then starts the profile-picture screen in a fresh
					// task with the old task cleared, so back does not return to sign-up.
					case APICalls.CODE_OK:
						SaveUserData(userID);
						Intent intent = new Intent(EnterBirthdayActivity.this, EnterProfilePictureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						break;
					// Code 1 shows the registration-exists message; timeouts and every other code
					// show the same retry-later toast.
					case 1:
						AndroidUtils.showLongToast(getString(R.string.regestration_exists), EnterBirthdayActivity.this);
						break;
					case APICalls.CODE_TIMEOUT:
						AndroidUtils.showLongToast(getString(R.string.retry_later), EnterBirthdayActivity.this);
						break;
					default:
						AndroidUtils.showLongToast(getString(R.string.retry_later), EnterBirthdayActivity.this);
						break;
				}

			}
		});
	}


	/**
	 * Writes each value both to preferences and to the session user so the stored copy and the
	 * in-memory user agree. The user id comes from the API result, and the rest comes from intent
	 * extras set by earlier steps and by onNextClick.
	 */
	private void SaveUserData(String newUserID) {

		if (isViewer) {
			// Stored type 1 goes with the VIEWER role here, and 2 with BROADCASTER below.
			Preferences.setPreference("lvUserType", 1, mContext);
			mSession.getUser().setCurrentRole(User.UserRole.VIEWER);
		}
		else {
			Preferences.setPreference("lvUserType", 2, mContext);
			mSession.getUser().setCurrentRole(User.UserRole.BROADCASTER);

			//Social id and type
			Preferences.setPreference("lvSocialId", getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"), mContext);
			mSession.getUser().setSocialID(getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
			Preferences.setPreference("lvSocialType", getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"), mContext);
			mSession.getUser().setSocialType(getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
		}

		//User Id
		Preferences.setPreference("lvUserId", newUserID, mContext);
		mSession.getUser().setUserID(newUserID);

		//Device Id
		Preferences.setPreference("lvDevice", getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"), mContext);
		mSession.getUser().setDeviceID(getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));

		//Phone Number
		Preferences.setPreference("lvPhone", getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"), mContext);
		mSession.getUser().setPhoneNumber(getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));

		//Display name and Birthdate
		Preferences.setPreference("lvDisplayName", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"), mContext);
		mSession.getUser().setDisplayName(getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"));
		Preferences.setPreference("lvBirthdate", getIntent().getStringExtra("BIRTHDAY_KEY_INTENT"), mContext);
		mSession.getUser().setBirthdate(getIntent().getStringExtra("BIRTHDAY_KEY_INTENT"));

		//Email
		Preferences.setPreference("lvEmail", getIntent().getStringExtra("EMAIL_KEY_INTENT"), mContext);
		mSession.getUser().setEmail(getIntent().getStringExtra("EMAIL_KEY_INTENT"));

		//Password
		Preferences.setPreference("lvPassword", getIntent().getStringExtra("PASSWORD_KEY_INTENT"), mContext);
	}

	/**
	 * Turns the chosen range into an approximate birth date: the range's lower bound plus 2, or 55
	 * for 55+, subtracted from the current year, on June 1. For 31 - 36 the age is 33, so the year
	 * is 33 before the current one.
	 */
	private String getBirthdayFromNumberPicker(){

		int age;
		String age_range = mAgeRanges[number_picker_view.getValue()];
		// The last range is "55+", the others look like "31 - 36"

		if (age_range.contains(String.valueOf(MAX_AGE_GROUP))){
			age = MAX_AGE_GROUP;
		}else{
			age = Integer.valueOf(age_range.split(" - ")[0]) + 2;
		}
		Calendar cal = Calendar.getInstance();
		// set(year, month, day) keeps the hour, minute and second from getInstance, so the
		// formatted time is the current time of day.
		cal.set(Calendar.getInstance().get(Calendar.YEAR) - age, Calendar.JUNE, 1);

		Date _date = new Date();
		_date.setTime(cal.getTime().getTime());

		// Get it in yyyy-MM-dd HH:mm:ss format
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String birthday = df.format(_date);
		return birthday;
	}

	private void initNumberPicker() {

		mAgeRanges = getViewerAgeRanges();

		// Picker values 0 to length-1 map one-to-one onto mAgeRanges; with nine entries the start
		// value (9-1)/2 = 4 selects 31 - 36.
		number_picker_view.setMinValue(0);
		number_picker_view.setMaxValue(mAgeRanges.length - 1);
		number_picker_view.setValue((mAgeRanges.length-1)/2);
		// Without wrapping, scrolling past 55+ stops there instead of jumping back to 7 - 12.
		number_picker_view.setWrapSelectorWheel(false);
		number_picker_view.setDisplayedValues(mAgeRanges);
		number_picker_view.setOnScrollListener(ageValidator);
		ViewUtils.modifyPickerDivider(number_picker_view, Color.BLACK, 0);
		ViewUtils.setNumberPickerTextColor(number_picker_view, Color.BLACK);

	}

	/**
	 * Builds labels from 7 in steps of 6 while the start stays below 55. Starts 7, 13, 19, 25, 31,
	 * 37, 43 and 49 give eight ranges, and 55+ makes nine.
	 */
	public String[] getViewerAgeRanges() {
		ArrayList<String> _ageRangeList = new ArrayList<String>();

		for (int _i = MIN_AGE_GROUP ; _i < MAX_AGE_GROUP;_i = (_i + 6)) {

			_ageRangeList.add(String.format(Locale.getDefault(), "%d - %d", _i, (_i + 5)));
		}
		_ageRangeList.add(MAX_AGE_GROUP+"+");

		return _ageRangeList.toArray(new String[_ageRangeList.size()]);
	}


	@OnClick(R.id.enter_bday_male_card_view)
	protected void onMaleClick(){

		// Tapping the selected card deselects it and greys the next button; tapping it when
		// unselected selects it and colors the next button pink for viewers or teal otherwise.
		if (isMaleSelected){
			isMaleSelected = false;
			male_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
			next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		}else{
			isMaleSelected = true;
			male_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
			if (isViewer)
				next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_dark_pink));
			else
				next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_teal_primary));
		}
		// The other card is greyed and its flag cleared in both cases, so at most one gender is
		// ever selected.
		female_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		isFemaleSelected = false;

	}

	@OnClick(R.id.enter_bday_female_card_view)
	protected void onFemaleClick(){

		if (isFemaleSelected){
			isFemaleSelected = false;
			female_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
			next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		}else{
			isFemaleSelected = true;
			female_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_light_pink));
			if (isViewer)
				next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_dark_pink));
			else
				next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_teal_primary));
		}
		// Mirrors onMaleClick: the male card is always greyed and its flag cleared.
		male_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		isMaleSelected = false;
	}

	@OnClick(R.id.header_left_card_view)
	protected void onBackClick(){
		finish();
	}
}
