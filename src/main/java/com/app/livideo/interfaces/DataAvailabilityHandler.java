/*
 * Callback receiving only a flag telling whether data is available.
 */
package com.app.livideo.interfaces;

public interface DataAvailabilityHandler {
    void RunCompleted(boolean isAvailable);
}
