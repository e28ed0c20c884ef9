/*
 * Parses an artist's headline-message response into ArtistMessageHeadline objects and builds the
 * request parameters used to fetch them. getMessageList walks the "Messages" array and maps each
 * element with getArtistMessage. It keeps only the headlines that ArtistMessageHeadlineValidator
 * accepts.
 */
package com.app.livideo.models.translators;

import android.util.Log;

import com.app.livideo.models.ArtistMessageHeadline;
import com.app.livideo.models.validators.ArtistMessageHeadlineValidator;
import com.app.livideo.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistMessageHeadlineTranslator {

    public static List<ArtistMessageHeadline> getMessageList(String jsonResponse) {
        List<ArtistMessageHeadline> artistMessageHeadlineList = new ArrayList<>();
        try {
            JSONObject jsonMessages = new JSONObject(jsonResponse);
            // Without a "Messages" key the result is an empty list, not an error.
            if(JSONHelper.containsKey(jsonMessages, "Messages")) {
                JSONArray messagesArray = JSONHelper.getJSONArray(jsonMessages, "Messages");
                for (int i = 0; i < messagesArray.length() ; i++) {
                    JSONObject obj = messagesArray.getJSONObject(i);
                    ArtistMessageHeadline artistMessageHeadline = getArtistMessage(obj);
                    if(ArtistMessageHeadlineValidator.isValid(artistMessageHeadline)) {
                        artistMessageHeadlineList.add(artistMessageHeadline);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is logged, and the headlines accepted before it are still returned.
            Log.d("ERROR", "PARSING ARTIST MESSAGE ERROR");
            e.printStackTrace();
        }
        return artistMessageHeadlineList;
    }

    /**
     * Copies four string fields. What an absent key yields depends on JSONHelper.getString, and
     * the validator then decides whether such a headline is kept.
     */
    private static ArtistMessageHeadline getArtistMessage(JSONObject obj) {
        ArtistMessageHeadline artistMessageHeadline = new ArtistMessageHeadline();
        artistMessageHeadline.setArtistId(JSONHelper.getString(obj, "ArtistID"));
        artistMessageHeadline.setMessage(JSONHelper.getString(obj, "Message"));
        artistMessageHeadline.setNotificationId(JSONHelper.getString(obj, "NotificationID"));
        artistMessageHeadline.setSysct(JSONHelper.getString(obj, "SYSCT"));
        return artistMessageHeadline;
    }

    /**
     * Action and APIVERSION are fixed values, and the artist id is sent under "RID". A HashMap
     * keeps no key order, so callers must not rely on parameter order.
     */
    public static Map<String, String> getHeadlineMessagesParams(String artistID, String userID, String deviceID) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "151");
        params.put("UserID", userID);
        params.put("DeviceID", deviceID);
        params.put("APIVERSION", "1.3");
        params.put("RID", artistID);
        return params;
    }

}
