/*
 * Holds one headline message for an artist: the artist ID, message text, notification ID and
 * sysct. Only artistId can be read back; the other three fields have setters only.
 */
package com.app.livideo.models;

public class ArtistMessageHeadline {
    private String artistId;
    private String message;
    private String notificationId;
    private String sysct;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setSysct(String sysct) {
        this.sysct = sysct;
    }
}
