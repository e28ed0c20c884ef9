/*
 * Holds one comment on a stream: the stream and comment IDs, text, like count and sysct, all as
 * strings, plus the commenter's user ID, display name and picture ID. Serializable so it can be
 * passed whole; streamId, likes, sysct and userId have setters only.
 */
package com.app.livideo.models;

import java.io.Serializable;

public class StreamComment implements Serializable {
    private String streamId;
    private String commentId;
    /**
     * The like count is held as text and must be parsed before any arithmetic, since nothing here
     * checks that it is numeric.
     */
    private String likes;
    private String message;
    private String sysct;
    private String userId;
    private String displayName;
    /**
     * Holds a picture ID, not a URL as in ArtistChatMessage's pictureUrl.
     */
    private String pictureId;

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSysct(String sysct) {
        this.sysct = sysct;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }
}
