package com.app.livideo.models.translators;

import com.app.livideo.models.UserImage;
import com.app.livideo.models.validators.UserImageValidator;
import com.app.livideo.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserImageTranslator {

    /**
     * Reads {"PictureID": "...", "URL": "..."} elements in array order. Never returns null: a null
     * array gives an empty list, an error partway keeps the pictures read so far, and pictures
     * rejected by UserImageValidator are skipped.
     */
    public static List<UserImage> getImageObject(JSONArray picturesArray) {
        List<UserImage> userImages = new ArrayList<>();
        if (picturesArray == null) return userImages;
        try {
            for (int i = 0; i < picturesArray.length(); i++) {
                JSONObject obj = picturesArray.getJSONObject(i);
                UserImage userImage = new UserImage();
                userImage.setPictureId(JSONHelper.getString(obj, "PictureID"));
                userImage.setUrl(JSONHelper.getString(obj, "URL"));
                if (UserImageValidator.isValid(userImage)) {
                    userImages.add(userImage);
                }
            }
        } catch (Exception ex) {

        }
        return userImages;
    }
}
