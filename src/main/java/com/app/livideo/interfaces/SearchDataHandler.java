/*
 * Callback receiving a result code together with a SearchData object.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.SearchData;

public interface SearchDataHandler {
    void RunCompleted(int code, SearchData searchData);
}
