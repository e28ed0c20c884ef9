/*
 * Turns a response with a "Missed" array into a list of per-artist missed stream counts. Each
 * element is mapped through getMissedStreamCount, and only entries that MissedStreamCountValidator
 * accepts are kept. A missing "Missed" key gives an empty list.
 */
package com.app.livideo.models.translators;

import android.util.Log;

import com.app.livideo.models.MissedStreamCount;
import com.app.livideo.models.validators.MissedStreamCountValidator;
import com.app.livideo.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissedStreamCountTranslator {

    public static List<MissedStreamCount> getMissedStreamsCount(String jsonResponse) {
        List<MissedStreamCount> missedStreamCounts = new ArrayList<>();
        try {
            JSONObject jsonMissedStreamCount = new JSONObject(jsonResponse);
            if(JSONHelper.containsKey(jsonMissedStreamCount, "Missed")) {
                JSONArray missedStreamCountArray = JSONHelper.getJSONArray(jsonMissedStreamCount,"Missed");
                for (int i = 0; i < missedStreamCountArray.length() ; i++) {
                    JSONObject obj = missedStreamCountArray.getJSONObject(i);
                    MissedStreamCount missedStreamCount = getMissedStreamCount(obj);
                    if(MissedStreamCountValidator.isValid(missedStreamCount)) {
                        missedStreamCounts.add(missedStreamCount);
                    }
                }
            }
        } catch (Exception e) {
            // Logs through Log.wtf without the stack trace and returns the counts collected before
            // the failing element.
            Log.wtf("ERROR", "PARSING Missed Stream Count error.");
        }
        return missedStreamCounts;
    }

    private static MissedStreamCount getMissedStreamCount(JSONObject obj) {
        MissedStreamCount missedStreamCount = new MissedStreamCount();
        missedStreamCount.setArtistId(JSONHelper.getString(obj, "ArtistID"));
        // The count stays a string as sent; no numeric parsing happens here, so callers must
        // convert it themselves.
        missedStreamCount.setCount(JSONHelper.getString(obj, "Count"));
        return missedStreamCount;
    }
}
