/*
 * Holds one chat line for an artist: the sender's ID, name and picture URL, plus the text.
 * Equality and hash both use messageId only, so equals and hashCode agree when messages go into
 * lists or hash-based collections.
 */
package com.app.livideo.models;

import java.io.Serializable;

/**
 * Serializable because Stream holds a list of these.
 */
public class ArtistChatMessage implements Serializable {
    /**
     * The identity key; ArtistChatMessageValidator rejects a message whose ID is null or empty.
     */
    private String messageId;
    private String messageUserId;
    private String displayName;
    private String message;
    /**
     * May hold the text "null", which isImageValid treats the same as no picture.
     */
    private String pictureUrl;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageUserId() {
        return messageUserId;
    }

    public void setMessageUserId(String messageUserId) {
        this.messageUserId = messageUserId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Identity is messageId alone, as in Stream, so List.equals tells whether a fetched chat list
     * holds the same messages.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // getClass instead of instanceof, so an instance of a subclass never equals a plain
        // ArtistChatMessage.
        if (this.getClass() != obj.getClass()) return false;
        ArtistChatMessage compareMessage = (ArtistChatMessage) obj;
        if (messageId == null) {
            // Two messages without IDs are equal, e.g. new ArtistChatMessage() equals another new
            // ArtistChatMessage().
            return compareMessage.messageId == null;
        } else {
            return messageId.equals(compareMessage.messageId);
        }
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0, matching equals, which treats all ID-less messages as one.
        return messageId == null ? 0 : messageId.hashCode();
    }
}
