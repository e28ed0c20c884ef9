/*
 * An artist page passes only when it exists and both its artist and its timelines pass their own
 * validators.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.ArtistPage;

public class ArtistPageValidator {

    public static boolean isValid(ArtistPage mArtistPage) {
            return mArtistPage != null && ArtistValidator.isValid(mArtistPage.getArtist()) && TimeLineValidator.isValid(mArtistPage.getTimeLines());
    }
}
