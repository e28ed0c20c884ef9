/*
 * Null-safe checks for missed stream counts: a single count needs a non-empty artist ID, and a
 * list needs at least one element, whatever those elements hold.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.MissedStreamCount;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class MissedStreamCountValidator {
    public static boolean isValid(MissedStreamCount mMissedStreamCount) {
        return mMissedStreamCount != null && !TextUtils.isNullOrEmpty(mMissedStreamCount.getArtistId());
    }

    public static boolean isValid(List<MissedStreamCount> mMissedStreamCounts) {
        return mMissedStreamCounts != null && mMissedStreamCounts.size() > 0;
    }
}
