/*
 * Second step of sign-up: it sends a code to the phone number passed under
 * "PHONE_NUMBER_KEY_INTENT" and checks the code the user types. Reuses the shared
 * enter_value_layout, setting its title, hint, icon and action text for this step. A code is
 * requested each time onCreate runs, and that request only reports failures. onNextClick checks
 * the typed code; on success it passes every incoming extra on to EnterEmailActivity and finishes,
 * so that Back from the email step skips this screen.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.models.User;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.TextUtils;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

/**
 * Confirms the phone number given on EnterPhoneNumberActivity: a code is sent to it, the user
 * types it, and once the server accepts it EnterEmailActivity is opened with the same extras.
 */
public class VerifyCodeActivity extends AppCompatActivity {

    @Inject
    RequestQueue mRequestQueue;
    @Inject
    Context mContext;

    EditText mCodeEditText;
    TextView mErrorText;
    ImageView mIcon;
    View mTouchBlocker;
    /**
     * Read once in onCreate; it is used both for the title text and for both server calls.
     */
    String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_value_layout);
        LVInject.inject(this);

        mPhoneNumber = getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT");
        mCodeEditText = findViewById(R.id.enter_value_edittext);
        mErrorText = findViewById(R.id.enter_value_error_text);
        mIcon = findViewById(R.id.enter_value_icon);
        mTouchBlocker = findViewById(R.id.enter_value_touch_blocker);

        ((TextView) findViewById(R.id.header_title)).setText(R.string.confirm_your_number);
        ((ImageView) findViewById(R.id.header_left_icon)).setImageResource(R.drawable.ic_back_wshadow);
        ((TextView) findViewById(R.id.enter_value_title)).setText(getString(R.string.enter_the_code).replace("%%PHONENUMBER%%", mPhoneNumber));
        // The phone_off icon switches to ic_phone_on only after the server accepts the code.
        mIcon.setImageResource(R.drawable.ic_phone_off);
        mCodeEditText.setHint(R.string.verification_code_hint);
        // Numeric input only, so the keyboard shows digits.
        mCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((TextView) findViewById(R.id.enter_value_action_text)).setText(R.string.next_string);
        // Plays the animated loading GIF in the layout's progress view.
        Glide.with(mContext).load(R.drawable.loading_anim).asGif().into((ImageView) findViewById(R.id.enter_value_progress_bar));

        findViewById(R.id.header_left_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.enter_value_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter_value_x button empties the field without sending anything.
                mCodeEditText.getText().clear();
            }
        });
        findViewById(R.id.enter_value_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        // Success leaves the screen unchanged; only a non-zero UserCode produces the retry toast.
        APICalls.requestSendVerificationCode(mPhoneNumber, this, mRequestQueue, new LoginHandler() {
            @Override
            public void RunCompleted(int UserCode, User user) {
                if (UserCode != 0) {
                    AndroidUtils.showLongToast(getString(R.string.retry_later), VerifyCodeActivity.this);
                }
            }
        });
    }

    protected void onNextClick() {
        String code = mCodeEditText.getText().toString().trim();
        // An empty or all-space code is ignored without any message.
        if (TextUtils.isNullOrEmpty(code)) return;

        // Any earlier error is hidden first; INVISIBLE keeps its space in the layout, so the
        // screen does not shift.
        mErrorText.setVisibility(View.INVISIBLE);
        mTouchBlocker.setVisibility(View.VISIBLE);
        // No account exists yet, so there is no device to add to it.
        APICalls.requestCheckVerificationCode(mPhoneNumber, code, null, this, mRequestQueue, new LoginHandler() {
            @Override
            public void RunCompleted(int UserCode, User user) {
                mTouchBlocker.setVisibility(View.GONE);
                // 0 means the code was accepted, 1 means the code was wrong (shown inline), and
                // any other value is treated as a failure to retry.
                if (UserCode == 0) {
                    mIcon.setImageResource(R.drawable.ic_phone_on);
                    Intent intent = new Intent(VerifyCodeActivity.this, EnterEmailActivity.class);
                    // Copies all incoming extras, including the phone number, so
                    // EnterEmailActivity receives what this screen was given.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    // Finished so that Back from the email step does not return to a code that has
                    // already been used.
                    finish();
                } else if (UserCode == 1) {
                    mErrorText.setText(R.string.wrong_verification_code);
                    mErrorText.setVisibility(View.VISIBLE);
                } else {
                    // The error text stays hidden here; only a toast asks the user to try again.
                    AndroidUtils.showLongToast(getString(R.string.retry_later), VerifyCodeActivity.this);
                }
            }
        });
    }
}
