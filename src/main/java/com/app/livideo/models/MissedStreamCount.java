/*
 * Pairs an artist ID with a missed-stream count kept as text; only the artist ID has a getter.
 */
package com.app.livideo.models;

public class MissedStreamCount {
    private String artistId;
    private String count;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
