/*
 * Shows a confirmation with no title bar whose only button, subscribe_success_ok, just dismisses
 * it.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.app.livideo.R;

/**
 * Tells the user the subscription went through. The caller decides what happens on dismiss.
 */
public class SubscribeSuccessDialog extends Dialog {

    Activity mActivity;

    public SubscribeSuccessDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once the
        // window content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_subscribe_success);

        findViewById(R.id.subscribe_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
