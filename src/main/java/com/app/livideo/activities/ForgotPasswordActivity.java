/*
 * Resets a password in two server steps that share mPhoneNumber. onSendCodeClick validates the
 * number against the selected country and asks the server to send a code to it. onVerifyClick then
 * sends that same number with the typed code and the device ID. While either request is in flight,
 * the touch blocker covers the screen. Each handler treats UserCode 0 as success; the verify
 * handler also treats 1 as a wrong code, and any other value shows a retry toast.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.adapters.CountryAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.async_tasks.AsyncPhoneInitTask;
import com.app.livideo.dialogs.ForgotPasswordDialog;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Country;
import com.app.livideo.models.User;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.PhoneUtils;

import javax.inject.Inject;

/**
 * Forgotten password: the user gives the phone number, a code is sent to it, and once the server
 * accepts the code ForgotPasswordDialog asks for the new password and finishes this screen.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;
    @Inject
    Context mContext;

    Spinner mSpinner;
    EditText mPhoneEditText;
    EditText mCodeEditText;
    View mVerifyButton;
    View mTouchBlocker;

    Country country;
    String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The injection runs before the adapter and listeners below use mContext and
        // mRequestQueue.
        LVInject.inject(this);

        mSpinner = findViewById(R.id.forgot_pw_spinner);
        mPhoneEditText = findViewById(R.id.forgot_pw_phone);
        mCodeEditText = findViewById(R.id.forgot_pw_code);
        mVerifyButton = findViewById(R.id.forgot_pw_verify);
        mTouchBlocker = findViewById(R.id.forgot_pw_touch_blocker);

        CountryAdapter adapter = new CountryAdapter(mContext);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // country stays null until the spinner reports a selection and is passed as-is to
                // validatePhoneNumber.
                country = (Country) mSpinner.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs in the background with the adapter, the spinner and the phone field, which it is
        // given to fill.
        new AsyncPhoneInitTask(mContext, adapter, mSpinner, mPhoneEditText).execute();

        ((ImageView) findViewById(R.id.header_left_icon)).setImageResource(R.drawable.ic_back_wshadow);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.reset_your_password);
        findViewById(R.id.header_left_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.forgot_pw_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendCodeClick();
            }
        });
        mVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerifyClick();
            }
        });
    }

    /**
     * On success, the code field and the verify button are revealed; the validated number is kept
     * for the verify step.
     */
    protected void onSendCodeClick() {
        AndroidUtils.hideKeyboard(mContext, mPhoneEditText);
        // A null result means the text is not a valid number for the selected country, so no
        // request is made.
        mPhoneNumber = PhoneUtils.validatePhoneNumber(mPhoneEditText.getText().toString(), country);
        if (mPhoneNumber == null) {
            mPhoneEditText.setError(getString(R.string.invalled_phone));
            return;
        }
        // Shown before the request and hidden again in the handler on every outcome, so further
        // taps are blocked only while the call is pending.
        mTouchBlocker.setVisibility(View.VISIBLE);
        APICalls.requestSendVerificationCode(mPhoneNumber, this, mRequestQueue, new LoginHandler() {
            @Override
            public void RunCompleted(int UserCode, User user) {
                mTouchBlocker.setVisibility(View.GONE);
                if (UserCode == 0) {
                    mCodeEditText.setVisibility(View.VISIBLE);
                    mVerifyButton.setVisibility(View.VISIBLE);
                    AndroidUtils.showShortToast(getString(R.string.code_sent), ForgotPasswordActivity.this);
                } else {
                    AndroidUtils.showLongToast(getString(R.string.retry_later), ForgotPasswordActivity.this);
                }
            }
        });
    }

    /**
     * Uses mPhoneNumber from the last successful validation, so the code is checked against the
     * number it was sent to.
     */
    protected void onVerifyClick() {
        AndroidUtils.hideKeyboard(mContext, mCodeEditText);
        // The device's ANDROID_ID goes with the code check; VerifyCodeActivity passes null here
        // instead.
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mTouchBlocker.setVisibility(View.VISIBLE);
        APICalls.requestCheckVerificationCode(mPhoneNumber, mCodeEditText.getText().toString().trim(), deviceID, this, mRequestQueue, new LoginHandler() {
            @Override
            public void RunCompleted(int UserCode, User user) {
                mTouchBlocker.setVisibility(View.GONE);
                if (UserCode == 0) {
                    // requestChangePassword names the account by the session user's phone.
                    User account = new User();
                    // Only the phone number is set on this new User, and it replaces whatever user
                    // the session held.
                    account.setPhoneNumber(mPhoneNumber);
                    mSession.setUser(account);
                    new ForgotPasswordDialog(ForgotPasswordActivity.this, mRequestQueue, mSession).show();
                } else if (UserCode == 1) {
                    mCodeEditText.setError(getString(R.string.wrong_verification_code));
                } else {
                    AndroidUtils.showLongToast(getString(R.string.retry_later), ForgotPasswordActivity.this);
                }
            }
        });
    }
}
