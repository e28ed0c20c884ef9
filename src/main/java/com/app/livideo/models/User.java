/*
 * Holds one user's account, profile and artist details as a serializable bean with plain
 * accessors. Nested constants supply the key names, the integer error codes and the artist
 * category labels, and UserRole lists the three roles a user can hold. Most values are raw
 * strings, and unset fields stay null, or 0 or false for primitives. The one accessor with logic
 * is getPictures, which passes the stored list through UserImageValidator and swaps in a new empty
 * list when the check fails. No serialVersionUID is declared, so field changes alter the computed
 * serialization id.
 */
package com.app.livideo.models;

import com.app.livideo.models.validators.UserImageValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.instagram.InstagramUser;

public class User implements Serializable {

    /**
     * A public field with no accessor; it starts false.
     */
    public boolean hasReportSent;

    /**
     * Lowercase category labels compared as exact strings; TVFILM's value contains spaces and an
     * ampersand, and LIFSTYLE is spelled as it stands.
     */
    public static class ArtistTypes {
        public final static String MUSIC = "music";
        public final static String FASHION = "fashion";
        public final static String COMEDY = "comedy";
        public final static String LIFSTYLE = "lifestyle";
        public final static String MODEL = "model";
        public final static String SPORTS = "sports";
        public final static String TVFILM = "tv & film";
        public final static String RADIO = "radio";
    }

    public static class Keys {
        /**
         * Integer codes, unlike the string keys below; ERROR holds the key name "ErrorCode".
         */
        public static final int ERROR_USER_UNDEFINED = 1;
        public static final int ERROR_WRONG_PASSWORD = 2;
        public static final String IS_ARTIST = "isArtist";
        public static final String PARAMS_USER_ID = "UserID";
        public static final String PARAMS_BIRTHDAY = "Birthdate";
        public static final String PARAMS_API_VERSION = "APIVERSION";
        /**
         * Several pairs share one value (PASSWORD and PARAMS_PASSWORD, SOCIAL_ID and
         * PARAMS_SOCIAL_ID, USER_ID and PARAMS_USER_ID, among others), so either name reaches the
         * same key; editing one of a pair splits them.
         */
        public static final String PASSWORD = "Password";
        public static final String PARAMS_PASSWORD = "Password";
        public static final String DISPLAY_NAME = "Displayname";
        public static final String PARAMS_CODE = "Code";
        public static final String PARAMS_EMAIL = "Email";
        public static final String PARAMS_SOCIAL_ID = "SocialID";
        public static final String PARAMS_SOCIAL_TYPE = "SocialType";
        public static final String SOCIAL_TYPE = "SocialType";
        public static final String SOCIAL_ID = "SocialID";
        public static final String GENDER = "gender";
        public static final String BIRTHDATE = "Birthdate";
        public static final String USER_ID = "UserID";
        public static final String EMAIL = "Email";
        public static final String IS_PAYING = "isPaying";
        public static final String PICTURES = "Pictures";
        public static final String PARAMS_DISPLAY_NAME = "Displayname";
        public static final String PARAMS_DEVICE_ID = "DeviceID";
        public static final String PARAMS_PHONE  = "phoneNumber";
        public static final String PARAMS_IS_PHONE = "isPhone";
        public static final String RANDOMIZE_PHOTO = "RandomizePhotos";
        public static final String ERROR = "ErrorCode";
        public static final String TIME_ZONE = "TimeZone";
        public static final String LANG = "Lang";
    }
    /**
     * Only read through getPictures, which can replace this list.
     */
    private List<UserImage> pictures;

    private String isPaying;
    private String phoneNumber;
    private PaymentInfo paymentInfo;

    private List<Stream> myVideos;

    private String birthdate;

    private String isAllAges;

    private String socialType;

    private String socialID;

    private String displayName;

    private String email;

    private String timeZone;

    private String deviceId;

    private String errorMsg;

    /**
     * A primitive, while setOK takes a Boolean, so passing null to setOK throws
     * NullPointerException when it is unboxed.
     */
    private boolean isOK;

    private String userID;

    /**
     * Null until setCurrentRole runs; it is read back through getUserRole.
     */
    private UserRole currentRole;

    private InstagramUser instagramData;

    /**
     * Starts at -1, unlike the other int fields that default to 0, so callers must handle -1
     * before using it as a list index.
     */
    private int photoPosition = -1;
    private String artistType;

    private String detailInfo;
    private String preis;
    private String postFb;
    private String postTwitter;
    private String website;
    private int hasMembership;

    /**
     * Holds Stream objects, whose equals compares only streamId, so contains or remove on this
     * list match by id.
     */
    private List<Stream> cachedStreams;

    private boolean isEnteredChat;

    private String socialIDOther;

    public String getSocialIDOther() {
        return socialIDOther;
    }

    public void setSocialIDOther(String socialIDOther) {
        this.socialIDOther = socialIDOther;
    }

    public int getHasMembership() {
        return hasMembership;
    }

    public void setHasMembership(int hasMembership) {
        this.hasMembership = hasMembership;
    }

    public boolean isEnteredChat() {
        return isEnteredChat;
    }

    public void setEnteredChat(boolean enteredChat) {
        isEnteredChat = enteredChat;
    }

    public String getArtistType() {
        return artistType;
    }

    public void setArtistType(String artistType) {
        this.artistType = artistType;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getPostFb() {
        return postFb;
    }

    public void setPostFb(String postFb) {
        this.postFb = postFb;
    }

    public String getPostTwitter() {
        return postTwitter;
    }

    public void setPostTwitter(String postTwitter) {
        this.postTwitter = postTwitter;
    }

    public String getPreis() {
        return preis;
    }

    public void setPreis(String preis) {
        this.preis = preis;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public User() {
    }

    public String getIsAllAges() {
        return isAllAges;
    }

    public void setIsAllAges(String isAllAges) {
        this.isAllAges = isAllAges;
    }

    public boolean getOK() {
        return this.isOK;
    }

    /**
     * Unboxes the argument, so null throws rather than storing false.
     */
    public void setOK(Boolean ok) {
        this.isOK = ok;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String bday) {
        this.birthdate = bday;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public String getSocialID() {
        return this.socialID;
    }

    public void setSocialID(String socialID) {
        this.socialID = socialID;
    }

    public String getSocialType() {
        return this.socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public String getIsPaying() {
        return this.isPaying;
    }

    public void setIsPaying(String isPaying) {
        this.isPaying = isPaying;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<UserImage> getPictures() {
        // When UserImageValidator.isValid rejects the current list, the field is replaced by a new
        // empty ArrayList and that same list is returned, so items a caller adds to the result
        // stay stored; the rejected list is dropped.
        return UserImageValidator.isValid(pictures) ? this.pictures : (this.pictures = new ArrayList<UserImage>());
    }

    public void setPictures(List<UserImage> pictures) {
        // No validation runs here; the stored list is checked only on the next getPictures call.
        this.pictures = pictures;
    }

    /**
     * The accessor is spelled getDeviceID while the field is deviceId; the pair reads and writes
     * the same field.
     */
    public String getDeviceID() {
        return deviceId;
    }

    public void setDeviceID(String deviceID) {
        this.deviceId = deviceID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public List<Stream> getCachedStreams() {
        return cachedStreams;
    }

    public void setCachedStreams(List<Stream> cachedStreams) {
        this.cachedStreams = cachedStreams;
    }

    public InstagramUser getInstagramData() {
        return instagramData;
    }

    public void setInstagramData(InstagramUser instagramData) {
        this.instagramData = instagramData;
    }

    public int getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(int photoPosition) {
        this.photoPosition = photoPosition;
    }

    public List<Stream> getMyVideos() {
        return myVideos;
    }

    public void setMyVideos(List<Stream> myVideos) {
        this.myVideos = myVideos;
    }

    /**
     * Named differently from its setter, setCurrentRole, but both use currentRole; it returns null
     * before any role is set.
     */
    public UserRole getUserRole() {
        return currentRole;
    }

    public void setCurrentRole(UserRole currentRole) {
        this.currentRole = currentRole;
    }

    /**
     * Java serializes enum constants by name, so renaming one stops saved User objects that hold
     * it from reading back.
     */
    public enum UserRole {
        VIEWER,
        GUEST,
        BROADCASTER
    }

}
