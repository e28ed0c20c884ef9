/*
 * Null-safe checks run before artist message headlines are used: a list passes only when it holds
 * at least one element, and a single headline only when it carries a non-empty artist ID.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.ArtistMessageHeadline;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class ArtistMessageHeadlineValidator {
    public static boolean isValid(List<ArtistMessageHeadline> mArtistMessageList) {
        return mArtistMessageList != null && mArtistMessageList.size() > 0;
    }

    public static boolean isValid(ArtistMessageHeadline mArtistMessageHeadline) {
        return mArtistMessageHeadline != null && !TextUtils.isNullOrEmpty(mArtistMessageHeadline.getArtistId());
    }
}
