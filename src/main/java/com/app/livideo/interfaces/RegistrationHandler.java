/*
 * Callback receiving a registration result code and a user id string.
 */
package com.app.livideo.interfaces;

public interface RegistrationHandler {
    void RunCompleted(int RegistrationCode, String userID);
}
