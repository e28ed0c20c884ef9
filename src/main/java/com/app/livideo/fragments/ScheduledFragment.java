package com.app.livideo.fragments;

/**
 * Scheduled stream (recording type 1): recorded, uploaded, and pushed to the fans once uploaded.
 */
public class ScheduledFragment extends RecordFragment {
}
