/*
 * Groups what an artist's page shows, namely the artist, its time line and the viewing user's
 * info; LVSession holds one as its artist page.
 */
package com.app.livideo.models;

import java.util.List;

public class ArtistPage {
    private Artist artist;
    /**
     * Typed as Object, so code reading it must check each entry's type before casting.
     */
    private List<Object> timeLines;
    private User userInfo;

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public List<Object> getTimeLines() {
        return timeLines;
    }

    public void setTimeLines(List<Object> timeLines) {
        this.timeLines = timeLines;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
