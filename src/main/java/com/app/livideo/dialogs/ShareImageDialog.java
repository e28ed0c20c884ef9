/*
 * Offers a share or cancel choice for one picture. Share dismisses the dialog, makes sure the
 * bitmap exists as a JPEG in mFile, then opens the system chooser with that file's URI. A failed
 * write shows a short toast and opens no chooser.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.app.livideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the shown picture through the system chooser. A picture not saved yet is first written
 * to the given file (Downloads/pictureId.jpg), which is the copy the caller looks for next time;
 * pictureId itself is only in that file name.
 */
public class ShareImageDialog extends Dialog {

    Activity mActivity;
    /**
     * True when mFile already holds the picture. False means mBitmap is compressed into mFile
     * before sharing.
     */
    boolean isFile;
    File mFile;
    Bitmap mBitmap;

    public ShareImageDialog(Activity activity, boolean isFile, File file, Bitmap bitmap, String pictureId) {
        super(activity);
        mActivity = activity;
        this.isFile = isFile;
        mFile = file;
        mBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_image);

        findViewById(R.id.share_image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick();
            }
        });
        findViewById(R.id.share_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    protected void onShareClick() {
        // Dismissed before the write, so even a failed write leaves the dialog closed with only
        // the toast.
        dismiss();
        if (!isFile) {
            try {
                mFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(mFile);
                // JPEG at quality 90 out of 100, to match the image/jpeg type set on the intent
                // below.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // Marks the file as written, so a later share from this instance skips the
                // compression.
                isFile = true;
            } catch (IOException e) {
                Toast.makeText(mActivity, mActivity.getString(R.string.share_image_failed), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
        // createChooser shows the picker titled with share_string each time, instead of going
        // straight to a default app.
        mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.share_string)));
    }
}
