/*
 * Feeds a list of artist chat messages into a RecyclerView, one chat_item row per message. The
 * adapter owns the list, a per-user name color map and the avatar size, and its inner
 * ItemViewHolder reads these adapter fields while binding a row. onBindViewHolder validates each
 * message before the holder fills name, text and avatar, and colors the card purple for the
 * artist. Row taps, avatar long presses and card long presses go to the caller's load-more and
 * image callbacks or to the clipboard.
 */
package com.app.livideo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.app.livideo.R;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.validators.ArtistChatMessageValidator;
import com.app.livideo.utils.PicassoCircleTransform;
import com.app.livideo.utils.ScreenDensityUtil;
import com.app.livideo.utils.TextUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ArtistChatAdapter extends RecyclerView.Adapter<ArtistChatAdapter.ItemViewHolder>  {

    @Inject
    Context mContext;
    @Inject
    LVSession mSession;

    /**
     * Used only to reach the clipboard service when a card is long-pressed.
     */
    Activity mActivity;
    private String mArtistID;
    private List<ArtistChatMessage> chatMessageList;
    /**
     * Index of the color given to the last new user; starting at 0 means the first non-artist user
     * never gets chat_pink.
     */
    private int lastUsedColorIndex = 0;
    List<Integer> mDisplayNameColors;
    /**
     * Maps a user ID to the color resource picked on first sight, so a user keeps one color while
     * the adapter lives; the artist is never stored here.
     */
    private HashMap<String, Integer> userColors;
    /**
     * Written by ItemViewHolder.bind on every bind, before setImage reads it as the avatar's
     * minimum size and resize target.
     */
    private int chatImageSize;
    int random;

    private View.OnLongClickListener mOnImageLongClickedListener;
    private View.OnClickListener mMoreClickedListener;

    public interface OnImageLongClickedListener {
        void onImageLongClicked(String messageId);
    }

    public interface OnLoadMoreClickedListener {
        void loadMore();
    }
    /**
     * Either callback may be null; the wrapping listeners check at gesture time, so a null
     * callback makes that gesture do nothing.
     */
    public ArtistChatAdapter(final Activity mActivity,
                             final String artistID,
                             final List<ArtistChatMessage> chatMessageList,
                             final OnImageLongClickedListener longClickedListener,
                             final OnLoadMoreClickedListener moreClickedListener) {
        super();
        // Fills mContext and mSession first; holders need mContext for colors, Toasts and Picasso.
        LVInject.inject(this);
        this.mActivity = mActivity;
        this.mArtistID = artistID;
        this.chatMessageList = chatMessageList;
        userColors = new HashMap<>();
        mDisplayNameColors = getDisplayNameColors();
        mMoreClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickedListener != null) {
                    moreClickedListener.loadMore();
                }
            }
        };

        mOnImageLongClickedListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickedListener != null) {
                    // The tag under R.id.chatLeftImage holds the message ID that
                    // ItemViewHolder.bind stored on the avatar.
                    longClickedListener.onImageLongClicked((String) view.getTag(R.id.chatLeftImage));
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        };
    }

    @Override
    public ArtistChatAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false);
        return new ArtistChatAdapter.ItemViewHolder(itemView, mOnImageLongClickedListener, mMoreClickedListener);
    }

    @Override
    public void onBindViewHolder(ArtistChatAdapter.ItemViewHolder holder, int position) {

        ArtistChatMessage chatMessage = chatMessageList.get(position);
        // The top row, the oldest message held, is the load-more item: a tap loads older ones.
        holder.itemView.setOnClickListener(position == 0 ? holder.mClickListener : null);
        // Only messages that pass the validator are bound to the row's views.
        if(ArtistChatMessageValidator.isValid(chatMessage)) {
            holder.bind(chatMessage);
        }
    }
    @Override
    public int getItemCount() {
        return chatMessageList.size();
    }
    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void bind(List<ArtistChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
        notifyDataSetChanged();
    }

    /**
     * Returns a color resource ID. A cached user gets its stored color; the artist ID, matched
     * ignoring case, gets white without caching. Otherwise it draws random indices until one
     * differs from lastUsedColorIndex, stores that color and recurses once, which now hits the
     * cache. Example: with lastUsedColorIndex 0, a draw of 0 is retried, then a draw of 3 stores
     * chat_green and sets lastUsedColorIndex to 3.
     */
    private Integer getDisplayNameColorForUser(String user) {
        Integer color;
        if (userColors.containsKey(user)) {
            color = userColors.get(user);
        } else if(user.equalsIgnoreCase(mArtistID)) {
            color = R.color.livideo_white;
        } else {
            do{
                random = (int)(Math.random() * mDisplayNameColors.size());
            }while (random == lastUsedColorIndex);
            lastUsedColorIndex = random;
            userColors.put(user, mDisplayNameColors.get(random));
            color = getDisplayNameColorForUser(user);
        }
        return color;
    }
    /**
     * The seven color resources new users are drawn from; ContextCompat.getColor resolves them
     * when a name is shown.
     */
    private List<Integer> getDisplayNameColors() {
        List<Integer> mColorList = new ArrayList<>();
        mColorList.add(R.color.chat_pink);
        mColorList.add(R.color.chat_yellow);
        mColorList.add(R.color.chat_green_blue);
        mColorList.add(R.color.chat_green);
        mColorList.add(R.color.chat_blue);
        mColorList.add(R.color.chat_red);
        mColorList.add(R.color.chat_purple);
        return mColorList;
    }
    /**
     * Non-static, so bind and its helpers read the adapter's mContext, mArtistID, mActivity and
     * chatImageSize.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        ArtistChatMessage mChatMessage;
        @Bind(R.id.chat_item_left_name_view)    TextView leftName;
        @Bind(R.id.chat_item_left_msg_text)     TextView leftMsg;
        @Bind(R.id.chat_item_msg_container)     RelativeLayout msgLayout;
        @Bind(R.id.chatLeftImage)               ImageView leftImage;
        @Bind(R.id.chat_item_card_view)
        CardView chat_item_card_view;


        final View.OnLongClickListener mLongClickedListener;
        final View.OnClickListener mClickListener;

        public ItemViewHolder(View itemView,
                              final View.OnLongClickListener longClickedListener,
                              final View.OnClickListener clickListener) {
            super(itemView);
            // Binds the annotated fields and the card's long-press handler before any bind call
            // uses them.
            ButterKnife.bind(this, itemView);
            mLongClickedListener = longClickedListener;
            mClickListener = clickListener;
        }
        /**
         * Every bind resets visibility, text, tag and colors because RecyclerView reuses holders
         * for other messages; chatImageSize must be set before setImage reads it.
         */
        @SuppressLint("SetTextI18n") public void bind(ArtistChatMessage chatMessage){
            this.mChatMessage = chatMessage;
            msgLayout.setVisibility(View.VISIBLE);

            chatImageSize = ScreenDensityUtil.getScreenHeightPixels(mContext, 20);

            leftImage.setOnLongClickListener(mLongClickedListener);
            // Lets the shared avatar long-press listener know which message was pressed.
            leftImage.setTag(R.id.chatLeftImage, mChatMessage.getMessageId());

            setDisplayName(leftName);
            setChatMessage(leftMsg);


            setImage(mChatMessage, leftImage);

            // Both branches set the card background so a reused holder does not keep the artist's
            // purple.
            if(mChatMessage.getMessageUserId().equalsIgnoreCase(mArtistID)) {
                chat_item_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.chat_purple));
                leftName.setTextColor(ContextCompat.getColor(mContext, R.color.livideo_white));
            } else {
                chat_item_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.tw__transparent));
            }
        }

        @OnLongClick (R.id.chat_item_card_view)
        protected boolean onItemMessageClick() {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = null;
            // Copies only when the text is non-empty and visible; otherwise no clip and no Toast,
            // yet the long press is still consumed.
            if(!TextUtils.isNullOrEmpty(leftMsg.getText().toString()) && leftMsg.getVisibility() == View.VISIBLE) {
                clip = ClipData.newPlainText("label", (leftMsg.getText().toString()));
            }

            if(clip != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        /**
         * The name color comes from getDisplayNameColorForUser keyed by the sender's user ID, so
         * repeat senders share one color.
         */
        private void setDisplayName(TextView nameView) {
            clearNames();
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(mChatMessage.getDisplayName().trim());
            nameView.setTextColor(ContextCompat.getColor(mContext,
                    getDisplayNameColorForUser(mChatMessage.getMessageUserId())));
        }

        private void setChatMessage(TextView msgView) {
            clearMessages();
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(mChatMessage.getMessage().trim());
        }

        private void clearNames() {
            leftName.setVisibility(View.GONE);
        }
        private void clearMessages() {
            leftMsg.setVisibility(View.GONE);
        }
        private void clearImages() {
            leftImage.setVisibility(View.GONE);
        }

        private void setImage(ArtistChatMessage chatMessage, ImageView imageView) {
            clearImages();
            imageView.setVisibility(View.VISIBLE);
            imageView.setMinimumWidth(chatImageSize);
            imageView.setMinimumHeight(chatImageSize);

            // A valid picture URL is loaded; otherwise the default user icon is. Both are resized
            // to a chatImageSize square and passed through PicassoCircleTransform.
            if(ArtistChatMessageValidator.isImageValid(chatMessage)) {
                Picasso
                    .with(mContext)
                    .load(chatMessage.getPictureUrl())
                    .resize(chatImageSize, chatImageSize)
                    .transform(new PicassoCircleTransform())
                    .into(imageView);
            } else {
                Picasso
                    .with(mContext)
                    .load(R.drawable.ic_username)
                    .resize(chatImageSize, chatImageSize)
                    .transform(new PicassoCircleTransform())
                    .into(imageView);
            }
        }
    }
}
