/*
 * Static checks run before chat messages are shown: a message needs an id, a picture needs a URL,
 * and a list needs at least one entry.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class ArtistChatMessageValidator {

    /**
     * A message is valid only when it has a non-empty message ID.
     */
    public static boolean isValid(ArtistChatMessage mArtistChatMessage) {
        return mArtistChatMessage != null && !TextUtils.isNullOrEmpty(mArtistChatMessage.getMessageId());
    }

    public static boolean isImageValid(ArtistChatMessage mArtistChatMessage) {
        // The URL text "null", in any letter case, counts as no picture.
        return mArtistChatMessage != null
                && !TextUtils.isNullOrEmpty(mArtistChatMessage.getPictureUrl())
                && !mArtistChatMessage.getPictureUrl().equalsIgnoreCase("null");
    }

    public static boolean isValid(List<ArtistChatMessage> mArtistChatMessages) {
        // Only the size is checked; its entries may still fail the single-message isValid.
        return mArtistChatMessages != null && mArtistChatMessages.size() > 0;
    }
}
