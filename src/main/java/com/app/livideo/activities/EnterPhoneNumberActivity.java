/*
 * Collects and checks a phone number for sign-up, then starts VerifyCodeActivity with it. Each
 * text change normalizes the number with PhoneUtils for the selected country. If a number results,
 * APICalls asks the server whether it is still available. That reply sets isPhoneNumberValid
 * through displayUIError, but only if the number has not changed in the meantime. The send button
 * acts only while the flag is true.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.adapters.CountryAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.async_tasks.AsyncPhoneInitTask;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Country;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.PhoneUtils;
import com.app.livideo.utils.TextUtils;

import javax.inject.Inject;

public class EnterPhoneNumberActivity extends AppCompatActivity {

    @Bind(R.id.header_left_icon)
    ImageView header_left_icon;
    @Bind(R.id.header_title)
    TextView header_title;
    @Bind(R.id.enter_phone_icon)
    ImageView phone_icon;
    @Bind(R.id.enter_phone_error_text)
    TextView error_text_view;
    @Bind(R.id.enter_phone_send_button)
    CardView send_confirmation_card_view;
    @Bind(R.id.enter_phone_spinner)
    Spinner mSpinner;
    @Bind(R.id.enter_phone_edittext)
    EditText phoneNumberEditView;
    @Bind(R.id.enter_phone_x)
    ImageView clear_phone_view;
    @Bind(R.id.enter_phone_progress_bar)
    ProgressBar phone_progress_bar;
    @Bind(R.id.enter_phone_root)
    View mRoot;

    protected CountryAdapter mAdapter;
    /**
     * Holds the raw text first, then the normalized form. It is null when normalization fails or
     * the country listener resets it. onSendConfirmationCodeClick sends this value.
     */
    protected String mLastEnteredPhone;
    /**
     * Set by mOnItemSelectedListener and used for normalization. It is null until the first
     * selection.
     */
    protected Country country;
    private boolean isViewer, isPhoneNumberValid;
    private String deviceID;

    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;
    @Inject
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone_number);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // Views are bound and fields injected before initialize, which uses both.
        LVInject.inject(this);
        initialize();
    }

    private void initialize() {
        header_left_icon.setImageResource(R.drawable.ic_back_wshadow);
        mSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        mAdapter = new CountryAdapter(mContext);
        mSpinner.setAdapter(mAdapter);
        new AsyncPhoneInitTask(mContext, mAdapter, mSpinner, phoneNumberEditView).execute();
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        isViewer = getIntent().getBooleanExtra("IS_USER_INTENT", true);

        if (isViewer) header_title.setText(getString(R.string.entertain_me));
        else header_title.setText(getString(R.string.welcome_display_name).replace("%%DISPLAYNAME%%", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT")));
    }

    @OnClick(R.id.enter_phone_send_button)
    protected void onSendConfirmationCodeClick() {
        if (isPhoneNumberValid) {
            Intent i = new Intent(this, VerifyCodeActivity.class);
            if (!isViewer) {
                i.putExtra("DISPLAY_NAME_KEY_INTENT", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"));
                i.putExtra("SOCIAL_ID_KEY_INTENT", getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
                i.putExtra("SOCIAL_TYPE_KEY_INTENT", getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
            }
            i.putExtra("IS_USER_INTENT", isViewer);
            // USER_ID_KEY_INTENT and Activity get fixed values here rather than values copied from
            // the incoming intent.
            i.putExtra("USER_ID_KEY_INTENT", ".");
            i.putExtra("DEVICE_ID_KEY_INTENT", deviceID);
            i.putExtra("PHONE_NUMBER_KEY_INTENT", mLastEnteredPhone);
            i.putExtra("Activity", "7");
            startActivity(i);
        }
    }

    @OnTextChanged(R.id.enter_phone_edittext)
    protected void validatePhoneNumber(CharSequence s) {
        mLastEnteredPhone = s.toString();
        // Empty text hides the clear icon and marks the number invalid without a message. Text
        // that PhoneUtils cannot normalize shows the invalid-number message. Any other text is
        // sent for an availability check.
        if (!TextUtils.isNullOrEmpty(mLastEnteredPhone)) {
            clear_phone_view.setVisibility(View.VISIBLE);
            mLastEnteredPhone = PhoneUtils.validatePhoneNumber(mLastEnteredPhone, country);
            if (mLastEnteredPhone == null) {
                displayUIError(true, getString(R.string.invalled_phone));
            } else {
                // The number is not valid until its own answer comes; an answer for an earlier number is not applied.
                isPhoneNumberValid = false;
                final String checkedPhone = mLastEnteredPhone;
                phone_progress_bar.setVisibility(View.VISIBLE);
                // While the request is pending, the progress bar takes the clear icon's place.
                clear_phone_view.setVisibility(View.INVISIBLE);
                APICalls.requestDataAvailabilityCheck(mSession, this, mContext, "147", "phoneNumber", mLastEnteredPhone, deviceID, mRequestQueue, new DataAvailabilityHandler() {
                    @Override
                    public void RunCompleted(boolean isAvailable) {
                        phone_progress_bar.setVisibility(View.GONE);
                        clear_phone_view.setVisibility(View.VISIBLE);
                        // Example: typing toward a longer number sends one request per normalized
                        // form. If the reply for an earlier form arrives last, checkedPhone no
                        // longer equals mLastEnteredPhone and that reply is ignored. The progress
                        // bar and clear icon are still reset, because that happens above this
                        // check.
                        if (!checkedPhone.equals(mLastEnteredPhone)) {
                            return;
                        } else if (isAvailable) {
                            displayUIError(false, null);
                        } else {
                            displayUIError(true, getString(R.string.phone_exists_already));
                        }
                    }
                });
            }
        } else {
            // GONE removes the icon from the layout, unlike the INVISIBLE used while a check is
            // pending.
            clear_phone_view.setVisibility(View.GONE);
            displayUIError(true, null);
        }
    }

    private void displayUIError(boolean isError, String errorMsg) {
        // Any error, with or without a message, leaves the send action disabled.
        isPhoneNumberValid = !isError;
        if (isError) {
            phone_icon.setImageResource(R.drawable.ic_phone_off);
            if (errorMsg != null) {
                error_text_view.setText(errorMsg);
                error_text_view.setVisibility(View.VISIBLE);
            } else {
                error_text_view.setVisibility(View.INVISIBLE);
            }
        } else {
            phone_icon.setImageResource(R.drawable.ic_phone_on);
            error_text_view.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.enter_phone_x)
    protected void onClearPhoneTextClick() {
        // Clearing the Editable fires the text watcher, which runs validatePhoneNumber with empty
        // text.
        phoneNumberEditView.getText().clear();
    }

    @OnTouch(R.id.enter_phone_root)
    protected boolean onRootTouch() {
        AndroidUtils.hideKeyboard(this, mRoot);
        return true;
    }

    protected AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            country = (Country) mSpinner.getItemAtPosition(position);
            // Keeps the field only when the stored number already starts with the new country's
            // code string. For example, if the code string is "+44", a stored "+15551234" is
            // cleared. A null number also leads to clearing.
            if (mLastEnteredPhone == null || !mLastEnteredPhone.startsWith(country.getCountryCodeStr())) {
                // clear() runs validatePhoneNumber with empty text, which sets mLastEnteredPhone
                // to "". The lines after this move the cursor and set mLastEnteredPhone back to
                // null.
                phoneNumberEditView.getText().clear();
                phoneNumberEditView.setSelection(phoneNumberEditView.length());
                mLastEnteredPhone = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @OnClick(R.id.header_left_card_view)
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard from the number field whenever the activity pauses, including when
        // the next screen starts.
        AndroidUtils.hideKeyboard(mContext, phoneNumberEditView);
    }
}
