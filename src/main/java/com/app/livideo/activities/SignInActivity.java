/*
 * Signs a user in with a phone number and password, then loads session data and opens the main
 * menu. onCreate binds views, injects dependencies and fills the country spinner off the main
 * thread. A login click validates the typed number into E.164 form, hashes the password and sends
 * a phone login, and the result code picks the outcome. On success the user is saved to
 * preferences and the session, push registration and video caching may start, and a chain of
 * artist requests ends by launching the main menu. touchBlocker and isLoggingIn keep the screen
 * locked for the length of an attempt.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.adapters.CountryAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.async_tasks.AsyncPhoneInitTask;
import com.app.livideo.dialogs.VerifyNewDeviceDialog;
import com.app.livideo.interfaces.ArtistListHandler;
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.Country;
import com.app.livideo.models.User;
import com.app.livideo.notifications.GCMRegistrationIntentService;
import com.app.livideo.services.CacheVideosServiceManager;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.app.livideo.utils.TextUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;

import javax.inject.Inject;

public class SignInActivity extends AppCompatActivity {

    /**
     * Set when a login starts and cleared on every failure branch; LaunchMainMenu opens the next
     * screen only while it is still true.
     */
    boolean isLoggingIn = false;

    @Bind(R.id.spinner)
    Spinner mSpinner;

    @Bind(R.id.phone)
    EditText phoneNumberEditView;

    @Bind(R.id.login_password)
    EditText password;

    /**
     * Shown over the form during a login attempt; its touch listener swallows every touch so
     * nothing underneath reacts.
     */
    @Bind(R.id.login_touch_blocker)
    View touchBlocker;

    @Inject
    RequestQueue mRequestQueue;

    @Inject
    LVSession mSession;

    @Inject
    Context mContext;

    @Inject
    CacheVideosServiceManager cacheVideosServiceManager;

    protected CountryAdapter mAdapter;
    /**
     * Latest text of the phone field, refreshed on every edit; null until the user types or after
     * a country change resets it. validate may rewrite it with a leading plus and country code.
     */
    protected String mLastEnteredPhone;
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();

    Country country;
    /**
     * Filled during a login attempt and reused by the login callback, the new-device dialog bundle
     * and the saved preferences.
     */
    String userID, pw, phoneNumberText, deviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        // Binding and injection must both finish before the lines below, which use mSpinner,
        // mContext and the other fields.
        LVInject.inject(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        mAdapter = new CountryAdapter(mContext);
        mSpinner.setAdapter(mAdapter);

        // Process list of countries on a background thread.
        new AsyncPhoneInitTask(mContext, mAdapter, mSpinner, phoneNumberEditView).execute();

        // Returning true consumes the event, so while the blocker is visible no touch reaches the
        // views behind it.
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The selected country is kept for validate, which uses its code to complete numbers typed
     * without a plus sign.
     */
    protected AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(
                AdapterView<?> parent, View view, int position, long id) {
            // Get selected country
            country = (Country) mSpinner.getItemAtPosition(position);
            // Reset the entered phone if it doesn't match the selected country code
            if (mLastEnteredPhone == null || !mLastEnteredPhone.startsWith(country.getCountryCodeStr())) {
                phoneNumberEditView.getText().clear();
                phoneNumberEditView.setSelection(phoneNumberEditView.length());

                // Clearing the field fires onTextChanged, which stores an empty string, so the
                // value is reset to null here and validate treats it as no input.
                mLastEnteredPhone = null;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            //Do nothing.
        }
    };

    @OnClick(R.id.sign_in_back_button)
    protected void onBackClick() {
        finish();
    }

    @OnClick(R.id.login_button)
    protected void onViewerLoginClick() {
        // The flag is raised and the blocker shown before validation, and both are undone in the
        // invalid branch below.
        isLoggingIn = true;

        AndroidUtils.hideKeyboard(mContext, phoneNumberEditView);
        phoneNumberEditView.setError(null);
        touchBlocker.setVisibility(View.VISIBLE);
        // validate returns an E.164 string such as +15551234567, or null when the number cannot be
        // used.
        phoneNumberText = validate();
        if (phoneNumberText != null) {
            APICalls.SendAWSIdentity(mContext,mRequestQueue,mSession);
            // Drops the leading plus, so +15551234567 becomes 15551234567; this stripped form is
            // what is sent, saved and handed to the new-device dialog.
            phoneNumberText = phoneNumberText.substring(1);
            LoginViewer();
        } else {
            touchBlocker.setVisibility(View.GONE);
            isLoggingIn = false;
            phoneNumberEditView.requestFocus();
            phoneNumberEditView.setError(getString(R.string.invalled_phone));
        }
    }

    @OnTextChanged(R.id.phone)
    void onTextChanged(CharSequence text) {
        // Keeps a String snapshot, since the CharSequence passed in may change with later edits.
        mLastEnteredPhone = text.toString();
    }

    @OnClick(R.id.forgot_pw)
    protected void onForgotPasswordClick() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * Builds an E.164 number from mLastEnteredPhone or returns null. Without a plus sign the
     * selected country's code is prepended, so code 44 and 7700900123 give +447700900123, and the
     * rewritten text is kept so a later call does not prefix it again. Parsing with no default
     * region needs that plus; if no country is selected and none was typed, parse throws and the
     * result stays null, as it does for any input that fails to parse.
     */
    protected String validate() {
        String result = null;

        if (mLastEnteredPhone != null) {
            try {
                // Validate phone number to E164 format using Googles libphonenumber.
                if (!mLastEnteredPhone.contains("+") && country != null ) {
                    mLastEnteredPhone = "+" +country.getCountryCode() +mLastEnteredPhone;
                }

                Phonenumber.PhoneNumber p = mPhoneNumberUtil.parse(mLastEnteredPhone, null);
                result = mPhoneNumberUtil.format(p, PhoneNumberUtil.PhoneNumberFormat.E164);

                // Final check to make sure number was parsed fully.
                result = mPhoneNumberUtil.getRegionCodeForNumber(p) == null ? null : result;

            } catch (NumberParseException e) {
                // Nothing to do. Number will be null
                // Meaning it wasn't parsed correctly
            }
        }

        return result;
    }

    private void LoginViewer() {
        // Only the hashed password is sent, and the same hash goes into the new-device bundle.
        pw = TextUtils.getSHA1String(password.getText().toString());
        deviceID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        userID = ".";

        APICalls.requestPhoneNumberLogin(this,mContext,phoneNumberText, pw, userID, deviceID,
                mSession, mRequestQueue, new LoginHandler() {
                    @Override
                    public void RunCompleted(int UserCode, User user) {
                        // On CODE_OK the blocker stays up and isLoggingIn stays set until the
                        // artist request chain launches the main menu; every other branch unlocks
                        // the screen first.
                        switch (UserCode) {
                            case APICalls.CODE_OK: { // Login successful
                                PerformBasicApiCalls(user);
                            }
                            break;
                            case 1: { // User does not exist
                                isLoggingIn = false;
                                touchBlocker.setVisibility(View.GONE);
                                AndroidUtils.showLongToast(getString(R.string.user_does_not_exist), SignInActivity.this);
                            }
                            break;
                            case APICalls.CODE_INVALID_ANSWER: { // Invalid server response
                                isLoggingIn = false;
                                touchBlocker.setVisibility(View.GONE);
                                AndroidUtils.showLongToast(getString(R.string.invaled_server), SignInActivity.this);
                            }
                            break;
                            case APICalls.CODE_TIMEOUT: { // Timeout Error
                                isLoggingIn = false;
                                touchBlocker.setVisibility(View.GONE);
                                AndroidUtils.showLongToast(getString(R.string.retry_later), SignInActivity.this);
                            }
                            break;
                            case 40: {
                                isLoggingIn = false;
                                touchBlocker.setVisibility(View.GONE);

                                // Hands the dialog the same login values used in this attempt.
                                Bundle b = new Bundle();
                                b.putString("DEVICE_ID_KEY_INTENT", deviceID);
                                b.putString("PASSWORD_KEY_INTENT", pw);
                                b.putString("PHONE_NUMBER_KEY_INTENT", phoneNumberText);

                                VerifyNewDeviceDialog d = new VerifyNewDeviceDialog(SignInActivity.this, b);

                                // Display the dialog with the login data
                                d.show();
                            }
                            break;
                            // Any code not listed above lands here, including unknown ones.
                            default: { // Default error. Wrong phone or password
                                isLoggingIn = false;
                                touchBlocker.setVisibility(View.GONE);
                                AndroidUtils.showShortToast(getString(R.string.wrong_un_or_pw), SignInActivity.this);
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * SaveUserInfo runs first, putting the user into mSession before the requests below. Push
     * registration starts only when the Play Services check passes, and caching only for non-guest
     * users in release builds. The artist types and subscribed artists requests are both fired
     * without waiting; only the subscribed-artists path leads to the main menu, so the types list
     * may arrive after it opens.
     */
    private void PerformBasicApiCalls(User user) {
        SaveUserInfo(user);

        if (AndroidUtils.checkPlayServices(mContext,this)) {
            mContext.startService(new Intent(mContext, GCMRegistrationIntentService.class));
        }

        // start up the video caching service only if the user is logged in and is
        // not a Guest, and only in release builds.
        if (user.getUserRole() != User.UserRole.GUEST && BuildConfig.DEBUG == false) {
            cacheVideosServiceManager.init(mContext, new Runnable() {
                @Override
                public void run() {
                    // Caching is started from init's callback rather than directly, so it runs
                    // only when init calls back.
                    cacheVideosServiceManager.startCaching(SignInActivity.this, mSession, mRequestQueue);
                }
            });
        }

        APICalls.SendUserLocation(this,mContext, mSession,mRequestQueue);
        requestArtistTypes();
        requestSubscribedArtists();
    }

    /**
     * Records the role as lvUserType 3 for guests, 1 for viewers and 2 for any other role, which
     * is also set as BROADCASTER. The stored phone is the number without its plus, and the
     * password preference holds the same hash as pw as long as the field was not edited meanwhile.
     */
    private void SaveUserInfo(User user) {
        if (user.getUserRole() == User.UserRole.GUEST) {
            Preferences.setPreference("lvUserId","temp_"+ deviceID,mContext);
            Preferences.setPreference("lvUserType", 3, mContext);
            user.setCurrentRole(User.UserRole.GUEST);
        } else if (user.getUserRole() == User.UserRole.VIEWER) {
            Preferences.setPreference("lvUserType", 1, mContext);
            user.setCurrentRole(User.UserRole.VIEWER);
        } else {
            Preferences.setPreference("lvUserType", 2, mContext);
            user.setCurrentRole(User.UserRole.BROADCASTER);
        }
        Preferences.setPreference("lvUserId", user.getUserID(), mContext);
        Preferences.setPreference("lvPhone", phoneNumberText, mContext);
        Preferences.setPreference("lvPassword", TextUtils.getSHA1String(password.getText().toString()), mContext);
        Preferences.setPreference("lvDevice", deviceID, mContext);

        user.setPhoneNumber(phoneNumberText);
        user.setDeviceID(deviceID);
        // The session user is set last, after its phone number and device id are filled in.
        mSession.setUser(user);
    }

    private void requestArtistTypes() {
        APICalls.requestArtistTypes(this, mContext, mSession, mRequestQueue, new ArtistTypesHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<String> artistTypes) {
                // The handler ignores isAvailable and stores whatever list it receives.
                mSession.setArtistTypesList(artistTypes);
            }
        });
    }

    private void requestSubscribedArtists() {
        APICalls.requestSubscribedArtists(this, mContext, mSession, mRequestQueue, new ArtistListHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<Artist> artistList) {
                mSession.setSubscribedArtistList(artistList);

                // Channels are requested only from inside this callback because
                // requestArtistChannels reads the subscribed list back from mSession, which is set
                // just before.
                requestArtistChannels();
            }
        });
    }

    private void requestArtistChannels() {
        APICalls.requestArtistChannels(this, mContext, true, mSession, mRequestQueue, mSession.getSubscribedArtistList(), new ArtistListHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<Artist> artistChannels) {
                mSession.setArtistChannelsList(artistChannels);
                launchMainActivity();
            }
        });
    }

    private void launchMainActivity() {
        SessionUtils.isCaching = true;
        touchBlocker.setVisibility(View.GONE);
        LaunchMainMenu();
    }

    private void LaunchMainMenu() {
        // If isLoggingIn was cleared before the chain finished, the user gets a retry message
        // instead of the main menu.
        if (isLoggingIn) {
            Intent i = new Intent(this, NewMainMenu.class);
            // The flags clear the task, so the sign-in screen and any screens under it are gone
            // and Back does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            this.finish();
        } else {
            AndroidUtils.showLongToast(getString(R.string.retry_later), this);
            touchBlocker.setVisibility(View.GONE);
        }
    }
}
