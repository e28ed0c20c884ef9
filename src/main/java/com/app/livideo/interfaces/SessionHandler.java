/*
 * Callback receiving a success flag and an integer user type.
 */
package com.app.livideo.interfaces;

public interface SessionHandler {
    void RunCompleted(boolean isSuccessful, int userType);
}
