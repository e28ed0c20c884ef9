// Stand-in for the londatiga Instagram helper's InstagramUser (net.londatiga.android.instagram is not served
// by Maven Central), kept to what the app calls.
package net.londatiga.android.instagram;

import java.io.Serializable;

/** Serializable because the Serializable User holds one. */
public class InstagramUser implements Serializable {
    public String id;
    public String username;
    public String fullName;
    public String profilPicture;
    public String accessToken;
}
