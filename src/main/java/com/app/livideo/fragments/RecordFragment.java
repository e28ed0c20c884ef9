/*
 * Runs the camera for one recording. onCreateView opens the camera and registers for the preview
 * surface, surfaceCreated starts the preview, and the toggle button calls startRecording or
 * finishRecording depending on whether mMediaRecorder is set. A non-null mMediaRecorder is the
 * recording state: releaseRecorder clears it and locks the camera back. The preferences
 * recordingStatus and goLiveStatus mirror that state for other code to read. The subclasses shown
 * override at most isGoingLive and recordingStatusText.
 */
package com.app.livideo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.services.S3UploadService;
import com.app.livideo.utils.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * The camera screen shared by the three recording fragments hosted by VideoRecordActivity. The
 * button starts recording to a local file; the second tap stops it, hands the file to
 * S3UploadService (which pushes the new stream once uploaded), sets RESULT_OK and closes.
 * stopRecording alone (the activity's Back, pause and call paths) ends the recording without
 * uploading it.
 */
public abstract class RecordFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Argument key for the stream title. ArtistRecordViewFragment fills it, and finishRecording
     * forwards it to the upload service.
     */
    static final String STREAM_TITLE = "streamTitle";
    private static final String RECORDING_STATUS = "recordingStatus";
    private static final String GO_LIVE_STATUS = "goLiveStatus";

    /**
     * Application context, used for the files folder and the preferences so neither holds on to
     * the activity.
     */
    Context mContext;
    Camera mCamera;
    MediaRecorder mMediaRecorder;
    /**
     * A new random UUID for each recording, which names both the local file and the object on S3.
     */
    String mFileNameOnS3;
    /**
     * Set to null by stopRecording when nothing was recorded. finishRecording reads null as
     * nothing to upload.
     */
    File mVideoFile;
    SurfaceView mPreview;
    TextView mStatusView;
    Button mRecordButton;

    /** While going live, VideoRecordActivity ignores Back. */
    boolean isGoingLive() {
        return false;
    }

    String recordingStatusText() {
        return getString(R.string.record_status_recording);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        mContext = getActivity().getApplicationContext();
        mPreview = view.findViewById(R.id.record_preview);
        mStatusView = view.findViewById(R.id.record_status);
        mRecordButton = view.findViewById(R.id.record_toggle);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No recorder means idle, so this tap starts a recording. Otherwise it finishes
                // the one that is running.
                if (mMediaRecorder == null) {
                    startRecording();
                } else {
                    finishRecording();
                }
            }
        });
        // A status left over from a screen that was killed while recording is cleared.
        Preferences.setPreference(RECORDING_STATUS, false, mContext);
        Preferences.setPreference(GO_LIVE_STATUS, false, mContext);
        // Camera.open() opens the first back-facing camera. It stays held until onDestroyView
        // releases it.
        mCamera = Camera.open();
        // The preview can start only once the surface exists, which surfaceCreated signals.
        mPreview.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            // A preview failure only changes the status text. The button is still wired and can
            // start a recording.
            mStatusView.setText(R.string.record_status_failed);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    void startRecording() {
        // For example, UUID u gives the file u.<VIDEO_UPLOAD_FILE_EXT> in the app's private files
        // folder and the S3 name u.
        mFileNameOnS3 = UUID.randomUUID().toString();
        mVideoFile = new File(mContext.getFilesDir(), mFileNameOnS3 + "." + S3UploadService.VIDEO_UPLOAD_FILE_EXT);
        // unlock hands the camera to MediaRecorder. releaseRecorder locks it again after the
        // recorder is released.
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: sources first, then the output format, then size, rate,
        // bit rate and encoders. A different order throws IllegalStateException.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoSize(Constants.DEF_WIDTH, Constants.DEF_HEIGHT);
        mMediaRecorder.setVideoFrameRate(Constants.DEF_FPS);
        // Multiplied by 1000 because the setter takes bits per second, so a DEF_VIDEO_BIT_RATE of
        // 800 gives 800000.
        mMediaRecorder.setVideoEncodingBitRate(Constants.DEF_VIDEO_BIT_RATE * 1000);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(mVideoFile.getPath());
        // The recorder previews on the same surface the camera is already drawing to.
        mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            // releaseRecorder nulls mMediaRecorder, so the next tap tries startRecording again.
            releaseRecorder();
            mStatusView.setText(R.string.record_status_failed);
            return;
        }
        mMediaRecorder.start();
        // The preferences are set only after start succeeds, so a failed prepare never marks a
        // recording as running.
        Preferences.setPreference(RECORDING_STATUS, true, mContext);
        Preferences.setPreference(GO_LIVE_STATUS, isGoingLive(), mContext);
        mStatusView.setText(recordingStatusText());
        mRecordButton.setText(R.string.record_stop);
    }

    /**
     * Must run only while recording, since it uses mMediaRecorder and mVideoFile without null
     * checks.
     */
    public void stopRecording() {
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no video to keep.
            mVideoFile.delete();
            mVideoFile = null;
        }
        // Released whether or not stop succeeded, so the camera is locked back in both cases.
        releaseRecorder();
        Preferences.setPreference(RECORDING_STATUS, false, mContext);
        Preferences.setPreference(GO_LIVE_STATUS, false, mContext);
        mStatusView.setText(R.string.record_status_ready);
        mRecordButton.setText(R.string.record);
    }

    private void finishRecording() {
        // stopRecording runs first: it decides whether mVideoFile survives and so whether an
        // upload starts.
        stopRecording();
        Activity activity = getActivity();
        if (mVideoFile != null) {
            Intent uploadIntent = new Intent(activity, S3UploadService.class);
            uploadIntent.putExtra(S3UploadService.EXTRA_LOCAL_FILE, mVideoFile);
            uploadIntent.putExtra(S3UploadService.EXTRA_FILENAME_ON_S3, mFileNameOnS3);
            uploadIntent.putExtra(S3UploadService.EXTRA_STREAM_TITLE, getArguments().getString(STREAM_TITLE));
            // Tells S3UploadService to push the new stream once the upload completes.
            uploadIntent.putExtra(S3UploadService.EXTRA_PUSH_ON_UPLOAD_COMPLETED, true);
            activity.startService(uploadIntent);
        }
        // RESULT_OK is set even when nothing was recorded and no upload started.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private void releaseRecorder() {
        // release comes before lock, since the camera stays with the recorder until the recorder
        // is released.
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCamera.lock();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Open mic gets no stopRecording call from its activity, so a running recording ends here.
        if (mMediaRecorder != null) {
            stopRecording();
        }
        // Released last, after any running recording has been stopped and the camera locked back.
        mCamera.release();
    }
}
