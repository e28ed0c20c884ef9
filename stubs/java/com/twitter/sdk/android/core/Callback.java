// Stand-in for Twitter Kit's Callback (com.twitter.sdk.android is not served by Maven Central),
// kept to what the app calls.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
