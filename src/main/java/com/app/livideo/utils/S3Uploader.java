package com.app.livideo.utils;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.lv_app.LVSession;

import java.io.File;

/**
 * Uploads files with the AWS TransferUtility to the bucket SplashActivity.mImgUploadString on
 * the default host, path-style and unsigned, so the object ends up at
 * [host]/[bucket]/[folder]/[name].[extension].
 */
public class S3Uploader {

    private static S3Uploader sInstance;
    private TransferUtility mTransferUtility;
    private AmazonS3Client mS3Client;

    private S3Uploader() {
    }

    public static synchronized S3Uploader getInstance(LVSession session) {
        if (sInstance == null) {
            sInstance = new S3Uploader();
        }
        return sInstance;
    }

    public TransferObserver startUploading(String folder, String name, String extension, File file, Context context, TransferListener listener) {
        if (mTransferUtility == null) {
            mS3Client = new AmazonS3Client(new AnonymousAWSCredentials());
            mS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            // Its upload tasks need the network handler at once; TransferService would make it later.
            TransferNetworkLossHandler.getInstance(context.getApplicationContext());
            mTransferUtility = TransferUtility.builder().context(context.getApplicationContext()).s3Client(mS3Client).build();
        }
        // The host's address is a setting read on every upload, as UrlBuilder reads it on every call.
        mS3Client.setEndpoint(UrlBuilder.DEFAULT_HOST.getBaseUrl());
        // The listener is registered before the transfer starts, so a quick upload's COMPLETED is not missed.
        return mTransferUtility.upload(SplashActivity.mImgUploadString, folder + "/" + name + "." + extension, file,
                new ObjectMetadata(), null, listener);
    }
}
