/*
 * Inflates the screen shown before recording: it labels the chosen recording type and, on start,
 * hands the arguments plus the typed title to the host. The host must be OpenMicReviewActivity,
 * since the start button casts to it.
 */
package com.app.livideo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.activities.OpenMicReviewActivity;

/**
 * Shows the recording type chosen in its "recordBundleItems" arguments and asks for the stream's
 * title, then lets OpenMicReviewActivity switch to the record screen with both.
 */
public class ArtistRecordViewFragment extends Fragment {

    /**
     * Indexed by the recordingType argument: 0 go live, 1 scheduled, 2 open mic. A missing
     * argument falls back to 1, the scheduled label.
     */
    private static final int[] TYPE_NAMES = {R.string.record_go_live, R.string.record_scheduled, R.string.record_open_mic};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_record_view, container, false);
        final EditText titleView = view.findViewById(R.id.artist_record_view_title);
        ((TextView) view.findViewById(R.id.artist_record_view_type))
                .setText(TYPE_NAMES[getArguments().getInt("recordingType", 1)]);
        view.findViewById(R.id.artist_record_view_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies every argument, recordingType included, and adds the title, so this
                // fragment's own arguments stay as they were.
                Bundle replyBundle = new Bundle(getArguments());
                replyBundle.putString(RecordFragment.STREAM_TITLE, titleView.getText().toString());
                ((OpenMicReviewActivity) getActivity()).switchToRecordScreen(replyBundle);
            }
        });
        return view;
    }
}
