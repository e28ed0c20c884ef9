/*
 * Fills the help page with three entries. The FAQ is handed to the hosting NewSettingsActivity
 * through a cast, so the host must be that class. Terms and privacy each start a new
 * NewSettingsActivity that is told which page to show.
 */
package com.app.livideo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.livideo.R;
import com.app.livideo.activities.NewSettingsActivity;

/**
 * The help page of NewSettingsActivity: the FAQ (shown in place by the host), the terms of
 * service and the privacy policy (each opened as its own settings page).
 */
public class HelpContentFragment extends Fragment {

    /**
     * The framework needs this empty public constructor to recreate the fragment after a
     * configuration change or process restart.
     */
    public HelpContentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_content, container, false);
        view.findViewById(R.id.help_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewSettingsActivity) getActivity()).navigateToFAQ();
            }
        });
        view.findViewById(R.id.help_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsPage(NewSettingsActivity.TERMS);
            }
        });
        view.findViewById(R.id.help_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsPage(NewSettingsActivity.PRIVACY);
            }
        });
        return view;
    }

    /**
     * Starts a new NewSettingsActivity rather than switching the current one, so Back from the
     * terms or privacy page returns to this help page.
     */
    private void openSettingsPage(int fragmentType) {
        Intent intent = new Intent(getActivity(), NewSettingsActivity.class);
        intent.putExtra(NewSettingsActivity.FRAGMENT_TYPE, fragmentType);
        startActivity(intent);
    }
}
