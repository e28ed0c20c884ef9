/*
 * Callback receiving an availability flag together with a list of artists.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.Artist;

import java.util.List;

public interface ArtistListHandler {
    void RunCompleted(boolean isAvailable, List<Artist> artistList);
}
