package com.app.livideo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.livideo.activities.PopUpActivity;

public class NewArtistMessageReceiver extends BroadcastReceiver {

    public NewArtistMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //Extract the data and show it in a pop up activity
        Intent newIntent = new Intent(context, PopUpActivity.class);
        // All extras of the received broadcast are copied unchanged, so the pop-up reads the same
        // keys the sender set.
        newIntent.putExtras(intent);
        // A receiver has no task of its own to start the pop-up in.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
