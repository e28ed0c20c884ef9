/*
 * Callback receiving whether a request succeeded and the resulting Stream.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.Stream;

public interface ActiveStreamHandler {
    void RunCompleted(boolean isSuccess, Stream stream);
}
