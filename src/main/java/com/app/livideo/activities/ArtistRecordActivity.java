package com.app.livideo.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.livideo.R;

/**
 * The artist picks go live, scheduled or open mic; the choice goes to OpenMicReviewActivity as
 * "recordingType" (0, 1, 2) in its "recordBundleItems" Bundle. Opened from the splash screen
 * ("fromSplash") for artists who start on the camera, and from the main menu.
 */
public class ArtistRecordActivity extends AppCompatActivity {

    public static final String FROM_SPLASH = "fromSplash";
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_record);
        setTypeClick(R.id.artist_record_go_live, 0);
        setTypeClick(R.id.artist_record_scheduled, 1);
        setTypeClick(R.id.artist_record_open_mic, 2);
    }

    private void setTypeClick(int viewId, final int recordingType) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera and microphone access the permissions are asked for instead;
                // after granting, the artist taps again.
                for (String permission : RECORD_PERMISSIONS) {
                    if (ActivityCompat.checkSelfPermission(ArtistRecordActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ArtistRecordActivity.this, RECORD_PERMISSIONS, 0);
                        return;
                    }
                }
                Bundle recordBundle = new Bundle();
                recordBundle.putInt("recordingType", recordingType);
                Intent intent = new Intent(ArtistRecordActivity.this, OpenMicReviewActivity.class);
                intent.putExtra(OpenMicReviewActivity.RECORD_BUNDLE, recordBundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The splash screen has finished, so Back goes on to the main menu instead of leaving.
        if (getIntent().getBooleanExtra(FROM_SPLASH, false)) {
            startActivity(new Intent(this, NewMainMenu.class));
        }
        finish();
    }
}
