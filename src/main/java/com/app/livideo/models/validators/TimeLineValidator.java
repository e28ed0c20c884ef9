package com.app.livideo.models.validators;

import java.util.List;

public class TimeLineValidator {

    /**
     * A null or empty time line is invalid. Its Stream and ArtistPicture entries are not checked.
     */
    public static boolean isValid(List<Object> mTimeLines) {
        return mTimeLines != null && mTimeLines.size() > 0;
    }
}
