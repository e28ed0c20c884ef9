/*
 * Start screen that sends the user to sign-up or sign-in, or logs in a guest keyed by the device's
 * Android ID. The guest path is a chain of callbacks: login, then saving the user into the session
 * and preferences with push registration, location upload and an artist-type fetch, then
 * subscribed artists, then their channels, and finally NewMainMenu. touch_blocker is shown while
 * the chain runs and hidden by the failure branches and the final launch. isActive, toggled by
 * onResume and onPause, and isLoggingIn, set by the guest tap and cleared on most failures, decide
 * whether results are acted on and whether the main menu opens.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.VerifyNewDeviceDialog;
import com.app.livideo.interfaces.ArtistListHandler;
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.User;
import com.app.livideo.notifications.GCMRegistrationIntentService;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.LocationUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import javax.inject.Inject;

public class GetStartedActivity extends AppCompatActivity {
    /**
     * These three are null until LVInject.inject runs in onCreate.
     */
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;
    @Inject Context mContext;

    /**
     * Set in LoginGuest and read later by SaveGuestInfo and the new-device dialog, so LoginGuest
     * must run before them.
     */
    private String deviceID;

    /**
     * Shown while a guest login is in progress, with the listener from AppConstants attached in
     * onCreate.
     */
    @Bind(R.id.get_started_touch_blocker) FrameLayout touch_blocker;
    @Bind(R.id.get_started_progress_bar) ImageView mProgressBar;
    @Bind(R.id.get_started_guest) TextView guest_view;
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
// Initalization
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Views are bound first and fields injected second; both must be done before the next two
        // lines use touch_blocker and mContext.
        LVInject.inject(this);

        touch_blocker.setOnTouchListener(AppConstants.touchListner);
        // Glide plays the loading GIF in the progress ImageView.
        Glide.with(mContext).load(R.drawable.loading_anim).asGif().into(mProgressBar);
    }
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
// Button Handlers
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
    @OnClick(R.id.get_started_button)
    protected void onGetStartedClick(){
        // This activity is not finished, so back returns here.
        startActivity(new Intent(this, ViewerOrArtistActivity.class));
    }

    @OnClick(R.id.get_started_sign_in)
    protected void onSignInClick(){
        startActivity(new Intent(this, SignInActivity.class));
    }

    @OnClick(R.id.get_started_guest)
    protected void onGuestClick(){
        // Set before any request so LaunchMainMenu later accepts the launch.
        isLoggingIn = true;
        AndroidUtils.hideKeyboard(mContext, guest_view);
        touch_blocker.setVisibility(View.VISIBLE);
        // The AWS identity call is not awaited; LoginGuest starts at once.
        APICalls.SendAWSIdentity(mContext, mRequestQueue, mSession);
        LoginGuest();
    }
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
// API Callls
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
    boolean isLoggingIn = false;
    /**
     * Starts true; onResume sets it and onPause clears it.
     */
    boolean isActive = true;

    private void LoginGuest(){
        // ANDROID_ID is read from Settings.Secure on every attempt.
        deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For an ID of "abc123" the guest user ID is "temp_abc123"; SaveGuestInfo stores the same
        // form.
        String userID = "temp_" + deviceID;

        APICalls.requestLoginUser(this, userID, deviceID, mContext, mSession, mRequestQueue, new LoginHandler(){
            @Override
            public void RunCompleted(int UserCode, User user) {

                // Results arriving while the activity is paused are dropped, so none of these
                // branches runs; touch_blocker is lifted so that the guest login can be tried again.
                if (!isActive)
                    touch_blocker.setVisibility(View.GONE);
                else {
                    switch (UserCode) {
                        case APICalls.CODE_OK:
                            // The role is set to GUEST here and again inside SaveGuestInfo.
                            user.setCurrentRole(User.UserRole.GUEST);
                            PerformBasicApiCalls(user);
                            break;

                        // Code 1 ends the attempt with the user-does-not-exist message.
                        case 1:
                            isLoggingIn = false;
                            touch_blocker.setVisibility(View.GONE);
                            AndroidUtils.showLongToast(mContext.getString(R.string.user_does_not_exist), GetStartedActivity.this);
                            break;

                        // Code 40 hides the blocker and opens VerifyNewDeviceDialog with the
                        // device ID under "DEVICE_ID_KEY_INTENT"; isLoggingIn is left true in this
                        // branch.
                        case 40:
                            touch_blocker.setVisibility(View.GONE);
                            Bundle bundle = new Bundle();
                            bundle.putString("DEVICE_ID_KEY_INTENT", deviceID);
                            VerifyNewDeviceDialog dialog = new VerifyNewDeviceDialog(GetStartedActivity.this, bundle);
                            dialog.show();
                            break;

                        case APICalls.CODE_INVALID_ANSWER:
                            isLoggingIn = false;
                            touch_blocker.setVisibility(View.GONE);
                            AndroidUtils.showLongToast(mContext.getString(R.string.invaled_server), GetStartedActivity.this);
                            break;

                        case APICalls.CODE_TIMEOUT:
                            isLoggingIn = false;
                            touch_blocker.setVisibility(View.GONE);
                            AndroidUtils.showLongToast(mContext.getString(R.string.retry_later), GetStartedActivity.this);
                            break;

                        // Any code not matched above ends the attempt with the
                        // wrong-username-or-password message.
                        default:
                            isLoggingIn = false;
                            touch_blocker.setVisibility(View.GONE);
                            AndroidUtils.showLongToast(mContext.getString(R.string.wrong_un_or_pw), GetStartedActivity.this);
                            break;
                    }
                }
            }
        });

    }

    private void PerformBasicApiCalls(User user){

        // The user goes into mSession first, since the requests below are all handed mSession.
        SaveGuestInfo(user);

        // Register for push notifications when Play Services are available
        if (AndroidUtils.checkPlayServices(mContext, this)) {
            mContext.startService(new Intent(mContext, GCMRegistrationIntentService.class));
        }
        // Location upload is started without waiting for its result.
        SendUserLocation();

        // Artist types are stored whenever their callback fires; the launch below does not wait
        // for it.
        APICalls.requestArtistTypes(this, mContext, mSession, mRequestQueue, new ArtistTypesHandler(){
            @Override
            public void RunCompleted(boolean isAvailable, List<String> artistTypes) {
                mSession.setArtistTypesList(artistTypes);
            }
        });
        // Subscribed artists and channels run in sequence and only the channels callback launches
        // the main menu.
        requestSubscribedArtists();
    }

    private void requestSubscribedArtists(){
        APICalls.requestSubscribedArtists(this, mContext, mSession, mRequestQueue, new ArtistListHandler(){
            @Override
            public void RunCompleted(boolean isAvailable, List<Artist> artistList) {
                // Must be stored before requestArtistChannels, which reads this list from the
                // session.
                mSession.setSubscribedArtistList(artistList);
                requestArtistChannels();
            }
        });

    }

    private void requestArtistChannels(){
        APICalls.requestArtistChannels(this, mContext, true, mSession, mRequestQueue, mSession.getSubscribedArtistList(), new ArtistListHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<Artist> artistChannels) {
                mSession.setArtistChannelsList(artistChannels);

                launchMainActivity();
            }
        });

    }

    private void launchMainActivity(){
        // SessionUtils.isCaching is set before the main menu starts.
        SessionUtils.isCaching = true;
        touch_blocker.setVisibility(View.GONE);
        LaunchMainMenu();
    }
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
// Basic User Handlers
//----------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void SaveGuestInfo(User user){
        // lvUserId gets the same "temp_" + deviceID value sent to login; lvDevice holds the raw
        // ID.
        Preferences.setPreference("lvUserId", "temp_" + deviceID, mContext); // Get the userName
        Preferences.setPreference("lvUserType", 3, mContext);

        user.setCurrentRole(User.UserRole.GUEST);
        Preferences.setPreference("lvDevice", deviceID, mContext);

        user.setDeviceID(deviceID);

        // The session user is set last, after role and device ID are filled in.
        mSession.setUser(user);
    }

    private void LaunchMainMenu(){
        // When the activity is paused nothing happens here, and the blocker has already been
        // hidden by launchMainActivity.
        if (isActive) {
            if (isLoggingIn) {
                startActivity(new Intent(this, NewMainMenu.class));
                // Finishing keeps back in the main menu from returning to this screen.
                finish();
            } else {
                // If isLoggingIn was cleared, the retry toast shows instead of a launch.
                AndroidUtils.showLongToast(getString(R.string.retry_later), GetStartedActivity.this);
                touch_blocker.setVisibility(View.GONE);
            }
        }
    }

    private void SendUserLocation(){
        new LocationUtils(mContext, new LocationUtils.OnLocationListener() {
            @Override
            public void onGetLocation(Location location, Address address, LatLng latitudeLongitude) {
                // A null address sends nothing; otherwise country, sub-locality and admin area are
                // uploaded.
                if(address != null){
                    APICalls.requestUpdateUserLocation(GetStartedActivity.this, mContext, address.getCountryName(), address.getSubLocality(), address.getAdminArea(), mSession, mRequestQueue);
                }
            }

            @Override
            public void onErrorWhileGettingLocation(String message) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

}
