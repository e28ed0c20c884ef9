/*
 * Callback receiving a result code and a map of named values.
 */
package com.app.livideo.interfaces;

import java.util.Map;

public interface BigDataHandler {
    void RunCompleted(int UserCode, Map<String, Object> map);
}
