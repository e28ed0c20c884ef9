/*
 * Callback receiving an availability flag together with an ArtistPage object.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.ArtistPage;

public interface ArtistPageHandler {
    void RunCompleted(boolean isAvailable, ArtistPage artistPage);
}
