package com.app.livideo.models.validators;

import com.app.livideo.models.User;
import com.app.livideo.utils.TextUtils;

public class UserValidator {

    /**
     * A user is valid only when it has a non-empty user ID.
     */
    public static boolean isValid(User mUser) {
        return mUser != null && !TextUtils.isNullOrEmpty(mUser.getUserID());
    }
}
