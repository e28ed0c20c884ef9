/*
 * Takes one photo with the back-facing camera through the old Camera API and hands the saved JPEG
 * back to the caller. The camera is opened in onResume and released in onPause, while the preview
 * surface arrives separately through the SurfaceHolder callbacks. Whichever of the two becomes
 * ready second starts the preview. The shutter button triggers a single capture, and savePhoto
 * writes the file, sets the result and finishes.
 */
package com.app.livideo.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.app.livideo.R;
import com.app.livideo.utils.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the device camera and returns RESULT_OK with the JPEG file as the
 * Serializable extra "taken_photo". Started for result by ImageUploadFromDialog.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Non-null only between a successful onResume and the next onPause; it is set back to null on
     * release so that surfaceCreated cannot start a preview on a released camera.
     */
    Camera mCamera;
    /**
     * Non-null only while the preview surface exists; onResume checks it before starting the
     * preview.
     */
    SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);

        findViewById(R.id.camera_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot call takePicture again before the callback runs;
                // the activity finishes after saving, so the button is never enabled again.
                v.setEnabled(false);
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        savePhoto(data);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // The camera is missing or in use by another app.
            AndroidUtils.showLongToast(getString(R.string.retry_later), this);
            finish();
            return;
        }
        // If the surface was created before the camera opened, the preview starts here; otherwise
        // surfaceCreated starts it.
        if (mHolder != null) startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Released on every pause so that other apps can open the camera while this screen is
            // hidden.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            AndroidUtils.showLongToast(getString(R.string.retry_later), this);
        }
    }

    private void savePhoto(byte[] jpeg) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getCacheDir(); // no external storage mounted
        // The name is the current time in milliseconds, so a second photo gets a new file rather
        // than overwriting the first.
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(photo);
            try {
                out.write(jpeg);
            } finally {
                // The stream is closed even when the write fails; an IOException from either the
                // write or the close leads to RESULT_CANCELED.
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra("taken_photo", photo));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        // Reached on both outcomes, so the caller always gets a result after one capture.
        finish();
    }
}
