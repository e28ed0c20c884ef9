// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm is not served by Maven Central),
// kept to what the app calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    /** The scope under which InstanceID issues GCM registration tokens. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
