/*
 * Turns JSON responses whose "Data" array holds place records into lists of continents, countries
 * and cities, and reads the numeric "Code" of a send response. Each list method parses the whole
 * string and walks the array in order. It returns whatever it collected before any failure, so a
 * malformed string gives an empty list instead of an exception. Country and city names pass
 * through TextUtils.toCamelCase before they are returned, and getCitiesList filters the same array
 * by a country name.
 */
package com.app.livideo.models.translators;

import com.app.livideo.utils.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistConnectTranslator {
    /**
     * Keeps only the first 22 characters of the simple class name.
     */
    @SuppressWarnings("unused")
    public final static String CLASSNAME = ArtistConnectTranslator.class
            .getSimpleName().substring(0, 22);

    public static final String RESPONSE_DATA_JSON_OBJ_NAME = "Data";

    public static final String RESPONSE_DATA_CONTINENT = "Continent";

    public static final String RESPONSE_DATA_COUNT = "Count";

    public static final String RESPONSE_DATA_CITY = "City";

    public static final String RESPONSE_DATA_LOCATION = "Country";

    public static final String RESPONSE_RETURN_CODE = "Code";

    /**
     * Returns the "Continent" value of each array element as text, in array order and with
     * duplicates kept. An element that lacks the key, or is not a JSON object, throws inside the
     * loop and ends it. The entries added before that element stay in the result.
     */
    public static List<String> getContinentsList(final String str) {
        final List<String> result = new ArrayList<String>();

        try {
            final JSONObject jObj = new JSONObject(str);
            final JSONArray json = jObj
                    .getJSONArray(RESPONSE_DATA_JSON_OBJ_NAME);

            for (int i = 0; i < json.length(); i++) {
                final JSONObject jsonObject = (JSONObject) json.get(i);

                result.add(jsonObject.get(RESPONSE_DATA_CONTINENT).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a country list with the United States first, as the camel-cased form of its name. The
     * first loop takes that entry, and the second loop collects every other country. For Germany,
     * United States, France, Germany the result is United States, Germany, France, because the
     * linked sets drop repeats but keep first-seen order.
     */
    public static List<String> getLocationsList(final String str) {
        final Set<String> hsetUnitedSatates = new LinkedHashSet<String>();

        final Set<String> hsetOther = new LinkedHashSet<String>();

        final Set<String> tempHset = new LinkedHashSet<String>();

        try {
            final JSONObject jObj = new JSONObject(str);
            final JSONArray json = jObj
                    .getJSONArray(RESPONSE_DATA_JSON_OBJ_NAME);

            int i = 0;
            for (i = 0; i < json.length(); i++) {
                final JSONObject jsonObject = (JSONObject) json.get(i);

                if (jsonObject.get(RESPONSE_DATA_LOCATION).toString()
                        .replaceAll("\\s+", "").toLowerCase()
                        .contains("unitedstates")) {
                    hsetUnitedSatates.add(TextUtils.toCamelCase(jsonObject.get(
                            RESPONSE_DATA_LOCATION).toString()));
                    // Only the first match is taken. Later spellings of the United States are not
                    // added here, and the second loop skips every element that matches.
                    break;
                }
            }

            for (i = 0; i < json.length(); i++) {
                final JSONObject jsonObject = (JSONObject) json.get(i);

                if (!jsonObject.get(RESPONSE_DATA_LOCATION).toString()
                        .replaceAll("\\s+", "").toLowerCase()
                        .contains("unitedstates")) {
                    hsetOther.add(TextUtils.toCamelCase(jsonObject.get(
                            RESPONSE_DATA_LOCATION).toString()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The merge runs outside the try, so a failure partway still returns the countries
        // gathered so far, with the United States first.
        tempHset.addAll(hsetUnitedSatates);
        tempHset.addAll(hsetOther);

        return new ArrayList<String>(tempHset);
    }

    public static List<String> getCitiesList(final String str, final String country) {
        final List<String> result = new ArrayList<String>();

        try {
            final JSONObject jObj = new JSONObject(str);
            final JSONArray json = jObj
                    .getJSONArray(RESPONSE_DATA_JSON_OBJ_NAME);

            for (int i = 0; i < json.length(); i++) {
                final JSONObject jsonObject = (JSONObject) json.get(i);

                // This is an exact case-insensitive match against the raw "Country" text. Unlike
                // getLocationsList, whitespace is not stripped, so "United  States" does not equal
                // "United States".
                if (jsonObject.get(RESPONSE_DATA_LOCATION).toString()
                        .equalsIgnoreCase(country)) {
                    result.add(TextUtils.toCamelCase(jsonObject.get(
                            RESPONSE_DATA_CITY).toString()));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getMessageSentSuccesscode(final String str) {
        // 3 is the fallback when the string does not parse, has no "Code", or holds a value that
        // is not an Integer. In that last case the cast throws ClassCastException, which is
        // caught.
        int retCode = 3;

        try {
            final JSONObject json = new JSONObject(str);
            retCode = (Integer) json.get(RESPONSE_RETURN_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retCode;
    }


    public static boolean messageSuccessfullySent(final String str) {
        // True only when "Code" is exactly the integer 0; the fallback 3 counts as failure.
        return getMessageSentSuccesscode(str) == 0;
    }
}
