// Stand-in for the londatiga Instagram helper's Instagram (net.londatiga.android.instagram is not served
// by Maven Central), kept to what the app calls.
package net.londatiga.android.instagram;

import android.os.Handler;
import android.os.Looper;

/**
 * Instagram's sign-in service cannot be reached here, so authorize opens nothing: it answers, on
 * the main thread, with the account set by setNextSignIn (onSuccess), or onError("no account")
 * when none is set.
 */
public class Instagram {
    private static InstagramUser sNextUser;

    public interface InstagramAuthListener {
        void onSuccess(InstagramUser user);

        void onError(String error);
    }

    /** For tests and the start only: the account the next authorize signs in as; null for none. */
    public static void setNextSignIn(InstagramUser user) {
        sNextUser = user;
    }

    public void authorize(final InstagramAuthListener listener) {
        final InstagramUser user = sNextUser;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null) listener.onSuccess(user);
                else listener.onError("no account");
            }
        });
    }
}
