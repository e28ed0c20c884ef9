package com.app.livideo.fragments;

import android.content.Context;
import android.net.Uri;

import com.app.livideo.R;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.utils.UrlBuilder;

/**
 * Go live (recording type 0). No streaming client is built in: the video is recorded locally like
 * the others and uploaded when done; the status names the streaming server that the live video is
 * meant for, from the streamer settings or else the app's server host.
 */
public class GoLiveFragment extends RecordFragment {

    @Override
    boolean isGoingLive() {
        return true;
    }

    @Override
    String recordingStatusText() {
        // Without a streamer setting: the streaming server's folder on the app's server host.
        String streamingServer = "rtmp://" + Uri.parse(UrlBuilder.DEFAULT_HOST.getBaseUrl()).getHost() + "/"
                + SplashActivity.mStreamingServer;
        String url = getActivity().getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE)
                .getString(Constants.URL_LINK, streamingServer);
        return getString(R.string.record_status_live, url);
    }
}
