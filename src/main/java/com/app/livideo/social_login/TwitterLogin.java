package com.app.livideo.social_login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.ArtistSocialSignUp;
import com.app.livideo.activities.EnterPhoneNumberActivity;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.Preferences;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Signs an artist in with Twitter, then goes on to EnterPhoneNumberActivity in artist mode with
 * the Twitter screen name and user id.
 */
public class TwitterLogin {

    Activity mActivity;

    private TwitterLogin(Activity activity) {
        mActivity = activity;
    }

    public static TwitterLogin CreateInstance(Activity activity) {
        return new TwitterLogin(activity);
    }

    public void loginWithTwitter(RequestQueue requestQueue, final ImageView progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        // ArtistSocialSignUp.onActivityResult passes the sign-in result to this client while the
        // callback type is "1".
        Preferences.setPreference("CallbackType", "1", mActivity);
        ArtistSocialSignUp.sTwitterAuthClient = new TwitterAuthClient();
        ArtistSocialSignUp.sTwitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(mActivity, EnterPhoneNumberActivity.class);
                intent.putExtra("IS_USER_INTENT", false);
                intent.putExtra("DISPLAY_NAME_KEY_INTENT", result.data.getUserName());
                intent.putExtra("SOCIAL_ID_KEY_INTENT", String.valueOf(result.data.getUserId()));
                intent.putExtra("SOCIAL_TYPE_KEY_INTENT", "twitter");
                mActivity.startActivity(intent);
            }

            @Override
            public void failure(TwitterException exception) {
                progressBar.setVisibility(View.GONE);
                AndroidUtils.showLongToast(mActivity.getString(R.string.retry_later), mActivity);
            }
        });
    }
}
