/*
 * Restores a stored login when the app starts and reports the outcome to a SessionHandler.
 * cacheUserSession reads the saved user type, logs the identity, then logs in as viewer,
 * broadcaster or guest. Each login callback either shows a toast and reports failure or saves the
 * user into the shared LVSession. After a successful login the subscribed artists are fetched,
 * then their channels, and only then is success reported with the user type.
 */
package com.app.livideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ArtistListHandler;
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.interfaces.SessionHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.User;
import com.app.livideo.notifications.GCMRegistrationIntentService;
import com.app.livideo.services.CacheVideosServiceManager;

import java.util.List;

import javax.inject.Inject;

public class SessionUtils {
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;
    Activity mActivity;
    SessionHandler mHandler;
    /**
     * Static, so every instance shares it: constructing a SessionUtils clears it, and a completed
     * session restore sets it.
     */
    public static boolean isCaching;
    private Context mContext;

    /**
     * Saved type read in cacheUserSession; SaveUserInfo and the success callback both read this
     * field, so it has to be set before any login runs.
     */
    private int userType;
    private String userID;
    private String deviceID;
    @Inject
    CacheVideosServiceManager cacheVideosServiceManager;

    /**
     * Injection runs first so that mRequestQueue, mSession and cacheVideosServiceManager are set
     * before any method uses them.
     */
    public SessionUtils(Activity mActivity, Context mContext) {
        LVInject.inject(this);
        this.mActivity = mActivity;
        this.mContext = mContext;
        isCaching = false;
    }

    public void cacheUserSession(SessionHandler handler) {
        // Kept in a field because it is called back asynchronously, either from a login callback
        // or at the end of the request chain.
        mHandler = handler;
        userType = Preferences.getPreference("lvUserType", mContext, -1);

        // log identity
        APICalls.SendAWSIdentity(mContext, mRequestQueue, mSession);

        // 1: app user, 2: broadcaster, 3: guest
        switch (userType) {
            case 1:
                LoginUser(1);
                break;
            case 2:
                LoginBroadcaster();
                break;
            case 3:
                LoginUser(3);
                break;
            // Any stored type other than 1, 2 or 3, including the -1 default when nothing was
            // saved, reports failure with code 0 and starts no login.
            default:
                mHandler.RunCompleted(false, 0);
                break;
        }
    }

    /**
     * The parameter shadows the field and carries the same value. Guests (3) get an ID built from
     * the device's Android ID, "temp_" followed by that ID. Viewers use the saved ID, with an
     * empty string when none is stored.
     */
    private void LoginUser(int userType) {
        deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (userType == 3)
            userID = "temp_" + deviceID;
        else
            userID = Preferences.getPreference("lvUserId", mContext, "");

        APICalls.requestLoginUser(mActivity, userID, deviceID, mContext, mSession,
                mRequestQueue, new LoginHandler() {
                    @Override
                    public void RunCompleted(int UserCode, User user) {
                        // Only CODE_OK continues the flow. Code 1 shows the user-does-not-exist
                        // message, and every failure shows a long toast and then reports false
                        // with code 0.
                        switch (UserCode) {
                            case APICalls.CODE_OK:
                                PerformBasicApiCalls(user);
                                break;
                            case 1:
                                AndroidUtils.showLongToast(mContext.getString(R.string.user_does_not_exist), mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                            case APICalls.CODE_INVALID_ANSWER:
                                AndroidUtils.showLongToast(mContext.getString(R.string.invaled_server), mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                            case APICalls.CODE_TIMEOUT:
                                AndroidUtils.showLongToast(mContext.getString(R.string.retry_later), mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                            default:
                                AndroidUtils.showLongToast(mContext.getString(R.string.wrong_un_or_pw), mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                        }
                    }
                });
    }

    /**
     * Follows the same flow as LoginUser but goes through the broadcaster login request; the user
     * ID always comes from preferences.
     */
    private void LoginBroadcaster() {
        userID = Preferences.getPreference("lvUserId", mContext, "");
        deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        APICalls.requestBroadcasterHackLogin(mSession, mActivity, mContext, userID,
                deviceID, mRequestQueue, new LoginHandler() {
                    @Override
                    public void RunCompleted(int UserCode, User user) {
                        // Code 1 shows a short toast about the artist ID and the other failures
                        // show a long one; all of them report false with code 0.
                        switch (UserCode) {
                            case APICalls.CODE_OK:
                                PerformBasicApiCalls(user);
                                break;
                            case 1:
                                AndroidUtils.showShortToast(
                                        mContext.getString(R.string.invalid_artist_id),
                                        mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                            case APICalls.CODE_INVALID_ANSWER:
                                AndroidUtils.showLongToast(
                                        mContext.getString(R.string.invaled_server),
                                        mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                            case APICalls.CODE_TIMEOUT:
                                AndroidUtils.showLongToast(
                                        mContext.getString(R.string.retry_later),
                                        mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                            default:
                                AndroidUtils.showLongToast(
                                        mContext.getString(R.string.wrong_un_or_pw),
                                        mActivity);
                                mHandler.RunCompleted(false, 0);
                                break;
                        }
                    }
                });

    }

    /**
     * Runs basic API calls after an initial login
     */
    private void PerformBasicApiCalls(User user) {
        // Runs first so the session holds the user, with its role and IDs, before mSession is
        // passed to the follow-up requests.
        SaveUserInfo(user);
        // The GCM registration service is started only when the Play Services check passes.
        if (AndroidUtils.checkPlayServices(mContext, mActivity))
            mContext.startService(new Intent(mContext, GCMRegistrationIntentService.class));
        APICalls.SendUserLocation(mActivity, mContext, mSession, mRequestQueue);
        // Artist types and subscribed artists are requested back to back without waiting. Only the
        // subscribed-artists chain leads to launchMainActivity, so success can be reported before
        // the artist types arrive.
        requestArtistTypes();
        requestSubscribedArtists();
    }

    private void requestArtistTypes() {
        APICalls.requestArtistTypes(mActivity, mContext, mSession, mRequestQueue,
                new ArtistTypesHandler() {
                    @Override
                    public void RunCompleted(boolean isAvailable, List<String> artistTypes) {
                        mSession.setArtistTypesList(artistTypes);
                    }
                });
    }

    /**
     * Reads the subscribed list from the session, so it has to run after that list is stored;
     * calling it only from the subscribed-artists callback ensures this.
     */
    private void requestArtistChannels() {
        APICalls.requestArtistChannels(mActivity, mContext, true, mSession, mRequestQueue,
                mSession.getSubscribedArtistList(), new ArtistListHandler() {
                    @Override
                    public void RunCompleted(boolean isAvailable, List<Artist> artistChannels) {
                        // The list is stored whatever isAvailable says, and this callback is the
                        // only path that reports success.
                        mSession.setArtistChannelsList(artistChannels);
                        launchMainActivity();
                    }
                });
    }

    private void requestSubscribedArtists() {
        APICalls.requestSubscribedArtists(mActivity, mContext, mSession, mRequestQueue,
                new ArtistListHandler() {
                    @Override
                    public void RunCompleted(boolean isAvailable, List<Artist> artistList) {
                        // isAvailable is ignored here as well; the chain moves on to the channels
                        // request either way.
                        mSession.setSubscribedArtistList(artistList);
                        requestArtistChannels();
                    }
                });
    }

    private void launchMainActivity() {
        // The flag is set before the handler is notified, so the handler already sees isCaching as
        // true.
        isCaching = true;
        mHandler.RunCompleted(true, userType);
    }

    private void SaveUserInfo(User user) {

        //NOTE: developer mode for debugging
        final boolean developerMode = BuildConfig.DEBUG;

        // Switches on the field set in cacheUserSession. Viewers and broadcasters start video
        // caching only in non-debug builds, with init given a Runnable that begins caching. Guests
        // never start caching.
        switch (userType) {
            case 1:
                user.setCurrentRole(User.UserRole.VIEWER);
                if (!developerMode) {
                    cacheVideosServiceManager.init(mContext, new Runnable() {
                        @Override
                        public void run() {
                            cacheVideosServiceManager.startCaching(mActivity, mSession, mRequestQueue);
                        }
                    });
                }
                break;
            case 2:
                user.setCurrentRole(User.UserRole.BROADCASTER);
                if (!developerMode) {
                    cacheVideosServiceManager.init(mContext, new Runnable() {
                        @Override
                        public void run() {
                            cacheVideosServiceManager.startCaching(mActivity, mSession, mRequestQueue);
                        }
                    });
                }
                break;
            case 3:
                user.setCurrentRole(User.UserRole.GUEST);
                break;
        }
        // The IDs come from the fields set by whichever login ran; the user is placed in the
        // session only after they are set.
        user.setUserID(userID);
        user.setDeviceID(deviceID);
        mSession.setUser(user);
    }
}
