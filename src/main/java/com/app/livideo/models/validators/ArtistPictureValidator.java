package com.app.livideo.models.validators;

import com.app.livideo.models.ArtistPicture;

import java.util.List;

public class ArtistPictureValidator {

    /**
     * A null or empty list is invalid. Its entries are not checked.
     */
    public static boolean isValid(List<ArtistPicture> mArtistPictures) {
        return mArtistPictures != null && mArtistPictures.size() > 0;
    }
}
