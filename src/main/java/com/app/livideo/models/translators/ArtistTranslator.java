package com.app.livideo.models.translators;

import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistPicture;
import com.app.livideo.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON keys read for one artist object (all values as strings unless noted):
 *   "ArtistID"     artist id
 *   "Displayname"  display name
 *   "ArtistType"   one of User.ArtistTypes
 *   "isHero"       "1" or "0" (an integer text)
 *   "isWatching"   "1" or "0" (an integer text)
 *   "isFavorite"   "1" for true, anything else false
 *   "isSubscribed" "1" for true, anything else false
 *   "isAllAges"    "1" all ages, "0" not (kept as text)
 *   "Pictures"     array of {"PictureID": "...", "URL": "..."}, the last one is the current picture
 */
public class ArtistTranslator {

    /**
     * Returns null for a null object, so a stream without "Artist" keeps a null artist. A missing
     * or non-numeric flag reads as 0 or false, and a bad "Pictures" array leaves the pictures
     * read so far.
     */
    public static Artist getArtist(JSONObject obj) {
        if (obj == null) return null;
        Artist artist = new Artist();
        artist.setArtistId(JSONHelper.getString(obj, "ArtistID"));
        artist.setDisplayName(JSONHelper.getString(obj, "Displayname"));
        artist.setArtistType(JSONHelper.getString(obj, "ArtistType"));
        artist.setIsHero(getFlag(obj, "isHero"));
        artist.setIsWatching(getFlag(obj, "isWatching"));
        artist.setIsFavorite(getFlag(obj, "isFavorite") == 1);
        artist.setIsSubscribed(getFlag(obj, "isSubscribed") == 1);
        artist.setIsAllAges(JSONHelper.getString(obj, "isAllAges"));
        List<ArtistPicture> pictures = new ArrayList<>();
        try {
            if (JSONHelper.containsKey(obj, "Pictures")) {
                JSONArray picturesArray = JSONHelper.getJSONArray(obj, "Pictures");
                for (int i = 0; i < picturesArray.length(); i++) {
                    JSONObject pictureObj = picturesArray.getJSONObject(i);
                    ArtistPicture picture = new ArtistPicture();
                    picture.setPictureId(JSONHelper.getString(pictureObj, "PictureID"));
                    picture.setUrl(JSONHelper.getString(pictureObj, "URL"));
                    pictures.add(picture);
                }
            }
        } catch (Exception ex) {

        }
        artist.setArtistPictures(pictures);
        return artist;
    }

    private static int getFlag(JSONObject obj, String key) {
        try {
            return Integer.valueOf(JSONHelper.getString(obj, key));
        } catch (Exception ex) {
            return 0;
        }
    }
}
