/*
 * Injects its request queue and session when built, so both are ready before any click. Report
 * dismisses the dialog and sends the flag request for the stored message id. The outcome is shown
 * as a toast on the activity, because the dialog is already closed when the callback runs.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;

import javax.inject.Inject;

/**
 * Asks the user to confirm, then reports the long-pressed chat message as inappropriate, and thanks
 * the user once the server has taken the report.
 */
public class FlagChatMessageDialog extends Dialog {

    /**
     * Filled by LVInject.inject in the constructor, so the fields are null only until that call
     * returns.
     */
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;

    Activity activity;
    String mMessageId;

    public FlagChatMessageDialog(Activity activity, String messageId) {
        super(activity);
        // Injection happens here, before onCreate, so the click handler always sees the queue and
        // session set.
        LVInject.inject(this);
        this.activity = activity;
        mMessageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flag_chat_message);

        findViewById(R.id.flag_chat_message_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReportClick();
            }
        });
        findViewById(R.id.flag_chat_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    protected void onReportClick() {
        // Dismissing before sending closes the dialog right away, so Report cannot be pressed
        // again while the request is pending.
        dismiss();
        APICalls.requestFlagChatMessage(mMessageId, mSession, activity, mRequestQueue, new DataAvailabilityHandler() {
            @Override
            public void RunCompleted(boolean isAvailable) {
                // The toast uses the activity and not the dialog, because the dialog is dismissed
                // by then; true shows the sent message and false shows the generic error string.
                Toast.makeText(activity, activity.getString(isAvailable ? R.string.flag_chat_message_sent : R.string.an_error_string),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
