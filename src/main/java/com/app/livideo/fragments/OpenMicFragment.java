package com.app.livideo.fragments;

/**
 * Open mic (recording type 2): recorded and uploaded without a push. It extends ScheduledFragment
 * because VideoRecordActivity's Back casts every recording fragment that is not going live to
 * ScheduledFragment.
 */
public class OpenMicFragment extends ScheduledFragment {

    @Override
    boolean pushOnUploadCompleted() {
        return false;
    }
}
