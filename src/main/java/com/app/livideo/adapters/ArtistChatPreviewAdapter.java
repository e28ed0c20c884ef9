package com.app.livideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.validators.ArtistChatMessageValidator;

import java.util.List;

/**
 * A few chat messages shown under an artist's stream. Each row is a quarter of the list's height
 * (when the height is known), so at most PREVIEW_ROWS rows are shown. A message without an id
 * (the placeholder callers add for an empty chat) shows an invitation to join instead. Tapping
 * any row runs onJoinChat.
 */
public class ArtistChatPreviewAdapter extends RecyclerView.Adapter<ArtistChatPreviewAdapter.PreviewViewHolder> {

    private static final int PREVIEW_ROWS = 4;
    private final List<ArtistChatMessage> mMessages;
    private final int mHeight;
    private final Runnable mOnJoinChat;

    public ArtistChatPreviewAdapter(List<ArtistChatMessage> messages, int height, Runnable onJoinChat) {
        mMessages = messages;
        mHeight = height;
        mOnJoinChat = onJoinChat;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_preview, parent, false);
        if (mHeight > 0) {
            itemView.getLayoutParams().height = mHeight / PREVIEW_ROWS;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnJoinChat.run();
            }
        });
        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        ArtistChatMessage message = mMessages.get(position);
        if (ArtistChatMessageValidator.isValid(message)) {
            holder.name.setText(message.getDisplayName());
            holder.message.setText(message.getMessage());
        } else {
            holder.name.setText("");
            holder.message.setText(R.string.chat_preview_join);
        }
    }

    @Override
    public int getItemCount() {
        return Math.min(mMessages.size(), PREVIEW_ROWS);
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView message;

        PreviewViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.chat_preview_name);
            message = itemView.findViewById(R.id.chat_preview_message);
        }
    }
}
