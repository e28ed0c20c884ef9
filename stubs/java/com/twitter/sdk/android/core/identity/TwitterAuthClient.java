// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android is not served by Maven Central),
// kept to what the app calls.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter's sign-in service cannot be reached here, so authorize opens nothing: it answers, on the
 * main thread, with the account set by setNextSignIn (a success), or with a TwitterException
 * "no account" when none is set.
 */
public class TwitterAuthClient {
    private static TwitterSession sNextSession;

    /** For tests and the start only: the account the next authorize signs in as; null for none. */
    public static void setNextSignIn(Long userId, String userName) {
        sNextSession = userId == null ? null : new TwitterSession(userId, userName);
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session = sNextSession;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session != null) callback.success(new Result<>(session));
                else callback.failure(new TwitterException("no account"));
            }
        });
    }

    /** No sign-in activity is started, so no result belongs to this client. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
