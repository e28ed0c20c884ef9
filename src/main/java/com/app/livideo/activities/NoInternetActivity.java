package com.app.livideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.net.LVStringRequest;
import com.app.livideo.utils.AndroidUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * If user's internet is not good
 */
public class NoInternetActivity extends AppCompatActivity
{
    /**
     * Fields are package-visible because the generated adapter in this package assigns them
     * directly.
     */
    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;
    // flag set when the app finds out that it has internet
    private boolean deviceHasInternet = false;
    // app is currently in background or not
    private boolean isBackground = false;

    /**
     * Must come after setContentView and inject, because the polling callback reads mContext and
     * mSession.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        LVInject.inject(this);
        ConstantlyCheckInternetConnection();
    }

    /**
     * checks the connection every second and pushes all the delayed requests when internet comes back
     */
    private void ConstantlyCheckInternetConnection()
    {
        // Polling stops once internet is found or while paused. onResume clears isBackground and
        // starts it again.
        if(!deviceHasInternet && !isBackground)
            new Handler().postDelayed(new Runnable()
            {
                // Runs on the thread that created the Handler, here the main thread, so the two
                // flags need no locking.
                public void run()
                {
                    // am having internet now, send all the delayed requests
                    if(AndroidUtils.isNetworkAvailable(mContext))
                    {
                        deviceHasInternet = true;
                        // Queued requests are sent in list order.
                        ArrayList<LVStringRequest> mRequestList = mSession.getDelayedAPIRequestList();
                        if (mRequestList != null && !mRequestList.isEmpty())
                        {
                            for (int i = 0; i < mRequestList.size(); i++)
                                mRequestQueue.add(mRequestList.get(i));
                            // The list is cleared after queueing so the same requests are never
                            // sent a second time.
                            mSession.setDelayedAPIRequestList(null);
                        }
                        // The activity closes even when no requests were waiting.
                        finish();
                    }
                    else
                        ConstantlyCheckInternetConnection();
                }
            }, 1000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // If internet was found while paused, the polling already stopped, so the activity just
        // closes.
        if (!deviceHasInternet)
        {
            if (isBackground)
                isBackground = false;
            ConstantlyCheckInternetConnection();
        }
        // basically close the activity and continue anyway
        else
            finish();
    }

    @Override
    public void onBackPressed()
    {
        // don't go back if app has no internet
        if(AndroidUtils.isNetworkAvailable(mContext))
            super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The next pending check sees this flag and stops rescheduling itself.
        isBackground = true;
    }
}
