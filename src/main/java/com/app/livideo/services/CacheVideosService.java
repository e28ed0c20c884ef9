/*
 * Keeps local copies of a user's stream videos through an HTTP caching proxy and records, in a
 * preference string, which URL maps to which cached file. Clients bind to reach the instance via
 * LocalBinder, and CacheVideosServiceManager then calls startCaching with the stream list. That
 * call compares the list with the stored JSON map, hands proxy URLs of missing videos to
 * ReadFileFromURL, and deletes files of streams no longer listed. As each download completes,
 * onCacheAvailable adds the URL and file path to the map and writes it back, so the preference is
 * the shared record both methods read and rewrite.
 */
package com.app.livideo.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.app.livideo.async_tasks.ReadFileFromURL;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Stream;
import com.app.livideo.utils.DeleteCacheUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.TextUtils;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CacheVideosService extends Service implements CacheListener {

    IBinder mBinder = new LocalBinder();

    Gson gson = new Gson();
    /**
     * Gson needs this captured generic type to parse the stored JSON back into a HashMap of String
     * to String.
     */
    Type type = new TypeToken<HashMap<String, String>>() {
    }.getType();
    private final static String CACHED_VIDEOS_LABEL = "CACHED_VIDEOS_LABEL";

    /**
     * Member which will hold a Session Object
     */
    @Inject
    LVSession mSession;

    /**
     * Member which will hold a Context Object
     */
    @Inject
    Context mContext;

    /**
     * Member which will hold the video cache proxy
     */
    @Inject
    HttpProxyCacheServer mProxy;

    /**
     * Member which will hold the Object that manage this service
     */
    @Inject
    CacheVideosServiceManager cacheVideosServiceManager;

    /**
     * Reloaded from the preference on each startCaching and on each finished download, so it only
     * mirrors the stored map and holds no state of its own between calls.
     */
    protected transient HashMap<String, String> cachedMap;

    public CacheVideosService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The injected fields stay null until this runs, so no caching method may be used before
        // onCreate.
        LVInject.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void stopCaching() {
        ReadFileFromURL.cancelTask();
    }

    public void startCaching(List<Stream> streamsList) {

        // Copying lets the loops below and the session work on a list the caller can no longer
        // change.
        List<Stream> myStreamsList = new ArrayList<>(streamsList);

        // One slot per stream, by index; a stream already in the stored map leaves its slot null.
        String[] cachedUrls = new String[myStreamsList.size()];
        String storedHashMapString = Preferences.getPreference(CACHED_VIDEOS_LABEL, mContext, "");
        if (TextUtils.isNullOrEmpty(storedHashMapString)) {

            cachedMap = new HashMap<>();
            for (int i = 0; i < myStreamsList.size(); i++) {
                mProxy.registerCacheListener(this, myStreamsList.get(i).getUrl());
                cachedUrls[i] = mProxy.getProxyUrl(myStreamsList.get(i).getUrl());
            }
            new ReadFileFromURL().execute(cachedUrls);
        } else {

            cachedMap = gson.fromJson(storedHashMapString, type);
            if (cachedMap != null) {

                boolean needToSave = false;
                boolean needToShiftCache = false;
                // Register the streams that are not cached yet:
                for (int i = 0; i < myStreamsList.size(); i++) {
                    String key = myStreamsList.get(i).getUrl();

                    // Example: stored map {A, B} and list [A, C]: only C is registered here,
                    // giving cachedUrls [null, proxy URL of C]; the loop below then deletes B's
                    // file.
                    if (cachedMap.get(key) == null) {
                        needToShiftCache = true;

                        mProxy.registerCacheListener(this, myStreamsList.get(i).getUrl());
                        cachedUrls[i] = mProxy.getProxyUrl(myStreamsList.get(i).getUrl());
                    }
                }


                // Remove videos of streams that are no longer in the list
                Iterator it = cachedMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String key = (String) pair.getKey();
                    boolean needToDelete = true;
                    for (int x = 0; x < myStreamsList.size(); x++) {
                        if (key.equals(myStreamsList.get(x).getUrl())) {
                            needToDelete = false;
                            break;
                        }
                    }

                    if (needToDelete) {
                        File oldFile = new File(cachedMap.get(key));
                        try {
                            DeleteCacheUtils.cleanDirectory(oldFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that cachedMap.remove would raise mid-loop.
                        it.remove();
                        needToSave = true;
                    }
                }
                if (needToSave) {
                    String newStreamInfo = gson.toJson(cachedMap);
                    Preferences.setPreference(CACHED_VIDEOS_LABEL, newStreamInfo, mContext);
                }
                if (needToShiftCache) {
                    new ReadFileFromURL().execute(cachedUrls);
                } else {
                    // Every listed stream is already cached, so the manager's caching flag is
                    // cleared without starting a task.
                    cacheVideosServiceManager.stopCaching();
                }
            }else{
                cacheVideosServiceManager.stopCaching();
            }
        }
        mSession.getUser().setCachedStreams(myStreamsList);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Partial progress is ignored; only a complete file is written to the map.
        if (percentsAvailable == 100) {
            String storedHashMapString = Preferences.getPreference(CACHED_VIDEOS_LABEL, mContext, "");
            if (TextUtils.isNullOrEmpty(storedHashMapString)) {

                cachedMap = new HashMap<>();
            } else {

                cachedMap = gson.fromJson(storedHashMapString, type);
                // fromJson answers null for the stored text "null"; the map then starts afresh.
                if (cachedMap == null) cachedMap = new HashMap<>();
            }

            // Get the path without the unnecessary .download exp
            String mFilePath = cacheFile.getPath();
            // replace drops every occurrence of .download, so a path such as /c/v.mp4.download
            // becomes /c/v.mp4.
            if (!TextUtils.isNullOrEmpty(mFilePath) && mFilePath.contains(".download")) {
                mFilePath = mFilePath.replace(".download", "");
            }

            // Put the information into the cached map
            cachedMap.put(url, mFilePath);

            // Save our cached map to the preferences as a string for later use
            String newStreamInfo = gson.toJson(cachedMap);
            // Rewriting the whole map keeps entries from earlier downloads, since the map was
            // reread from the preference above.
            Preferences.setPreference(CACHED_VIDEOS_LABEL, newStreamInfo, mContext);
        }
    }

    public class LocalBinder extends Binder {
        public CacheVideosService getService() {
            return CacheVideosService.this;
        }
    }
}
