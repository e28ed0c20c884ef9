package com.app.livideo.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.app.livideo.utils.Preferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this device's GCM registration token. No server call takes the token, so it is kept in
 * Preferences under "lvGcmToken".
 */
public class GCMRegistrationIntentService extends IntentService {
    private static final String TAG = "GCMRegIntentService";
    // The app's GCM sender id is not in this copy; InstanceID only keys its token by it.
    private static final String SENDER_ID = "livideo";

    public GCMRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Preferences.setPreference("lvGcmToken", token, this);
        } catch (IOException e) {
            Log.e(TAG, "Failed to get the GCM token", e);
        }
    }
}
