/*
 * Lets the user pick an artist category from a NumberPicker and answer a yes/no content question.
 * It then passes both answers, together with the sign-up extras it received, to
 * EnterMoneyActivity. onCreate binds the views, injects the dependencies and requests the artist
 * types. The callback stores the types in the session and fills the picker. The picker's range and
 * labels come from that session list, and getCategoryFromPicker reads the chosen entry back from
 * the same list. The yes and no handlers keep two flags, and at most one of them is true.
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
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.ViewUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

public class EnterCategoryActivity extends AppCompatActivity {
	// Bind
	@Bind(R.id.enter_category_progress_bar)
	ImageView mProgressBar;
	@Bind(R.id.header_left_icon)
	ImageView header_left_icon;
	@Bind(R.id.header_title)
	TextView header_title;
	@Bind(R.id.enter_category_action_button)
	CardView next_card_view;
	@Bind(R.id.enter_category_yes_card_view)
	CardView yes_card_view;
	@Bind(R.id.enter_category_no_card_view)
	CardView no_card_view;
	@Bind(R.id.enter_category_number_picker)
	NumberPicker category_picker_view;
	// Inject
	@Inject
	RequestQueue mRequestQueue;
	@Inject
	LVSession mSession;
	@Inject
	Context mContext;
	// Global Vars
	private boolean isYesSelected = false;
	private boolean isNoSelected = false;
	/**
	 * Values sent as IS_ALL_AGES_KEY: a Yes answer sends IS_NOT_ALL_AGES and a No answer sends
	 * IS_ALL_AGES.
	 */
	private static final String IS_ALL_AGES = "1";
	private static final String IS_NOT_ALL_AGES = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_category);
		// Binding and injection must both come before initialize, because it uses
		// header_left_icon, mProgressBar and mContext.
		ButterKnife.bind(this);
		LVInject.inject(this);

		initialize();
		requestArtistTypesThenAddCategoryPicker();
	}

	private void initialize(){
		header_left_icon.setImageResource(R.drawable.ic_back_wshadow);
		// Glide decodes the loading drawable as an animated GIF and plays it in mProgressBar.
		Glide.with(mContext).load(R.drawable.loading_anim).asGif().into(mProgressBar);
	}

	@OnClick(R.id.enter_category_action_button)
	protected void onNextClick(){
		// With neither flag set, only the alert is shown and no activity starts.
		if(!isYesSelected && !isNoSelected){
			CustomAlertDialog mDialog = new CustomAlertDialog(this, getString(R.string.you_need_to_rate_your_content), false);
			mDialog.show();
		} else{

			Intent nextIntent = new Intent(this, EnterMoneyActivity.class);
			nextIntent.putExtra("ARTIST_CATEGORY_KEY_INTENT", getCategoryFromPicker());

			if(isYesSelected){
				nextIntent.putExtra("IS_ALL_AGES_KEY", IS_NOT_ALL_AGES);
			} else if(isNoSelected){
				nextIntent.putExtra("IS_ALL_AGES_KEY", IS_ALL_AGES);
			}

			// Add the extras from the previous activity to the next one
			nextIntent.putExtra("SOCIAL_ID_KEY_INTENT", getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
			// Extras that are absent are copied as null, because getStringExtra returns null for a
			// missing key.
			nextIntent.putExtra("SOCIAL_TYPE_KEY_INTENT", getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
			nextIntent.putExtra("USER_ID_KEY_INTENT", getIntent().getStringExtra("USER_ID_KEY_INTENT"));
			nextIntent.putExtra("DEVICE_ID_KEY_INTENT", getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));
			nextIntent.putExtra("PHONE_NUMBER_KEY_INTENT", getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));
			nextIntent.putExtra("Activity", getIntent().getStringExtra("Activity"));
			nextIntent.putExtra("EMAIL_KEY_INTENT", getIntent().getStringExtra("EMAIL_KEY_INTENT"));
			nextIntent.putExtra("DISPLAY_NAME_KEY_INTENT", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"));
			nextIntent.putExtra("PASSWORD_KEY_INTENT", getIntent().getStringExtra("PASSWORD_KEY_INTENT"));
			nextIntent.putExtra("GENDER_KEY_INTENT", getIntent().getStringExtra("GENDER_KEY_INTENT"));
			nextIntent.putExtra("BIRTHDAY_KEY_INTENT", getIntent().getStringExtra("BIRTHDAY_KEY_INTENT"));

			startActivity(nextIntent);
		}
	}

	private String getCategoryFromPicker(){
		// The picker value is used as an index into the session's artist list. It lines up because
		// addCategoryPickerView set the range to 0..size-1 from that same list.
		return mSession.getArtistTypesList().get(category_picker_view.getValue());
	}

	public void requestArtistTypesThenAddCategoryPicker(){
		// Set Picker Visibility to Invis first
		category_picker_view.setVisibility(View.INVISIBLE);
		// The picker stays invisible until the handler runs. It becomes visible whether or not
		// types were available, but only an available list is stored and loaded into it.
		APICalls.requestArtistTypes(this, mContext, mSession, mRequestQueue, new ArtistTypesHandler() {
			@Override
			public void RunCompleted(boolean isAvailable, List<String> artistTypesList) {
				// Set Picker Visibility to Visible
				category_picker_view.setVisibility(View.VISIBLE);
				// Add Values To The NumberPicker
				if(isAvailable){
					mSession.setArtistTypesList(artistTypesList);
					addCategoryPickerView();
				}
			}
		});
	}

	private void addCategoryPickerView(){
		// Number Picker - List<String>, Min: 0 Max: Size - 1
		category_picker_view.setMinValue(0);
		category_picker_view.setMaxValue(mSession.getArtistTypesList().size()-1);
		category_picker_view.setWrapSelectorWheel(false);
		// setDisplayedValues shows each list string in place of its index, so the picker's value
		// maps one-to-one to positions in the list.
		category_picker_view.setDisplayedValues(mSession.getArtistTypesList().toArray(new String[mSession.getArtistTypesList().size()]));
		// Modify Number Picker View (Divider & Text Color)
		ViewUtils.modifyPickerDivider(category_picker_view, Color.BLACK, 0);
		// The starting value is the middle entry: with 5 types the range is 0..4 and 5/2 = 2
		// selects the third; with 4 types, 4/2 = 2 also selects the third.
		ViewUtils.setNumberPickerTextColor(category_picker_view, Color.BLACK);
		// Set Value to be in the middle
		category_picker_view.setValue(mSession.getArtistTypesList().size() / 2);
	}

	@OnClick(R.id.enter_category_yes_card_view)
	protected void onYesClick(){
		// Tapping Yes toggles it, and No is always cleared, so both flags are never true at once.
		// The next button turns blue only when Yes ends up selected. Example: with No selected,
		// tapping Yes turns Yes and next blue, turns No grey and drops its flag.
		if(isYesSelected){
			isYesSelected = false;
			yes_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
			next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		} else{
			isYesSelected = true;
			yes_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
			next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
		}
		no_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		isNoSelected = false;
	}

	@OnClick(R.id.enter_category_no_card_view)
	protected void onNoClick(){
		// Mirror of onYesClick with the roles of Yes and No swapped.
		if(isNoSelected){
			isNoSelected = false;
			no_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
			next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		} else{
			isNoSelected = true;
			no_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
			next_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_blue));
		}
		yes_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
		isYesSelected = false;
	}

	@OnClick(R.id.header_left_card_view)
	protected void onBackClick(){
		finish();
	}

	/**
	 * The system back key is ignored. Only the header back card leaves this screen, through
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		// Do Nothing
	}
}
