package com.app.livideo.lv_app;

import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.Discover;
import com.app.livideo.models.SearchData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.net.LVStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's in-memory session, one instance for the whole app (provided by the Dagger module).
 * Nothing here is stored on disk; clearSession() on logout resets every field.
 */
public class LVSession {

    /**
     * Starts as an empty User, so the sign-up screens can fill it before any login sets one.
     */
    private User user = new User();
    private List<String> artistTypesList;
    private List<Artist> subscribedArtistList;
    private List<Artist> artistChannelsList;
    private Artist currentArtist;
    private ArtistPage artistPage;
    private Runnable currentRunnable;
    private SearchData searchData;
    private Discover discoverData;
    private List<Stream> myTimeLines;
    private HashMap<String, String> artistImageHolder = new HashMap<>();
    /**
     * Requests that failed for want of a network; NoInternetActivity sends them again.
     */
    private ArrayList<LVStringRequest> delayedAPIRequestList;

    public LVSession() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getArtistTypesList() {
        return artistTypesList;
    }

    public void setArtistTypesList(List<String> artistTypesList) {
        this.artistTypesList = artistTypesList;
    }

    public List<Artist> getSubscribedArtistList() {
        return subscribedArtistList;
    }

    public void setSubscribedArtistList(List<Artist> subscribedArtistList) {
        this.subscribedArtistList = subscribedArtistList;
    }

    public List<Artist> getArtistChannelsList() {
        return artistChannelsList;
    }

    public void setArtistChannelsList(List<Artist> artistChannelsList) {
        this.artistChannelsList = artistChannelsList;
    }

    public Artist getCurrentArtist() {
        return currentArtist;
    }

    public void setCurrentArtist(Artist currentArtist) {
        this.currentArtist = currentArtist;
    }

    public void setArtistPage(ArtistPage artistPage) {
        this.artistPage = artistPage;
    }

    public Runnable getCurrentRunnable() {
        return currentRunnable;
    }

    public void setCurrentRunnable(Runnable currentRunnable) {
        this.currentRunnable = currentRunnable;
    }

    public SearchData getSearchData() {
        return searchData;
    }

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    public Discover getDiscoverData() {
        return discoverData;
    }

    public void setDiscoverData(Discover discoverData) {
        this.discoverData = discoverData;
    }

    public List<Stream> getMyTimeLines() {
        return myTimeLines;
    }

    public void setMyTimeLines(List<Stream> myTimeLines) {
        this.myTimeLines = myTimeLines;
    }

    public HashMap<String, String> getArtistImageHolder() {
        return artistImageHolder;
    }

    /**
     * Never returns null: after setDelayedAPIRequestList(null) the next call starts a new empty
     * list, so a failing request can always add itself.
     */
    public ArrayList<LVStringRequest> getDelayedAPIRequestList() {
        if (delayedAPIRequestList == null) delayedAPIRequestList = new ArrayList<>();
        return delayedAPIRequestList;
    }

    public void setDelayedAPIRequestList(ArrayList<LVStringRequest> delayedAPIRequestList) {
        this.delayedAPIRequestList = delayedAPIRequestList;
    }

    /**
     * Logout: back to a fresh session with an empty User.
     */
    public void clearSession() {
        user = new User();
        artistTypesList = null;
        subscribedArtistList = null;
        artistChannelsList = null;
        currentArtist = null;
        artistPage = null;
        currentRunnable = null;
        searchData = null;
        discoverData = null;
        myTimeLines = null;
        artistImageHolder = new HashMap<>();
        delayedAPIRequestList = null;
    }
}
