/*
 * Hosts one recording fragment, chosen by the recordingType in the intent's recordBundleItems
 * bundle, and hands that bundle to the fragment as its arguments. A phone-state listener is
 * registered in onCreate and removed in onDestroy, and answering a call stops an active recording
 * and closes the screen. onPause and the listener both read the shared recordingStatus preference
 * to decide whether to stop. Both cast the fragment by recordingType and then end the activity.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.livideo.R;
import com.app.livideo.fragments.GoLiveFragment;
import com.app.livideo.fragments.OpenMicFragment;
import com.app.livideo.fragments.RecordFragment;
import com.app.livideo.fragments.ScheduledFragment;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.utils.Preferences;

import javax.inject.Inject;

public class VideoRecordActivity extends AppCompatActivity {

    @Inject Context mContext;
    private static final int FRAGMENT_CONTAINER = R.id.video_record_container;
    Fragment recordVideoFragment;
    Bundle bundle;
    int recordingType;
    PhoneStateChangeListener pscl;
    private static final String LOGTAG = VideoRecordActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        LVInject.inject(this);
        bundle = getIntent().getBundleExtra("recordBundleItems");
        // A missing recordingType defaults to 1, which picks the scheduled fragment.
        recordingType = bundle.getInt("recordingType", 1);

        // 0: go live, 1: scheduled, 2: open mic
        if (recordingType == 0) {
            recordVideoFragment = new GoLiveFragment();
        } else if (recordingType == 1) {
            recordVideoFragment = new ScheduledFragment();
        } else if (recordingType == 2) {
            recordVideoFragment = new OpenMicFragment();
        }

        // The fragment receives the whole extras bundle, including recordingType.
        recordVideoFragment.setArguments(getIntent().getBundleExtra("recordBundleItems"));

        pscl = new PhoneStateChangeListener();
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Listening for call state lets an answered call end the recording; the listener has to be
        // removed in onDestroy or it outlives the activity.
        tm.listen(pscl, PhoneStateListener.LISTEN_CALL_STATE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(FRAGMENT_CONTAINER, recordVideoFragment).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Preferences.getPreference("recordingStatus", mContext, false)) {
            // Open-mic recordings (type 2) are not stopped here.
            if (recordingType == 0) {
                ((GoLiveFragment) recordVideoFragment).stopRecording();
            } else if (recordingType == 1) {
                ((ScheduledFragment) recordVideoFragment).stopRecording();
            }
        }

        // Pausing always ends the activity, whether recording or not, so coming back to the app
        // never resumes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(pscl, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onBackPressed() {
        if (Preferences.getPreference("recordingStatus", mContext, false)) {
            // While recording, back stops and cancels only when goLiveStatus is false, and during
            // a live session the press is ignored; when not recording, back just cancels.
            if (!Preferences.getPreference("goLiveStatus", mContext, false)) {
                ((RecordFragment) recordVideoFragment).stopRecording();
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private class PhoneStateChangeListener extends PhoneStateListener{
        /**
         * Set on ringing or off-hook and cleared on idle.
         */
        public boolean wasRinging;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state){
                case TelephonyManager.CALL_STATE_RINGING:{
                    Log.i(LOGTAG, "RINGING");
                    wasRinging = true;
                    break;
                }
                // Off-hook means a call was answered or dialed, so the same stop logic as in
                // onPause runs and then the screen closes.
                case TelephonyManager.CALL_STATE_OFFHOOK:{
                    Log.i(LOGTAG, "OFFHOOK");
                    if (Preferences.getPreference("recordingStatus", mContext, false)) {
                        if (recordingType == 0) {
                            ((GoLiveFragment) recordVideoFragment).stopRecording();
                        } else if (recordingType == 1) {
                            ((ScheduledFragment) recordVideoFragment).stopRecording();
                        }
                    }
                    finish();

                    wasRinging = true;
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE:{
                    Log.i(LOGTAG, "IDLE");
                    wasRinging = false;
                    break;
                }
            }
        }
    }
}
