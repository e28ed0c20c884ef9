/*
 * Holds one artist as ArtistTranslator builds it from the API's artist JSON, and as LVSession
 * keeps it as its current artist and in its artist lists. ArtistValidator accepts an artist only
 * with a non-empty artistId, and every other field may stay null, zero or false.
 */
package com.app.livideo.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable: travels as the "Artist" Intent extra and sits inside Stream. The chat lists are
 * filled by the screens, not by ArtistTranslator.
 */
public class Artist implements Serializable {
    /**
     * From "ArtistID"; the only field ArtistValidator checks, so an artist without it counts as
     * invalid everywhere that validator is used.
     */
    private String artistId;
    private String displayName;
    private String artistType;
    /**
     * 1 or 0, compared with == 1.
     */
    private int isHero;
    /**
     * Read like isHero, as integer text from "isWatching", and left at 0 when the key is missing
     * or not a number.
     */
    private int isWatching;
    /**
     * True only when "isFavorite" parses to 1; "0", a missing key or "yes" all give false, and
     * isSubscribed is read the same way.
     */
    private boolean isFavorite;
    private boolean isSubscribed;
    /**
     * "1" for all ages, "0" when the content is not (same values as User's isAllAges).
     */
    private String isAllAges;
    /**
     * Never null when built by ArtistTranslator, since an artist without "Pictures" gets an empty
     * list, so use ArtistPictureValidator rather than a null check; each element is serialized
     * with the artist, which ArtistPicture allows.
     */
    private List<ArtistPicture> artistPictures;
    private List<ArtistChatMessage> previewChatMessageList;
    /**
     * ArtistChatMessage.equals compares by messageId alone, so two of these lists are equal when
     * they hold the same IDs in the same order, even if the texts differ.
     */
    private List<ArtistChatMessage> chatMessageList;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getArtistType() {
        return artistType;
    }

    public void setArtistType(String artistType) {
        this.artistType = artistType;
    }

    public int getIsHero() {
        return isHero;
    }

    public void setIsHero(int isHero) {
        this.isHero = isHero;
    }

    public int getIsWatching() {
        return isWatching;
    }

    public void setIsWatching(int isWatching) {
        this.isWatching = isWatching;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getIsAllAges() {
        return isAllAges;
    }

    public void setIsAllAges(String isAllAges) {
        this.isAllAges = isAllAges;
    }

    public List<ArtistPicture> getArtistPictures() {
        return artistPictures;
    }

    public void setArtistPictures(List<ArtistPicture> artistPictures) {
        this.artistPictures = artistPictures;
    }

    public List<ArtistChatMessage> getPreviewChatMessageList() {
        return previewChatMessageList;
    }

    public void setPreviewChatMessageList(List<ArtistChatMessage> previewChatMessageList) {
        this.previewChatMessageList = previewChatMessageList;
    }

    public List<ArtistChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public void setChatMessageList(List<ArtistChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }
}
