/*
 * Callback receiving a result code together with a list of streams.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.Stream;

import java.util.List;

public interface MyTimeLineHandler {
    void RunCompleted(int code, List<Stream> mTimeLines);
}
