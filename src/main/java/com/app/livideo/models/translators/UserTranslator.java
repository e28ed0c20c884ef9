/*
 * Turns a login or profile response into a User. When the response carries "ErrorCode", it sets
 * the OK flag to false and adds a localized error message. Otherwise it copies the profile fields,
 * pictures, role and membership. The Context supplies the error strings and the log message, so it
 * must not be null, even on the failure path.
 */
package com.app.livideo.models.translators;

import android.content.Context;
import android.util.Log;

import com.app.livideo.R;
import com.app.livideo.models.User;
import com.app.livideo.models.UserImage;
import com.app.livideo.models.validators.UserImageValidator;
import com.app.livideo.utils.JSONHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTranslator {
    private static final String LOGTAG = UserTranslator.class.getSimpleName();

    public static User getUser(String json, Context context) {
        User user = new User();
        try {
            JSONObject obj = new JSONObject(json);
            // The presence of "ErrorCode" alone marks failure, whatever its value. The two listed
            // codes map to the wrong-credentials message, and every other code maps to the generic
            // one.
            if(JSONHelper.containsKey(obj, "ErrorCode")) {
                user.setOK(false);
                int errorCode = JSONHelper.getInt(obj, "ErrorCode");
                if(errorCode == User.Keys.ERROR_USER_UNDEFINED || errorCode == User.Keys.ERROR_WRONG_PASSWORD)
                    user.setErrorMsg(context.getString(R.string.wrong_un_or_pw));
                else
                    user.setErrorMsg(context.getString(R.string.unknown_err));

            } else {
                user.setOK(true);
                user.setBirthdate(JSONHelper.getString(obj, "Birthdate"));
                user.setUserID(JSONHelper.getString(obj, "UserID"));
                user.setDisplayName(JSONHelper.getString(obj, "Displayname"));
                user.setSocialID(JSONHelper.getString(obj, "SocialID"));
                user.setSocialType(JSONHelper.getString(obj, "SocialType"));
                user.setIsPaying(JSONHelper.getString(obj, "isPaying"));
                user.setTimeZone(JSONHelper.getString(obj, "TimeZone"));
                user.setEmail(JSONHelper.getString(obj, "Email"));
                // A missing or non-numeric "RandomizePhotos" is ignored, and the photo position
                // keeps User's default.
                try {
                    user.setPhotoPosition(Integer.valueOf(JSONHelper.getString(obj, "RandomizePhotos")));
                } catch (Exception ex) {

                }
                // Pictures are attached only when UserImageValidator accepts the whole list;
                // otherwise the user keeps its default pictures.
                JSONArray picturesArray = JSONHelper.getJSONArray(obj, "Pictures");
                List<UserImage> meImageList = UserImageTranslator.getImageObject(picturesArray);
                if(UserImageValidator.isValid(meImageList)){
                    user.setPictures(meImageList);
                }

                user.setArtistType(JSONHelper.getString(obj, "ArtistType"));
                user.setDetailInfo(JSONHelper.getString(obj, "DetailInfo"));
                user.setPostFb(JSONHelper.getString(obj, "PostFB"));
                user.setPostTwitter(JSONHelper.getString(obj, "PostTwitter"));
                user.setPreis(JSONHelper.getString(obj, "Preis"));
                user.setWebsite(JSONHelper.getString(obj, "Website"));
                user.setSocialIDOther(JSONHelper.getString(obj, "SocialIDOther"));
                user.setIsAllAges(JSONHelper.getString(obj, "isAllAges"));

                // The role depends only on whether "isArtist" exists, not on its value, so
                // "isArtist": 0 still yields BROADCASTER.
                user.setCurrentRole(JSONHelper.containsKey(obj, "isArtist") == true ?
                        User.UserRole.BROADCASTER : User.UserRole.VIEWER);

                user.setHasMembership(JSONHelper.getInt(obj, "hasMembership"));
            }
        } catch (Exception e) {
            // The user is still returned after this log. Fields set before the failing step keep
            // their values, and later ones stay at their defaults.
            Log.d(LOGTAG, context.getString(R.string.parsing_error));
        }

        return user;
    }
}
