package com.app.livideo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.livideo.R;
import com.app.livideo.activities.SplashActivity;

public class AndroidUtils {

    static final String LOGTAG = AndroidUtils.class.getSimpleName();
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] PERMISSIONS_CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    // Nothing handles the permission results: the user taps the action again once granted.
    static final int REQUEST_STORAGE = 1;
    static final int REQUEST_CONTACTS = 0;

    /**
     * No toast without an activity (SessionUtils passes null when started by a notification).
     */
    public static void showLongToast(String message, Activity activity) {
        if (activity != null)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String message, Activity activity) {
        if (activity != null)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Play services belong to the device: true when it has the Google Play services package
     * installed. Otherwise the user is told (when there is an activity) and false comes back.
     */
    public static boolean checkPlayServices(Context context, Activity activity) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(LOGTAG, "This device has no Google Play services.");
            showLongToast(context.getString(R.string.utils_play_services_missing), activity);
            return false;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts the app over from the splash screen in a new task, dropping every open screen.
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void requestStoragePermission(Activity activity, View view) {
        requestPermissions(activity, view, R.string.utils_permission_storage_rationale, PERMISSIONS_STORAGE, REQUEST_STORAGE);
    }

    public static void requestContactsPermission(Activity activity, View view) {
        requestPermissions(activity, view, R.string.permission_contacts_rationale, PERMISSIONS_CONTACTS, REQUEST_CONTACTS);
    }

    /**
     * Asks at once, or, when the user has refused before, first explains why in a Snackbar on the
     * given view and asks when its OK is tapped.
     */
    private static void requestPermissions(final Activity activity, View view, int rationale, final String[] permissions, final int requestCode) {
        boolean showRationale = false;
        for (String permission : permissions)
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        if (showRationale) {
            Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok_caps_string, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
