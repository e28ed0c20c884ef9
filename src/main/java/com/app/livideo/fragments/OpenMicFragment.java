package com.app.livideo.fragments;

/**
 * Open mic (recording type 2): recorded, uploaded, and pushed to the fans once uploaded.
 */
public class OpenMicFragment extends RecordFragment {
}
