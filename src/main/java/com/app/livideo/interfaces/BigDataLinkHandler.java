/*
 * Callback receiving a single url string when a run completes.
 */
package com.app.livideo.interfaces;

public interface BigDataLinkHandler {
    void RunCompleted(String url);
}
