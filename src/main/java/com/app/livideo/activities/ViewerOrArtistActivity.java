/*
 * First sign-up choice screen. A fan tap opens phone-number entry with IS_USER_INTENT true, and a
 * celebrity tap opens the social sign-up with it false. The back button closes this screen.
 * Neither choice finishes this activity, so going back from the next screen returns here.
 */
package com.app.livideo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.livideo.R;
import com.app.livideo.utils.ScreenDensityUtil;
import com.app.livideo.utils.ViewUtils;

public class ViewerOrArtistActivity extends Activity {

    @Bind(R.id.viewer_or_artist_title) TextView title_text_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_or_artist);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, which fills title_text_view; only the top margin is
        // changed.
        ViewUtils.setMargins(title_text_view,0,ScreenDensityUtil.getScreenHeightPixels(getApplicationContext(),5),0,0);
    }
    @OnClick(R.id.im_a_fan_button)
    protected void onImAFanClick() {
      Intent intent = new Intent(this,EnterPhoneNumberActivity.class);
      intent.putExtra("IS_USER_INTENT", true);
      startActivity(intent);
    }
    @OnClick(R.id.im_a_celebrity_button)
    protected void onImACelebrityClick() {
        Intent intent = new Intent(this,ArtistSocialSignUp.class);
        intent.putExtra("IS_USER_INTENT", false);
        startActivity(intent);
    }
    @OnClick(R.id.viewer_or_artist_back_button)
    protected void onBackClick() {
        finish();
    }
}
