/*
 * Shows a small untitled dialog offering two ways to get an image: the camera or the gallery. Each
 * choice launches an activity for result through the fragment when one was given, otherwise
 * through the activity, so the result returns there with request code 3 for the camera and 1 for
 * the gallery. The camera path first checks the camera permission and, if it is missing, asks for
 * it and keeps the dialog open.
 */
package com.app.livideo.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.livideo.R;
import com.app.livideo.activities.CameraActivity;

public class ImageUploadFromDialog extends Dialog {

    Activity mActivity;
    View mLayout;
    /**
     * Optional; null when the one-argument constructor is used, and then results go to the
     * activity instead.
     */
    Fragment mFragment;

    public ImageUploadFromDialog(Activity activity, Fragment fragment){
        super(activity);
        mActivity = activity;
        mFragment = fragment;
    }
    public ImageUploadFromDialog(Activity activity){
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload_image_from);
        // Anchor for the permission-rationale Snackbar; it is only set here, so the camera click
        // relies on onCreate having run.
        mLayout = findViewById(R.id.upload_root);
        ButterKnife.bind(this);

        // On devices whose manufacturer reports HTC, the camera card is hidden, leaving only the
        // gallery choice.
        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            CardView cardView = findViewById(R.id.upload_image_from_camera);
            cardView.setVisibility(View.GONE);

        }
    }

    @OnClick(R.id.upload_image_from_camera)
    protected void onCameraClick(){
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            final Intent launchCameraIntent = new Intent(mActivity, CameraActivity.class);
            if(mFragment != null)
                mFragment.startActivityForResult(launchCameraIntent, 3);
            else
                mActivity.startActivityForResult(launchCameraIntent, 3);
            // Dismissed only after a launch; the permission branch leaves the dialog open so the
            // user can tap again once granted.
            dismiss();
        }
    }

    @OnClick(R.id.upload_image_from_gallery)
    protected void onGalleryClick(){
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if(mFragment != null)
            mFragment.startActivityForResult(pickPhoto , 1);
        else
            mActivity.startActivityForResult(pickPhoto, 1);
        dismiss();
    }

    /**
     * When the system says a rationale is due, for example after an earlier denial, an indefinite
     * Snackbar is shown and the request waits for its OK tap. Either way the request uses code 0,
     * and its answer goes to the activity's permission callback, not to this dialog.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Snackbar.make(mLayout, R.string.permission_camera_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok_caps_string, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA}, 0);
                        }
                    })
                    .show();
        } else {

            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }
}
