package com.app.livideo.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.MyStreamsRequestHandeler;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.StreamValidator;

import java.util.List;

public class CacheVideosServiceManager {
    boolean mBound = false;
    CacheVideosService mCacheVideosService;
    Context mContext;
    Runnable mHandler;
    private boolean mIsCaching = false;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBound = true;
            mHandler.run();
            // We've bound to CacheVideosService, cast the IBinder and get the CacheVideosService instance
            CacheVideosService.LocalBinder binder = (CacheVideosService.LocalBinder) service;
            mCacheVideosService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, after which isBound reports false and both startCaching and
            // stopCaching do nothing.
            mCacheVideosService = null;
            mBound = false;
        }
    };

    /**
     * Must be called before startCaching, because BIND_AUTO_CREATE creates the service if needed
     * and isBound stays false until the connection arrives. Once bound, the handler runs at once:
     * a connection that is already bound gets no second onServiceConnected.
     */
    public void init(Context context, Runnable handler) {
        mHandler = handler;
        mContext = context;
        if (mBound) {
            mHandler.run();
            return;
        }

        Intent intent = new Intent(context, CacheVideosService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isBound() {
        return mBound;
    }

    public void startCaching(Activity activity, LVSession session, RequestQueue mRequestQueue) {
        // Ignored unless bound and idle, so repeated calls never send a second stream request
        // while caching runs.
        if (isBound() && !mIsCaching) {
            APICalls.requestCachedStreams(activity, mContext, session, mRequestQueue, new MyStreamsRequestHandeler() {
                @Override
                public void RunCompleted(List<Stream> myStreamsList) {
                    // An invalid list leaves mIsCaching false, so a later call can try again.
                    if (!StreamValidator.isValid(myStreamsList)) {
                        return;
                    }
                    mIsCaching = true;
                    // Starting as well as binding keeps the service alive after unbinding, and
                    // onStartCommand returns START_STICKY.
                    mContext.startService(new Intent(mContext, CacheVideosService.class));
                    // When the service is bounded, we start caching
                    mCacheVideosService.startCaching(myStreamsList);
                }
            });
        }
    }


    public void stopCaching() {
        if (isCaching()) {
            mIsCaching = false;
            mCacheVideosService.stopCaching();
        }
    }

    public boolean isCaching() {
        return isBound() && mIsCaching;
    }

}
