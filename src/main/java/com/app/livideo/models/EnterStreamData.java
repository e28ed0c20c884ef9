/*
 * Carries the result of entering a stream: a code, a stream URL, a watching ID and the didStar
 * flag.
 */
package com.app.livideo.models;

public class EnterStreamData {
    /**
     * Unset ints default to 0 and didStar to false, so an unfilled object reads as code 0.
     */
    private int code;
    private String url;
    private int watchingId;
    private boolean didStar;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWatchingId() {
        return watchingId;
    }

    public void setWatchingId(int watchingId) {
        this.watchingId = watchingId;
    }

    public boolean isDidStar() {
        return didStar;
    }

    public void setDidStar(boolean didStar) {
        this.didStar = didStar;
    }
}
