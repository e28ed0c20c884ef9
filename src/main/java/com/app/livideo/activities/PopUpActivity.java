package com.app.livideo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.livideo.R;

/**
 * Shows a notification's message (extra "KEY_NOTIFICATION_MESSAGE") in a small dialog-like
 * window. The title (extra "KEY_NOTIFICATION_TITLE") is shown only when "IS_TITLE_VIEW_KEY" is
 * true. OK closes it.
 */
public class PopUpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);

        TextView title = findViewById(R.id.pop_up_title);
        title.setText(getIntent().getStringExtra("KEY_NOTIFICATION_TITLE"));
        title.setVisibility(getIntent().getBooleanExtra("IS_TITLE_VIEW_KEY", false) ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.pop_up_message)).setText(getIntent().getStringExtra("KEY_NOTIFICATION_MESSAGE"));

        findViewById(R.id.pop_up_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
