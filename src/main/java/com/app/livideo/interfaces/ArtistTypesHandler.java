/*
 * Callback receiving an availability flag and a list of artist type strings.
 */
package com.app.livideo.interfaces;

import java.util.List;

public interface ArtistTypesHandler {
    void RunCompleted(boolean isAvailable, List<String> artistTypes);
}
