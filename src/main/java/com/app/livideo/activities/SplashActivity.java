/*
 * Startup screen that fixes the server configuration and routes the user to the first real screen.
 * onCreate injects fields and then fills the public static URL, endpoint, upload, streaming and
 * account ID values from UrlBuilder.DEFAULT_HOST, for other code to read. When the Play Services
 * check passes, it starts GCM registration and calls LoadLivideo. LoadLivideo sends a user with no
 * stored type to the get-started screen and reuses a valid cached session. Otherwise LoginUser
 * refreshes the session asynchronously and routes from its callback. Each launch method finishes
 * this activity.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.interfaces.SessionHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.notifications.GCMRegistrationIntentService;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.app.livideo.utils.UrlBuilder;

import javax.inject.Inject;

public class SplashActivity extends AppCompatActivity {

    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject
    RequestQueue mRequestQueue;
    SessionUtils sessionUtils;

    /**
     * These statics stay empty or null until onCreate runs the host switch, and each branch sets
     * only some of the ID fields, so the rest keep their earlier value.
     */
    public static String ANA_MONTANA_USER_ID = "";
    public static String LIVIDEO_USER_ID = "";
    public static String LIL_WAYNE_USER_ID = "";
    public static String LETTY_USER_ID = "";
    public static String mServerUrl = "";
    public static String mImgUploadString = "";
    public static String mStreamingServer = "";
    public static UrlBuilder.Endpoint mThumbnailEndpoint = null;
    public static UrlBuilder.Endpoint mImgUploadEndpoint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Injection has to come before the Play Services check and LoadLivideo, which use mContext
        // and mSession.
        LVInject.inject(this);
        ButterKnife.bind(this);

        // One case each for the soft-launch, production and debug hosts; mServerUrl is the API
        // endpoint built on the chosen host.
        switch (UrlBuilder.DEFAULT_HOST){
            case SOFT_LAUNCH_SERVER:{
                LIVIDEO_USER_ID = "2.nca.5604914771551";
                LIL_WAYNE_USER_ID = "2.nca.5605FD18C85F3";
                LETTY_USER_ID = "2.nca.560c2b6e41089";
                mServerUrl = UrlBuilder.create(UrlBuilder.Endpoint.API).build(UrlBuilder.Host.SOFT_LAUNCH_SERVER);
                mThumbnailEndpoint = UrlBuilder.Endpoint.SOFT_LAUNCH_THUMBNAILS;
                mImgUploadEndpoint = UrlBuilder.Endpoint.SOFT_LAUNCH_IMG_UPLOAD;
                mImgUploadString = "livideosoftlaunch";
                mStreamingServer = "live_softlaunch/";
                break;
            }
            case PRODUCTION_SERVER:{
                LIVIDEO_USER_ID = "1.de.5668d6b3f3171";
                LIL_WAYNE_USER_ID = "1.nva.56d650423260c";
                LETTY_USER_ID = "1.de.5671d47acba8b";
                ANA_MONTANA_USER_ID = "1.de.568dd601ef9aa";
                mServerUrl = UrlBuilder.create(UrlBuilder.Endpoint.API).build(UrlBuilder.Host.PRODUCTION_SERVER);
                mThumbnailEndpoint = UrlBuilder.Endpoint.PRODUCTION_THUMBNAILS;
                mImgUploadEndpoint = UrlBuilder.Endpoint.PRODUCTION_IMG_UPLOAD;
                mImgUploadString = "livideoprod";
                mStreamingServer = "live_prod/";
                break;
            }
            case DEBUG_SERVER:{
                LIVIDEO_USER_ID = "1.de.5668d6b3f3171";
                mServerUrl = UrlBuilder.create(UrlBuilder.Endpoint.API).build(UrlBuilder.Host.DEBUG_SERVER);
                mThumbnailEndpoint = UrlBuilder.Endpoint.DEBUG_THUMBNAILS;
                mImgUploadEndpoint = UrlBuilder.Endpoint.DEBUG_IMG_UPLOAD;
                mImgUploadString = "livideodebug";
                mStreamingServer = "live_debug/";
                break;
            }
        }

        // When the check returns false, neither the registration service nor any routing is
        // started from here.
        if(AndroidUtils.checkPlayServices(mContext, SplashActivity.this)) {
            mContext.startService(new Intent(mContext, GCMRegistrationIntentService.class));
            LoadLivideo();
        }

    }

    private void LoadLivideo(){
        // -1 is the default for a missing preference, which means no user type was ever stored, so
        // onboarding is shown.
        int lvUserType = Preferences.getPreference("lvUserType", mContext, -1);
        if(lvUserType == -1){
            startActivity(new Intent(SplashActivity.this, GetStartedActivity.class));
            finish();
            return;
        }

        // The cached user is reused only when it validates and SessionUtils.isCaching is set; if
        // either fails, a fresh login runs.
        if(UserValidator.isValid(mSession.getUser()) && SessionUtils.isCaching){ // Cache user session
            LaunchProperActivity(lvUserType);
        } else { // No session
            LoginUser();
        }
    }

    /**
     * Stores the device as a guest with user type 3 and an ID of "temp_" plus the ANDROID_ID, so a
     * device ID of abc gives temp_abc.
     */
    private void SaveGuestInfo(){
        String deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String guestID = "temp_" + deviceID;
        Preferences.setPreference("lvUserType", 3, mContext);
        Preferences.setPreference("lvUserId", guestID, mContext);
        Preferences.setPreference("lvDevice", deviceID, mContext);
    }

    private void LoginUser(){
        // The handler runs once caching finishes: success routes by the returned user type, and
        // failure sends the user to the get-started screen.
        sessionUtils = new SessionUtils(SplashActivity.this, mContext);
        sessionUtils.cacheUserSession(new SessionHandler() {
            @Override
            public void RunCompleted(boolean isSuccessful, int userType) {
                if (isSuccessful){
                    LaunchProperActivity(userType);
                } else {
                    LaunchLoginActivity();
                }
            }
        });
    }

    /**
     * Type 2 routes by the camera-first setting and types 1 and 3 go to the main menu; any other
     * value falls back to the get-started screen.
     */
    private void LaunchProperActivity(int userType) {
        switch (userType){
            case 2:{
                // Opens the camera first when that setting is on
                boolean cameraFirst = Preferences.getPreference("lvCameraFirst", mContext, -1) == 1;
                // Only a stored value of 1 turns this on, so a missing setting reads as -1 and
                // opens the main menu.
                if(cameraFirst)
                    LaunchRecordActivity();
                else LaunchNewMainMenu();
                break;
            }
            case 1:
            case 3:{
                LaunchNewMainMenu();
                break;
            }
            default: LaunchLoginActivity();
        }
    }

    private void LaunchRecordActivity() {
        Intent intent = new Intent(this, ArtistRecordActivity.class);
        intent.putExtra("fromSplash", true);
        startActivity(intent);
        finish();
    }

    private void LaunchNewMainMenu(){
        startActivity(new Intent(this, NewMainMenu.class));
        finish();
    }

    private void LaunchLoginActivity(){
        Intent i = new Intent(this, GetStartedActivity.class);
        // Clearing the task removes every activity already in it, so back from the get-started
        // screen cannot return to earlier screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process rather than only finishing this activity.
        System.exit(0);
    }
}
