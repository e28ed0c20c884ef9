/*
 * Reads the stream id and the numeric result code from an upload response, and holds the key names
 * for the upload request. Both readers swallow every exception and fall back to a default instead
 * of throwing.
 */
package com.app.livideo.models.translators;

import org.json.JSONObject;

public class ArtistUploadVideoTranslator {
    @SuppressWarnings("unused")
    public final static String CLASSNAME = ArtistUploadVideoTranslator.class
            .getSimpleName().substring(0, 22);

    public static final String PARAM_STREAM_JSON_KEY_ARTIST_ID = "ArtistID";

    public static final String RESPONSE_STREAM_RECYCLING_ID = "RecyclingID";
    public static final String RESPONSE_STREAM_ID = "StreamID";

    public static final String RESPONSE_RETURN_CODE = "Code";

    public static final String PARAM_STREAM_JSON_KEY_HEADLINE = "Headline";

    public static final String PARAM_STREAM_JSON_KEY_TIME = "Time";

    public static final String PARAM_STREAM_JSON_KEY_LOCATION_LA = "Location_LA";

    public static final String PARAM_STREAM_JSON_KEY_LOCATION_LO = "Location_LO";

    public static final String IS_PUBLIC = "isPublic";

    /**
     * Returns null when the string does not parse or lacks "StreamID". It also returns null when
     * the id is not a String, such as a number, because the cast then throws and is caught
     * silently.
     */
    public static String getResult(final String str) {
        String retVal = null;

        try {
            final JSONObject json = new JSONObject(str);
            retVal = (String) json.get(RESPONSE_STREAM_ID);
        } catch (Exception e) {
        }

        return retVal;
    }

    public static int getSuccesscode(final String str) {
        // 3 is returned on any failure; succeeded treats only an Integer 0 as success.
        int retCode = 3;

        try {
            final JSONObject json = new JSONObject(str);
            retCode = (Integer) json.get(RESPONSE_RETURN_CODE);
        } catch (Exception e) {
        }

        return retCode;
    }

    public static boolean succeeded(final String str) {
        return getSuccesscode(str) == 0;
    }
}
