/*
 * Screen that offers artist sign-up through Twitter or Instagram. onCreate binds the views,
 * injects the session, context and request queue, and starts a looping GIF in the progress image.
 * Each login button hands the queue and that image to a login helper built for this activity. When
 * an activity result comes back, a stored preference decides whether it is passed to the shared
 * Twitter auth client or answered with a retry-later toast.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.social_login.InstagramLogin;
import com.app.livideo.social_login.TwitterLogin;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.Preferences;
import com.bumptech.glide.Glide;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import javax.inject.Inject;

public class ArtistSocialSignUp extends AppCompatActivity {

    @Inject
    LVSession mSession;
    @Inject
    Context mContext;
    @Inject
    RequestQueue mRequestQueue;

    /**
     * This is public static and is not assigned in this class; onActivityResult reads it whenever
     * the stored callback type is "1".
     */
    public static TwitterAuthClient sTwitterAuthClient;

    @Bind(R.id.social_sign_up_progress_bar)
    ImageView mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_social_sign_up);
        ButterKnife.bind(this);

        // Injection must come before the Glide call, which reads mContext.
        LVInject.inject(this);
        Glide.with(mContext)
                .load(R.drawable.loading_anim)
                .asGif()
                .into(mProgressBar);


    }

    @OnClick(R.id.social_sign_up_twitter)
    protected void onTwitterClick() {
        TwitterLogin twitterLogin = TwitterLogin.CreateInstance(this);
        twitterLogin.loginWithTwitter(mRequestQueue, mProgressBar);
    }

    @OnClick(R.id.social_sign_up_instagram)
    protected void onInstagramClick() {
        InstagramLogin instagramLogin = InstagramLogin.CreateInstance(this);
        instagramLogin.loginWithInstagram(mRequestQueue, mProgressBar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // "1" marks a pending Twitter login
        String callbackType = Preferences.getPreference("CallbackType", mContext, "");

        // Any other value, including the empty default when the preference was never written,
        // shows the retry toast instead.
        if (callbackType.equals("1")) {
            sTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else {
            AndroidUtils.showLongToast(mContext.getString(R.string.retry_later), this);
        }
    }

    @OnClick(R.id.social_sign_up_back_button)
    protected void onBackClick() {
        finish();
    }
}
