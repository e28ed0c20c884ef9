/*
 * Callback receiving an availability flag together with an Artist object.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.Artist;

public interface ArtistHandler {
    void RunCompleted(boolean isAvailable, Artist artist);
}
