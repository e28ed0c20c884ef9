/*
 * Callback receiving the list of Stream objects once a run completes.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.Stream;

import java.util.List;

public interface MyStreamsRequestHandeler {
    void RunCompleted(List<Stream> myStreamsList);
}
