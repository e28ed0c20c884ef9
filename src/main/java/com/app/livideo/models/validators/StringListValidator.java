package com.app.livideo.models.validators;

import java.util.List;

public class StringListValidator {

    /**
     * A null or empty list is invalid. Its strings are not checked.
     */
    public static boolean isValid(List<String> mStrings) {
        return mStrings != null && mStrings.size() > 0;
    }
}
