package com.app.livideo.models.validators;

import com.app.livideo.models.UserImage;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class UserImageValidator {

    /**
     * A picture is valid only when it has a non-empty URL. A picture just added from the device
     * has its local URL but no picture ID until the upload finishes, and still counts as valid.
     */
    public static boolean isValid(UserImage mUserImage) {
        return mUserImage != null && !TextUtils.isNullOrEmpty(mUserImage.getUrl());
    }

    /**
     * A null or empty list is invalid. Its entries are not checked.
     */
    public static boolean isValid(List<UserImage> mUserImages) {
        return mUserImages != null && mUserImages.size() > 0;
    }
}
