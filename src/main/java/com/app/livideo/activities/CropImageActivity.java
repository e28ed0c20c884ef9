/*
 * Lets the user crop a picture whose path comes in the intent. initialize decodes the image, reads
 * its EXIF orientation, scales it down when a side exceeds MAX_SIZE and shows it in the crop view;
 * on failure it opens an error dialog that finishes the activity. OnDoneClick saves the crop as a
 * JPEG in the cache directory, appends it to the session user's pictures and starts an upload
 * service for the file. OnDoneClick relies on initialize having set imageFile and on the session
 * user being present.
 */
package com.app.livideo.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.UserImage;
import com.app.livideo.models.validators.UserImageValidator;
import com.app.livideo.services.S3UploadService;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

public class CropImageActivity extends AppCompatActivity {

    @Bind(R.id.header_title)
    TextView             titleView;
    @Bind(R.id.header_main_img)
    View                 headerImageView;
    @Bind(R.id.header_right_icon)
    ImageView            doneImageView;
    @Bind(R.id.cropImageView)
    CropImageView        cropImageView;
    @Bind(R.id.crop_image_progress_bar)
    ImageView            mProgressBar;
    @Inject
    Context mContext;
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession    mSession;

    String path;
    File   imageFile;
    /**
     * rotation holds the raw EXIF orientation tag and rotationInDegrees its angle from
     * exifToDegrees; both stay 0 if reading the EXIF data fails.
     */
    int    rotation;
    int    rotationInDegrees;

    /**
     * The largest width or height, in pixels, allowed for the bitmap shown in the crop view.
     */
    private static final int MAX_SIZE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        // Injection comes before initialize, which reads mContext for the cache directory.
        LVInject.inject(this);
        ButterKnife.bind(this);

        initialize();

        Glide.with(mContext)
                .load(R.drawable.loading_anim)
                .asGif()
                .into(mProgressBar);

    }

    private void initialize() {
        titleView.setText(R.string.crop_image_string);
        doneImageView.setImageResource(R.drawable.ic_checkwhite_wshadows);
        path = getIntent().getStringExtra("IMAGE_PATH");
        // The name comes from the current time in milliseconds, so it is fixed when the activity
        // is created and reused when the crop is saved.
        imageFile = new File(mContext.getCacheDir(), System.currentTimeMillis() + ".jpg");

        if (!TextUtils.isNullOrEmpty(path)) {
            Bitmap mBitmap = BitmapFactory.decodeFile(path);

            if (mBitmap != null) {
                try {
                    ExifInterface exif = new ExifInterface(path);
                    // A missing tag yields ORIENTATION_NORMAL; an IOException leaves both fields
                    // at 0, and the picture is still shown.
                    rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    rotationInDegrees = exifToDegrees(rotation);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Example: a 6000x3000 image is wider than 4096, so it is scaled to 4096x2048
                // before display.
                if(mBitmap.getWidth() > MAX_SIZE || mBitmap.getHeight() > MAX_SIZE) {
                    mBitmap = resizeHugeBitmap(mBitmap);

                    if(mBitmap.getWidth() > MAX_SIZE || mBitmap.getHeight() > MAX_SIZE) {
                        displayErrorMessage();
                        return;
                    }
                }

                // Any readable tag, including normal, makes this nonzero, and preRotate by 0
                // degrees then copies the bitmap unchanged; only the 90, 180 and 270 tags actually
                // turn it.
                if (rotation != 0f) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(rotationInDegrees);
                    Bitmap adjustedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
                    cropImageView.setImageBitmap(adjustedBitmap);
                } else {
                    cropImageView.setImageBitmap(mBitmap);
                }
            } else {
                displayErrorMessage();
            }
        } else {
            displayErrorMessage();
        }
    }

    private void displayErrorMessage() {
        // Any dismissal of the dialog finishes the activity without calling setResult, so the
        // caller sees RESULT_CANCELED.
        Dialog dialog = new CustomAlertDialog(this, this.getString(R.string.access_denied_string), false);
        dialog.show();
        dialog.setOnDismissListener (new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss (DialogInterface dialog) {
                finish();
            }
        });
    }


    /**
     * Only the three rotation tags map to an angle; flipped, transposed and normal tags all give
     * 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
        return 0;
    }

    private Bitmap resizeHugeBitmap(Bitmap bitmap) {

        Bitmap resizedBitmap = null;

        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        int desiredWidth = -1;
        int desiredHeight = -1;

        // The longer side becomes MAX_SIZE and the shorter is scaled by the aspect ratio,
        // truncating toward zero. For example, 3000x8192 gives a factor of 0.3662 and a result of
        // 1500x4096, while a square goes to 4096x4096.
        if (origHeight > origWidth) {
            desiredHeight = MAX_SIZE;
            float multFactor = (float) origWidth / (float) origHeight;
            desiredWidth = (int) (desiredHeight * multFactor);
        } else if (origWidth > origHeight) {
            desiredWidth = MAX_SIZE;
            float multFactor = (float) origHeight / (float) origWidth;
            desiredHeight = (int) (desiredWidth * multFactor);
        } else if (origHeight == origWidth) {
            desiredHeight = MAX_SIZE;
            desiredWidth = MAX_SIZE;
        }

        resizedBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);

        return resizedBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the app when injection has not filled the session.
        if (mSession == null) {
            AndroidUtils.restartApp(getApplicationContext());
        }
    }

    @OnClick(R.id.header_right_card_view)
    protected void OnDoneClick() {

        // The view is hidden before the crop is read and written, which happens on the main
        // thread.
        cropImageView.setVisibility(View.GONE);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = cropImageView.getCroppedBitmap();
        // The crop is encoded at JPEG quality 75 and held in memory as bytes before the file is
        // written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        byte[] bitmapdata = bos.toByteArray();

        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            fos.write(bitmapdata);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is added or uploaded, and the caller keeps its state.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        UserImage userImage = new UserImage();

        // imageFile is set in initialize; if it were null, the picture entry would still be added,
        // but without a URL and with no upload.
        if (imageFile != null) {
            userImage.setUrl("file://" + imageFile.getPath());
        }

        // drop a trailing invalid placeholder picture before adding the new one
        if(UserImageValidator.isValid(mSession.getUser().getPictures()) && !UserImageValidator.isValid(mSession.getUser().getPictures().get(mSession.getUser().getPictures().size() - 1))) {
            // At most one entry, the last, is dropped per save.
            mSession.getUser().getPictures().remove(mSession.getUser().getPictures().size() - 1);
        }

        mSession.getUser().getPictures().add(userImage);

        if (imageFile != null) {
            StartS3UploadService(imageFile);
        }


        // RESULT_OK is set whenever the write succeeded, whether or not an upload was started.
        setResult(RESULT_OK);
        finish();
    }

    private void StartS3UploadService(File file){
        Intent mIntent = new Intent(mContext, S3UploadService.class);
        // The File is passed as a Serializable extra under the service's key, with a flag marking
        // it as a picture.
        mIntent.putExtra("com.app.livideo.services.extra.LOCAL_FILE", file);
        mIntent.putExtra("com.app.livideo.services.extra.EXTRA_IS_PICTURE", true);
        startService(mIntent);
    }

}
