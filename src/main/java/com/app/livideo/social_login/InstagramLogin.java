package com.app.livideo.social_login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.EnterPhoneNumberActivity;
import com.app.livideo.utils.AndroidUtils;

import net.londatiga.android.instagram.Instagram;
import net.londatiga.android.instagram.InstagramUser;

/**
 * Signs an artist in with Instagram, then goes on to EnterPhoneNumberActivity in artist mode with
 * the Instagram user name and id.
 */
public class InstagramLogin {

    Activity mActivity;

    private InstagramLogin(Activity activity) {
        mActivity = activity;
    }

    public static InstagramLogin CreateInstance(Activity activity) {
        return new InstagramLogin(activity);
    }

    public void loginWithInstagram(RequestQueue requestQueue, final ImageView progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        new Instagram().authorize(new Instagram.InstagramAuthListener() {
            @Override
            public void onSuccess(InstagramUser user) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(mActivity, EnterPhoneNumberActivity.class);
                intent.putExtra("IS_USER_INTENT", false);
                intent.putExtra("DISPLAY_NAME_KEY_INTENT", user.username);
                intent.putExtra("SOCIAL_ID_KEY_INTENT", user.id);
                intent.putExtra("SOCIAL_TYPE_KEY_INTENT", "instagram");
                mActivity.startActivity(intent);
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                AndroidUtils.showLongToast(mActivity.getString(R.string.retry_later), mActivity);
            }
        });
    }
}
