/*
 * Holds the data LVSession keeps as its discover data: featured streams, popular artists, latest
 * streams and artists grouped under channel names. Every list starts null until set.
 */
package com.app.livideo.models;

import java.util.LinkedHashMap;
import java.util.List;

public class Discover {
    private List<Stream> features;
    private List<Artist> popularArtists;
    private List<Stream> latestStreams;
    /**
     * LinkedHashMap keeps channel names in insertion order, so iterating shows channels in the
     * order they were put in, which a plain HashMap would not.
     */
    private LinkedHashMap<String, List<Artist>> artistChannels;

    public List<Stream> getFeatures() {
        return features;
    }

    public void setFeatures(List<Stream> features) {
        this.features = features;
    }

    public List<Artist> getPopularArtists() {
        return popularArtists;
    }

    public void setPopularArtists(List<Artist> popularArtists) {
        this.popularArtists = popularArtists;
    }

    public List<Stream> getLatestStreams() {
        return latestStreams;
    }

    public void setLatestStreams(List<Stream> latestStreams) {
        this.latestStreams = latestStreams;
    }

    public LinkedHashMap<String, List<Artist>> getArtistChannels() {
        return artistChannels;
    }

    public void setArtistChannels(LinkedHashMap<String, List<Artist>> artistChannels) {
        this.artistChannels = artistChannels;
    }
}
