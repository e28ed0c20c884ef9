/*
 * Callback receiving a list of new ArtistChatMessage objects on completion.
 */
package com.app.livideo.interfaces;

import com.app.livideo.models.ArtistChatMessage;

import java.util.List;

public interface ChatMessagesHandler {
    void onRunComplete(List<ArtistChatMessage> newChatMessages);
}
