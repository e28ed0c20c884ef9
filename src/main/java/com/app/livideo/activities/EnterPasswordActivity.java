/*
 * Collects a new password during sign-up and, once it passes the checks, starts
 * EnterBirthdayActivity. The new intent carries the incoming sign-up extras plus the hashed
 * password. Every edit reruns validation, which updates the lock icon, the error text and the
 * isPasswordValid flag. A tap on Next does nothing while that flag is false.
 */
package com.app.livideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.app.livideo.R;
import com.app.livideo.utils.TextUtils;

public class EnterPasswordActivity extends AppCompatActivity {

    @Bind(R.id.header_left_icon)
    ImageView header_left_icon;
    @Bind(R.id.header_title)
    TextView header_title;
    @Bind(R.id.enter_value_title)
    TextView enter_value_title;
    @Bind(R.id.enter_value_icon)
    ImageView enter_value_icon;
    @Bind(R.id.enter_value_error_text)
    TextView error_text_view;
    @Bind(R.id.enter_value_action_text)
    TextView action_text_view;
    @Bind(R.id.enter_value_footer_text)
    TextView enter_value_footer_text;
    @Bind(R.id.enter_value_edittext)
    EditText enter_value_edit_text;
    private String mPassword;
    /**
     * Starts false, so Next is ignored until an edit passes validation.
     */
    private boolean isPasswordValid;
    /**
     * Read from IS_USER_INTENT and true when that extra is absent. When it is false, the social id
     * and type are added to the next intent.
     */
    private boolean isViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_value_layout);
        ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        // Replaces the %%DISPLAYNAME%% placeholder in the welcome string with the display name
        // passed in.
        header_title.setText(getString(R.string.welcome_display_name).replace("%%DISPLAYNAME%%", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT")));
        header_left_icon.setImageResource(R.drawable.ic_back_wshadow);
        enter_value_title.setText(R.string.choose_a_password);
        enter_value_icon.setImageResource(R.drawable.ic_lock_off);
        action_text_view.setText(getString(R.string.next_string));
        enter_value_footer_text.setText(getString(R.string.email_registration_password));
        enter_value_edit_text.setHint(R.string.easy_to_remember);
        isViewer = getIntent().getBooleanExtra("IS_USER_INTENT", true);
    }

    @OnClick(R.id.enter_value_action_button)
    protected void onNextClick() {
        if (isPasswordValid) {
            Intent i = new Intent(this, EnterBirthdayActivity.class);
            if (!isViewer) {
                i.putExtra("SOCIAL_ID_KEY_INTENT", getIntent().getStringExtra("SOCIAL_ID_KEY_INTENT"));
                i.putExtra("SOCIAL_TYPE_KEY_INTENT", getIntent().getStringExtra("SOCIAL_TYPE_KEY_INTENT"));
            }
            i.putExtra("IS_USER_INTENT", isViewer);
            // The remaining extras are copied unchanged from this activity's intent, so values
            // from the previous step flow on to the next one. A missing extra is forwarded as
            // null.
            i.putExtra("USER_ID_KEY_INTENT", getIntent().getStringExtra("USER_ID_KEY_INTENT"));
            i.putExtra("DEVICE_ID_KEY_INTENT", getIntent().getStringExtra("DEVICE_ID_KEY_INTENT"));
            i.putExtra("PHONE_NUMBER_KEY_INTENT", getIntent().getStringExtra("PHONE_NUMBER_KEY_INTENT"));
            i.putExtra("Activity", getIntent().getStringExtra("Activity"));
            i.putExtra("EMAIL_KEY_INTENT", getIntent().getStringExtra("EMAIL_KEY_INTENT"));
            i.putExtra("DISPLAY_NAME_KEY_INTENT", getIntent().getStringExtra("DISPLAY_NAME_KEY_INTENT"));
            // The raw password text is not put in the intent, only what TextUtils.getSHA1String
            // returns for it.
            i.putExtra("PASSWORD_KEY_INTENT", TextUtils.getSHA1String(mPassword));
            startActivity(i);
        }
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.enter_value_edittext)
    protected void onPasswordTextChanged() {
        mPassword = enter_value_edit_text.getText().toString();
        isPasswordValid = false;
        // The checks run in order: empty text fails without a message, any space shows the
        // no-spaces message, seven or more characters pass, and shorter text fails silently. For
        // example "abc def" shows the message, "abcdef" (6 characters) is rejected without text,
        // and "abcdefg" (7) is accepted.
        if (TextUtils.isNullOrEmpty(mPassword)) {
            displayUIError(true, null);
        } else if (mPassword.contains(" ")) {
            displayUIError(true, getString(R.string.password_no_spaces));
        } else if (mPassword.length() >= 7 && !mPassword.contains(" ")) {
            displayUIError(false, null);
        } else {
            displayUIError(true, null);
        }
    }

    private void displayUIError(boolean isError, String errorMsg) {
        // The flag is set as the inverse of isError, so whether Next proceeds matches the icon
        // state shown.
        isPasswordValid = !isError;
        if (isError) {
            enter_value_icon.setImageResource(R.drawable.ic_lock_off);
            if (errorMsg != null) {
                error_text_view.setText(errorMsg);
                error_text_view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the error line's space in the layout when no
                // message is shown.
                error_text_view.setVisibility(View.INVISIBLE);
            }
        } else {
            enter_value_icon.setImageResource(R.drawable.ic_lock_on);
            error_text_view.setVisibility(View.INVISIBLE);
        }

    }

    @OnClick(R.id.header_left_card_view)
    protected void onBackClick() {
        finish();
    }
}
