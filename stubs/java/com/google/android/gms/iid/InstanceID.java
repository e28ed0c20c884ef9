// Stand-in for Google Play services' InstanceID (play-services-gcm is not served by Maven Central),
// kept to what the app calls.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * No Google server exists here, so a token is made on this device: a random UUID per
 * (authorized entity, scope), kept in this class's own SharedPreferences so it stays the same
 * across runs.
 */
public class InstanceID {
    private final SharedPreferences mPrefs;

    private InstanceID(Context context) {
        mPrefs = context.getSharedPreferences("com.google.android.gms.iid.InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = mPrefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPrefs.edit().putString(key, token).commit();
        }
        return token;
    }
}
