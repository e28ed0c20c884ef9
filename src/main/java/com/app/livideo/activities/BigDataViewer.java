package com.app.livideo.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.livideo.services.UpdateDataService;

/**
 * Shows the stats report at the "url" extra. While it is visible it keeps UpdateDataService bound
 * for BIG_DATA, whose "updateBigData" broadcasts reload the report.
 */
public class BigDataViewer extends AppCompatActivity {

    private WebView mWebView;

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mWebView.reload();
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From Android 14 (target 34) a receiver registered at run time must say whether other
        // apps may reach it; UpdateDataService is this app's own.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mUpdateReceiver, new IntentFilter("updateBigData"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, new IntentFilter("updateBigData"));
        }
        Intent serviceIntent = new Intent(this, UpdateDataService.class);
        serviceIntent.putExtra(UpdateDataService.serviceAction, UpdateDataService.SERVICE_ENUM.BIG_DATA);
        bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(mConnection);
        unregisterReceiver(mUpdateReceiver);
    }
}
