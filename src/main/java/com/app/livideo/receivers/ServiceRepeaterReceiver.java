/*
 * Forwards each broadcast it receives to UpdateDataService: the incoming intent's extras are
 * copied onto a new explicit service intent, which is then started from the receiver's context.
 */
package com.app.livideo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.livideo.services.UpdateDataService;

public class ServiceRepeaterReceiver extends BroadcastReceiver {

    public ServiceRepeaterReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //Pass the data on to the update service
        Intent newIntent = new Intent(context, UpdateDataService.class);
        newIntent.putExtras(intent);
        context.startService(newIntent);
    }
}
