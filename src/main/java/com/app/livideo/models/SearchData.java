/*
 * Holds one search result, the matching artists and streams, as LVSession keeps it; either list is
 * null until set.
 */
package com.app.livideo.models;

import java.util.List;

public class SearchData {
    private List<Artist> artists;
    private List<Stream> streams;

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }
}
