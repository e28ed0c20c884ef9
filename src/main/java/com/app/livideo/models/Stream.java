/*
 * Holds one stream record as a serializable bean, with most values kept as raw strings and the
 * nested Keys class giving the external key name for each one. Identity rests on streamId alone,
 * because equals and hashCode both read only that field, so lists and sets of streams match
 * entries by id. Comments are reached two ways: a list of ArtistChatMessage held directly, and a
 * StreamCommentList that the getter creates on first use. No serialVersionUID is declared, so the
 * serialization id Java computes changes whenever the fields change.
 */
package com.app.livideo.models;

import java.io.Serializable;
import java.util.List;

public class Stream implements Serializable{
    /**
     * The only field that equals and hashCode read; changing it while the object sits in a
     * hash-based collection leaves it under the old bucket.
     */
    String streamId;
    String headline;
    String sessionId;
    String time;
    /**
     * Spelled as it stands here and in its accessors; it pairs with Keys.LONGITUDE, whose value is
     * "Location_LO".
     */
    String longitute;
    String latitude;
    String artistId;
    /**
     * The flags and counters delayed, isStreaming and likes are kept as strings, so callers must
     * parse them before testing or doing arithmetic.
     */
    String delayed;
    String isStreaming;
    String sysct;
    String recycledId;
    String message;
    String likes;
    String userId;
    String url;
    String displayName;
    /**
     * A primitive, so it reads false until setIsPublic is called.
     */
    private boolean isPublic;

    /**
     * Package-private and null until set or first read through getStreamCommentList.
     */
    StreamCommentList streamCommentList;

    /**
     * Separate from streamCommentList and not created lazily, so getStreamComments can return
     * null.
     */
    private List<ArtistChatMessage> streamComments;
    /**
     * An int that defaults to 0 until set.
     */
    private int watchingId;
    private boolean didStar;

    private Artist artist;

    private String duration;

    private String streamsLeft;

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<ArtistChatMessage> getStreamComments() {
        return streamComments;
    }

    public void setStreamComments(List<ArtistChatMessage> streamComments) {
        this.streamComments = streamComments;
    }

    public boolean isDidStar() {
        return didStar;
    }

    public void setDidStar(boolean didStar) {
        this.didStar = didStar;
    }

    public StreamCommentList getStreamCommentList() {
        // Lazy creation means this getter does not return null: after setStreamCommentList(null),
        // the next call installs a fresh empty StreamCommentList and keeps it.
        if (streamCommentList == null) streamCommentList = new StreamCommentList();
        return streamCommentList;
    }

    public void setStreamCommentList(StreamCommentList streamCommentList) {
        this.streamCommentList = streamCommentList;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLongitute() {
        return longitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getDelayed() {
        return delayed;
    }

    public void setDelayed(String delayed) {
        this.delayed = delayed;
    }

    public String getIsStreaming() {
        return isStreaming;
    }

    public void setIsStreaming(String isStreaming) {
        this.isStreaming = isStreaming;
    }

    public String getSysct() {
        return sysct;
    }

    public void setSysct(String sysct) {
        this.sysct = sysct;
    }

    public String getRecycledId() {
        return recycledId;
    }

    public void setRecycledId(String recycledId) {
        this.recycledId = recycledId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getStreamsLeft() {
        return streamsLeft;
    }

    public void setStreamsLeft(String streamsLeft) {
        this.streamsLeft = streamsLeft;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // An exact class match is required, so an instance of a subclass never equals a plain
        // Stream.
        if (this.getClass() != obj.getClass()) return false;
        Stream compareStream = (Stream)obj;
        if (streamId == null){
            return compareStream.streamId == null;
        }else{
            return streamId.equals(compareStream.streamId);
        }
    }

    @Override
    public int hashCode() {
        // Adds the id's hash to 106 and then adds 53. With id "a" (hash 97) the result is 106 + 97
        // + 53 = 256, and a null id gives 159. Equal ids always give equal hashes, which keeps
        // this consistent with equals, and int overflow only wraps.
        int hash = 106;
        if (streamId != null){
            hash += streamId.hashCode();
        }
        return 53 + hash;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * String key names for each stream value; RID, STREAMS, STREAM, DO_STAR and STARS have no
     * matching field in this class.
     */
    public static class Keys{
        public static final String STREAM_ID = "StreamID";
        public static final String HEADLINE = "Headline";

        public static final String RID = "RID";
        public static final String STREAMS = "Streams";
        public static final String STREAM = "Stream";
        public static final String SESSION_ID = "SessionID";
        public static final String TIME = "Time";
        public static final String LONGITUDE = "Location_LO";
        public static final String LATITUDE = "Location_LA";
        public static final String ARTIST_ID = "ArtistID";
        public static final String DELAYED = "Delayed";
        public static final String IS_STREAMING = "isStreaming";
        public static final String SYSCT = "SYSCT";
        public static final String RECYCLED_ID = "RecycledID";
        public static final String MESSAGE = "Message";
        public static final String LIKES = "Likes";
        public static final String USER_ID = "UserID";
        public static final String URL = "URL";
        public static final String WATCHING_ID = "WatchingID";
        public static final String STREAMS_LEFT = "StreamsLeft";
        public static final String DISPLAY_NAME = "Displayname";
        public static final String DO_STAR = "DoStar";
        public static final String DID_STAR = "DidStar";
        public static final String STARS = "Stars";
        public static final String IS_PUBLIC = "isPublic";
        public static final String DURATION = "Duration";
    }
}
