// Stand-in for Twitter Kit's TwitterException (com.twitter.sdk.android is not served by Maven Central),
// kept to what the app calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
