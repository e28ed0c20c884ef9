// Stand-in for Twitter Kit's Result (com.twitter.sdk.android is not served by Maven Central),
// kept to what the app calls.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
