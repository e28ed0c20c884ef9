/*
 * Maps a "Streams" response array into Stream objects, keeping only those that StreamValidator
 * accepts. getStream is public and copies each field from one stream element. It delegates the
 * nested "Artist" object to ArtistTranslator. Most values stay strings, and only "isPublic"
 * becomes a boolean.
 */
package com.app.livideo.models.translators;

import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamTranslator {

    public static List<Stream> getStreams(String jsonResponse) {
        List<Stream> streams = new ArrayList<>();
        try {
            JSONObject jsonStreams = new JSONObject(jsonResponse);
            if(JSONHelper.containsKey(jsonStreams, "Streams")) {
                JSONArray streamsArray = JSONHelper.getJSONArray(jsonStreams,"Streams");
                for (int i = 0; i < streamsArray.length() ; i++) {
                    JSONObject obj = streamsArray.getJSONObject(i);
                    Stream stream = getStream(obj);
                    if(StreamValidator.isValid(stream)) {
                        streams.add(stream);
                    }
                }
            }
        } catch (Exception ex) {

        }
        // Exceptions are dropped without any log, so this list holds only the streams added before
        // a failing element. It is empty if the string does not parse.
        return streams;
    }

    public static Stream getStream(JSONObject obj) {
        Stream stream = new Stream();
        stream.setStreamId(JSONHelper.getString(obj, "StreamID"));
        stream.setHeadline(JSONHelper.getString(obj, "Headline"));
        stream.setTime(JSONHelper.getString(obj, "Time"));
        // Location_LO feeds setLongitute and Location_LA feeds setLatitude; swapping the keys
        // would exchange the two coordinates.
        stream.setLongitute(JSONHelper.getString(obj, "Location_LO"));
        stream.setLatitude(JSONHelper.getString(obj, "Location_LA"));
        stream.setArtistId(JSONHelper.getString(obj, "ArtistID"));
        stream.setDelayed(JSONHelper.getString(obj, "Delayed"));
        stream.setIsStreaming(JSONHelper.getString(obj, "isStreaming"));
        stream.setSysct(JSONHelper.getString(obj, "SYSCT"));
        stream.setRecycledId(JSONHelper.getString(obj, "RecycledID"));
        stream.setDuration(JSONHelper.getString(obj, "Duration"));
        stream.setLikes(JSONHelper.getString(obj, "Likes"));
        stream.setMessage(JSONHelper.getString(obj, "Message"));
        stream.setSessionId(JSONHelper.getString(obj, "SessionID"));
        stream.setUrl(JSONHelper.getString(obj, "URL"));
        stream.setUserId(JSONHelper.getString(obj, "UserID"));
        stream.setStreamsLeft(JSONHelper.getString(obj, "StreamsLeft"));
        stream.setDisplayName(JSONHelper.getString(obj, "Displayname"));
        stream.setArtist(ArtistTranslator.getArtist(JSONHelper.getJSONObject(obj, "Artist")));
        // isPublic is true only when the value parses to the integer 1. "1" gives true and "0"
        // gives false. Text such as "true" makes Integer.valueOf throw, which is caught and stored
        // as false.
        try {
            stream.setIsPublic(Integer.valueOf(JSONHelper.getString(obj,"isPublic")) == 1);
        } catch (Exception ex) {
            stream.setIsPublic(false);
        }
        return stream;
    }

}
