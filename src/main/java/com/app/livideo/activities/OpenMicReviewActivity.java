package com.app.livideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.app.livideo.R;
import com.app.livideo.fragments.ArtistRecordViewFragment;
import com.app.livideo.lv_app.LVInject;

/**
 * This activity shows an {@link com.app.livideo.fragments.ArtistRecordViewFragment} with the items
 * passed in the intent under {@link #RECORD_BUNDLE}, and can switch on to the record screen.
 */
public class OpenMicReviewActivity extends AppCompatActivity
{
    /*###########################STATIC VARIABLES###########################*/

    public static final String RECORD_BUNDLE = "recordBundleItems";
    /**
     * The layout set in onCreate must contain a view with this id, or the fragment has nowhere to
     * attach.
     */
    private static final int CONTAINER_ID = R.id.fragment_container;

    /*###########################ACTIVITY FUNCTIONS###########################*/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initialize();
    }


    /**
     * This function initializes all objects for immediate usage
     */
    private void initialize()
    {
        // Injection and view binding happen before the fragment is added.
        LVInject.inject(OpenMicReviewActivity.this);
        ButterKnife.bind(this);
        ArtistRecordViewFragment recordPreviewFragment = new ArtistRecordViewFragment();
        // If the intent has no RECORD_BUNDLE extra, getBundleExtra gives null, so the fragment
        // receives no arguments.
        recordPreviewFragment.setArguments(getIntent().getBundleExtra(RECORD_BUNDLE));
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, recordPreviewFragment).commit();
    }

    /*###########################TRANSITION FUNCTIONS###########################*/

    /**
     * switch from this activity to record screen activity and wait for the result from it
     */
    public void switchToRecordScreen(Bundle replyBundle)
    {
        // This method is public so the hosted fragment can call it.
        Intent recordScreenIntent = new Intent(OpenMicReviewActivity.this, VideoRecordActivity.class);
        // The reply is passed on under the same RECORD_BUNDLE key this activity reads.
        recordScreenIntent.putExtra(RECORD_BUNDLE, replyBundle);
        // Request code 0 identifies this launch in onActivityResult.
        startActivityForResult(recordScreenIntent, 0);
    }

    /**
     * RESULT_OK means the video was recorded and handed to the upload, so this screen is done.
     * Any other result leaves it open to record again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
