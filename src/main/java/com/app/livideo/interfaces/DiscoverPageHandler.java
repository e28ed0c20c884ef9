/*
 * Callback receiving a result code together with a Discover object.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.Discover;

public interface DiscoverPageHandler {
    void RunCompleted(int code, Discover discoverObject);
}
