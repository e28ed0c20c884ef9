package com.app.livideo.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.app.livideo.api.APICalls;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.Preferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Gets this device's GCM registration token, keeps it in Preferences under "lvGcmToken" and hands
 * it to the server for the signed-in user.
 */
public class GCMRegistrationIntentService extends IntentService {
    private static final String TAG = "GCMRegIntentService";
    // The app's GCM sender id is not in this copy; InstanceID only keys its token by it.
    private static final String SENDER_ID = "livideo";

    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;

    public GCMRegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LVInject.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Preferences.setPreference("lvGcmToken", token, this);
            APICalls.requestRegisterPushToken(this, mSession, mRequestQueue, token);
        } catch (IOException e) {
            Log.e(TAG, "Failed to get the GCM token", e);
        }
    }
}
