package com.app.livideo.fragments;

import android.content.Context;

import com.app.livideo.R;

/**
 * Go live (recording type 0). No streaming client is built in: the video is recorded locally like
 * the others and uploaded when done; the status names the streaming server from the streamer
 * settings that the live video is meant for.
 */
public class GoLiveFragment extends RecordFragment {

    @Override
    boolean isGoingLive() {
        return true;
    }

    @Override
    String recordingStatusText() {
        String url = getActivity().getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE)
                .getString(Constants.URL_LINK, Constants.DEF_URL_LINK);
        return getString(R.string.record_status_live, url);
    }
}
