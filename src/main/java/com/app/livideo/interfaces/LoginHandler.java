/*
 * Callback receiving a result code and a User. VerifyNewDeviceDialog compares the code with
 * APICalls.CODE_OK.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.User;

public interface LoginHandler {
    void RunCompleted(int UserCode, User user);
}
