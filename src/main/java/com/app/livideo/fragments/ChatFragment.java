/*
 * Shows one artist's chat. It loads the artist's messages into a RecyclerView, polls for newer
 * ones every two seconds, sends typed messages, and loads a longer history on pull-to-refresh.
 * onCreateView injects and binds the fragment, then either re-caches an invalid user session or
 * runs setup at once. onResume runs mOnResumeRunnable, which resolves the current artist from the
 * intent and restarts polling. The message list lives on the session's current artist and is
 * shared by every request callback, the adapter and the scroll logic. Flags coordinate the poll
 * chain, refreshes and sends.
 */
package com.app.livideo.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.adapters.ArtistChatAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.AddLiVideoContactDialog;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.dialogs.FlagChatMessageDialog;
import com.app.livideo.interfaces.ChatMessagesHandler;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.interfaces.SessionHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.User;
import com.app.livideo.models.validators.ArtistChatMessageValidator;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.LVUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.app.livideo.utils.TextUtils;
import com.app.livideo.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The fragment registers itself as mSwipe's refresh listener in initialize, so a pull-down calls
 * onRefresh.
 */
public class ChatFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.viewer_artist_chat_header) View header;
    @Bind(R.id.header_left_icon) ImageView backButton;
    @Bind(R.id.viewer_artist_chat_recycler_view) RecyclerView chatRecyclerView;
    @Bind(R.id.chat_send_msg_button) TextView sendButton;
    @Bind(R.id.chat_edit_msg) EditText messageContent;
    @Inject RequestQueue mRequestQueue;
    @Bind(R.id.header_title) TextView headerTitle;
    @Inject LVSession mSession;
    @Inject Context mContext;
    ArtistChatAdapter artistChatAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Set when a session re-cache starts. Once that re-cache succeeds, mOnResumeRunnable runs the
     * full beginChatProcess one time.
     */
    boolean fromReCache = false;
    @Bind(R.id.viewer_artist_chat_progress_bar) ImageView mProgressBar;
    @Bind(R.id.artist_chat_blocker) View mBlocker;
    /**
     * True from the start of requestChatMsgs until its reply arrives. onRefresh ignores pulls
     * while it is set.
     */
    boolean isDownloading = false;
    @Bind(R.id.chat_refresh_swipe) SwipeRefreshLayout mSwipe;
    /**
     * Marks a pull-to-refresh request. requestChatMsgs then shows the swipe spinner, passes "0"
     * instead of the last message id, and lets the reply replace the held list.
     */
    private boolean isLoadingMore;
    /**
     * The wait, 5 000 ms, before a broadcaster's entered-chat call is sent.
     */
    private static final int SEND_ENTERED_CHAT_DELAY = 5 * 1000;
    View mView;
    /**
     * True while a session re-cache runs. During that time the blocker view consumes every touch
     * and onResume does not start a second re-cache.
     */
    boolean isBlocked = false;
    /**
     * Sent as the count on every chat request. Each refresh raises it by 50, for example 70 to 120
     * to 170, and it never goes back down, so later polls ask for the larger count too.
     */
    private int chatRequestLimit = 70;
    /**
     * Time between poll ticks, 2 000 ms.
     */
    private static final int UPDATE_CHAT_INTERVAL = 2 * 1000;
    /**
     * Preference key that stays true once the report-messages hint has been dismissed.
     */
    private static final String SHOW_FLAG_MESSAGES = "SHOW_FLAG_MESSAGES";
    /**
     * Static, so it is shared by all ChatFragment instances. It guards the list merge in the
     * request callback.
     */
    private static final Object synchronizationLock = new Object();
    /**
     * Set by onPause, onDestroy and onDetach, and by a send that is in flight. A queued tick reads
     * it and ends the poll chain.
     */
    private boolean shouldStopUpdatingChat = false;
    /**
     * Checked both when the entered-chat call is posted and when its delay ends.
     */
    private boolean shouldStopEnteredChat = false;
    /**
     * A long press on a message image opens the flag dialog for that message's id.
     */
    private ArtistChatAdapter.OnImageLongClickedListener longClickedListener = new ArtistChatAdapter.OnImageLongClickedListener() {
        @Override
        public void onImageLongClicked(String messageId) {
            FlagChatMessageDialog dialog = new FlagChatMessageDialog(getActivity(), messageId);
            dialog.show();
        }
    };

    /**
     * The adapter's load-more item follows the same path as a pull-down.
     */
    private ArtistChatAdapter.OnLoadMoreClickedListener clickedListener = new ArtistChatAdapter.OnLoadMoreClickedListener() {
        @Override
        public void loadMore() {
            onRefresh();
        }
    };

    public ChatFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_viewer_artist_chat, container, false);
        // Injection has to come before anything reads mSession or mContext. Binding has to come
        // before reCacheUser or beginChatProcess touches a view field.
        LVInject.inject(this);
        ButterKnife.bind(this, mView);
        if (mSession != null) {
            User user = mSession.getUser();
            if (!UserValidator.isValid(user)) {
                // Setup waits here. mOnResumeRunnable sees fromReCache and runs beginChatProcess
                // once the re-cache succeeds.
                fromReCache = true;
                reCacheUser(mOnResumeRunnable);
            } else {
                beginChatProcess();
            }
        } else {
            AndroidUtils.restartApp(mContext);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSession != null) {
            User user = mSession.getUser();
            // With a valid user, fromReCache is reset so the runnable only refreshes the current
            // artist and restarts polling instead of rebuilding the screen.
            // A re-cache still running (started in onCreateView) runs the setup when it completes.
            if (!UserValidator.isValid(user)) {
                if (!isBlocked) {
                    fromReCache = true;
                    reCacheUser(mOnResumeRunnable);
                }
            } else {
                fromReCache = false;
                mOnResumeRunnable.run();
            }
        } else {
            AndroidUtils.restartApp(mContext);
        }
    }

    /**
     * While isBlocked is true, the blocker consumes every touch and sending is disabled. The
     * callback does nothing once the fragment is no longer added, so the runnable never runs
     * against a detached fragment. A failed re-cache starts the app over.
     */
    private void reCacheUser(final Runnable runnable) {
        isBlocked = true;
        mBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isBlocked;
            }
        });
        // The list is hidden and sending is disabled until the callback restores both. The
        // callback restores them on failure as well as on success.
        chatRecyclerView.setVisibility(View.INVISIBLE);
        sendButton.setEnabled(false);
        SessionUtils sessionUtils = new SessionUtils(getActivity(), mContext);
        mProgressBar.setVisibility(View.VISIBLE);
        sessionUtils.cacheUserSession(new SessionHandler() {
            @Override
            public void RunCompleted(boolean successful, int userType) {
                if(isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    chatRecyclerView.setVisibility(View.VISIBLE);
                    isBlocked = false;
                    sendButton.setEnabled(true);
                    if (successful) runnable.run();
                    else AndroidUtils.restartApp(mContext);
                }
            }
        });
    }

    /**
     * Runs initialize first, which can set the current artist from the intent. If that artist
     * already holds a valid list, the list is shown. Otherwise the list is fetched with the
     * progress bar visible and scrolled to the bottom. Without a valid artist, the method shows a
     * toast and closes the activity.
     */
    private void beginChatProcess() {
        initialize();
        if (ArtistValidator.isValid(mSession.getCurrentArtist())) {
            if (ArtistChatMessageValidator.isValid(mSession.getCurrentArtist().getChatMessageList())) {
                addChatView(mSession.getCurrentArtist().getChatMessageList());
            } else {
                // With isUpdating false, the request passes "0", and its reply is built into a new
                // adapter by addChatView.
                requestChatMsgs(false, true);
            }
        } else {
            AndroidUtils.showLongToast(getActivity().getString(R.string.retry_later), getActivity());
            getActivity().finish();
        }
    }

    /**
     * Runs before onTextChaned on every change. Alpha follows the raw length, so a single space
     * gives alpha 1.0, while onTextChaned then disables the button because the trimmed length is
     * 0.
     */
    @OnTextChanged(R.id.chat_edit_msg)
    protected void onChatMessageChange(CharSequence s) {
        if (s.length() == 0) {
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.3f);
        } else {
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);
        }
    }

    private void initialize() {
        backButton.setImageResource(R.drawable.ic_x_wshadows);
        headerTitle.setText(R.string.chat_radio);
        headerTitle.setVisibility(View.VISIBLE);
        // Loads the animated GIF into the progress image. Its visibility is switched elsewhere.
        Glide.with(mContext).load(R.drawable.loading_anim).asGif().into(mProgressBar);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        mBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isBlocked;
            }
        });
        // An intent artist whose id equals the user's id, ignoring case, is the user's own artist,
        // so the session artist is built from the user. Any other valid intent artist is used as
        // it is. With no valid intent artist, the session's current artist is left unchanged.
        Artist mArtist = (Artist)getActivity().getIntent().getSerializableExtra("Artist");
        if (ArtistValidator.isValid(mArtist)) {
            if (mArtist.getArtistId().equalsIgnoreCase(mSession.getUser().getUserID())) {
                mSession.setCurrentArtist(LVUtils.getArtistUser(mSession.getUser()));

            } else {
                mSession.setCurrentArtist(mArtist);
            }
        }
        // Starts disabled at 0.3 alpha, the same as for empty text.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.3f);
        messageContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Send action is consumed. Returning false for other actions leaves them
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChatMessage();
                    handled = true;
                }
                return handled;
            }
        });

        mSwipe.setOnRefreshListener(this);
        mSwipe.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.livideo_teal_primary), ContextCompat.getColor(mContext, R.color.livideo_black));
    }

    /**
     * Shows the report-messages hint until it has been dismissed once. The preference is written
     * in the dismiss listener, not when the dialog is shown.
     */
    private void checkFlagInappropriateMsgs() {
        final boolean hasSeenDialog = Preferences.getPreference(SHOW_FLAG_MESSAGES, mContext, false);
        if (!hasSeenDialog) {
            final CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), getString(R.string.report_bad_chat_msgs), false);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Preferences.setPreference(SHOW_FLAG_MESSAGES, true, mContext);
                }
            });
        }
    }

    /**
     * Applies only to a broadcaster who is in their own chat and has not yet entered it. A new
     * Handler posts the call to run after SEND_ENTERED_CHAT_DELAY, and shouldStopEnteredChat can
     * cancel it at either end.
     */
    private void checkArtistEnteredChat() {
        if (mSession.getUser().getUserID().equalsIgnoreCase(mSession.getCurrentArtist().getArtistId())) {
            if (!mSession.getUser().isEnteredChat()) {
                if (mSession.getUser().getUserRole() == User.UserRole.BROADCASTER) {
                    if (!shouldStopEnteredChat) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!shouldStopEnteredChat) {
                                    APICalls.sendEnteredChatMessage(getActivity(), mContext, mSession, mRequestQueue);
                                }
                            }
                        }, SEND_ENTERED_CHAT_DELAY);
                    }
                }
            }
        }
    }

    /**
     * After a re-cache, this first runs the full setup. Then it re-resolves the current artist from
     * the intent as initialize does, shows the owner or viewer dialogs, and restarts polling.
     */
    Runnable mOnResumeRunnable = new Runnable() {
        @Override
        public void run() {
            // beginChatProcess runs before the intent is read again, so the checks below see
            // whatever initialize set.
            if (fromReCache) {
                fromReCache = false;
                beginChatProcess();
            }
            // Cleared after onPause set it, so the entered-chat call can be posted again.
            shouldStopEnteredChat = false;
            Artist mArtist = (Artist)getActivity().getIntent().getSerializableExtra("Artist");
            if (ArtistValidator.isValid(mArtist)) {
                if (mArtist.getArtistId().equalsIgnoreCase(mSession.getUser().getUserID())) {
                    mSession.setCurrentArtist(LVUtils.getArtistUser(mSession.getUser()));

                } else {
                    mSession.setCurrentArtist(mArtist);
                }
            }
            if (ArtistValidator.isValid(mSession.getCurrentArtist())) {
                // The owner gets the contacts dialog and the entered-chat check. Viewers get the
                // flag hint directly.
                if (mSession.getCurrentArtist().getArtistId().equalsIgnoreCase(mSession.getUser().getUserID())) {
                    checkLiVideoContactDialog();
                    checkArtistEnteredChat();
                }  else {
                    checkFlagInappropriateMsgs();
                }
                // Polling is restarted only when there is a valid current artist.
                shouldStopUpdatingChat = false;
                updateChat();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The poll chain ends at its next tick and any pending entered-chat call is dropped.
        // mOnResumeRunnable clears both flags again.
        shouldStopUpdatingChat = true;
        shouldStopEnteredChat = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shouldStopUpdatingChat = true;
        shouldStopEnteredChat = true;
        // Clears the cache of the Picasso instance obtained for mContext.
        PicassoTools.clearCache(Picasso.with(mContext));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        shouldStopUpdatingChat = true;
        shouldStopEnteredChat = true;
    }

    /**
     * Created together with the fragment, so it posts to the looper of the thread that built it.
     */
    private final Handler mPollHandler = new Handler();
    /**
     * Each tick sends a request and queues the next tick at once, without waiting for the reply.
     */
    private final Runnable mPollTick = new Runnable() {
        @Override
        public void run() {
            if (!shouldStopUpdatingChat) {
                // isUpdating is true and the scroll is not forced, so the request passes the last
                // held message id unless a refresh is running.
                requestChatMsgs(true, false);
                updateChat();
            }
        }
    };

    /**
     * Each tick fetches messages newer than the last held one and then reposts itself. There is
     * one chain: each call drops the tick already queued, and shouldStopUpdatingChat ends it.
     */
    private void updateChat() {
        mPollHandler.removeCallbacks(mPollTick);
        if (!shouldStopUpdatingChat) {
            mPollHandler.postDelayed(mPollTick, UPDATE_CHAT_INTERVAL);
        }
    }

    /**
     * The list is stored on the current artist before validation. A new adapter is built, and the
     * view jumps to the last item, only for a valid list; 70 messages, for example, scroll to
     * position 69.
     */
    private void addChatView(List<ArtistChatMessage> newChatMessages) {
        mSession.getCurrentArtist().setChatMessageList(newChatMessages);
        if (ArtistValidator.isValid(mSession.getCurrentArtist())) {
            if (ArtistChatMessageValidator.isValid(mSession.getCurrentArtist().getChatMessageList())) {
                artistChatAdapter = new ArtistChatAdapter(getActivity(), mSession.getCurrentArtist().getArtistId(), mSession.getCurrentArtist().getChatMessageList(), longClickedListener, clickedListener);
                chatRecyclerView.setAdapter(artistChatAdapter);
                chatRecyclerView.scrollToPosition(mSession.getCurrentArtist().getChatMessageList().size() -1);
            }
        }
    }

    /**
     * Enables sending only when the trimmed text is non-empty. As the second watcher, it overrides
     * onChatMessageChange for whitespace-only text.
     */
    @OnTextChanged(value = R.id.chat_edit_msg)
    void onTextChaned(CharSequence s) {
        if (s.toString().trim().length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @OnClick(R.id.chat_send_msg_button)
    protected void sendChatMessage() {
        boolean shouldContinue = false;

        // Guest users fall through without sending anything.
        if (mSession.getUser().getUserRole() != User.UserRole.GUEST) {
            shouldContinue = true;
        }
        if (shouldContinue) {
            String message = messageContent.getText().toString().trim();
            if (!TextUtils.isNullOrEmpty(message) && ArtistValidator.isValid(mSession.getCurrentArtist())) {
                // Disabling the button and clearing the box stop the same text from being sent
                // twice. Setting shouldStopUpdatingChat lets a queued tick end the chain. The
                // reply path below restarts polling once the send's follow-up fetch returns while
                // the fragment is resumed.
                sendButton.setEnabled(false);
                messageContent.setText("");
                shouldStopUpdatingChat = true;
                APICalls.requestSendChatMessage(getActivity(), mContext, mSession.getCurrentArtist().getArtistId(), message, mSession, mRequestQueue, new DataAvailabilityHandler() {
                    @Override
                    public void RunCompleted(boolean isAvailable) {
                        // Runs whether or not the send worked, since isAvailable is never read.
                        // The fetch that follows forces a scroll to the bottom.
                        sendButton.setEnabled(true);
                        requestChatMsgs(true, true);
                    }
                });
            }
        }

    }

    /**
     * Fetches messages for the current artist and merges them into the held list. A first load, or
     * any reply when no valid list is held, builds a fresh adapter. A refresh swaps in a longer
     * list, and a poll appends to the held list.
     */
    private void requestChatMsgs(final boolean isUpdating, final boolean shouldScrollToBottom) {
        if (ArtistValidator.isValid(mSession.getCurrentArtist())) {
            // A refresh shows the swipe spinner. The full progress bar appears only for a first
            // load, never for a poll.
            if (isLoadingMore) {
                mSwipe.setRefreshing(true);
            } else {
                if (mProgressBar != null) {
                    if (!isUpdating) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            isDownloading = true;
            String messageId = "0";
            // Polls pass the id of the last held message. A refresh or a first load passes "0"
            // with chatRequestLimit as the count.
            if (!(isLoadingMore) && isUpdating && ArtistChatMessageValidator.isValid(mSession.getCurrentArtist().getChatMessageList())) {
                messageId = mSession.getCurrentArtist().getChatMessageList().get(mSession.getCurrentArtist().getChatMessageList().size() -1).getMessageId();
            }

            APICalls.requestChatMsgs(getActivity(), mContext, mSession.getCurrentArtist().getArtistId(), messageId, String.valueOf(chatRequestLimit), mSession, mRequestQueue, new ChatMessagesHandler() {
                @Override
                public void onRunComplete(List<ArtistChatMessage> newChatMessages) {
                    // Both indicators are hidden and isDownloading is cleared on every reply,
                    // before any other check.
                    mProgressBar.setVisibility(View.GONE);
                    mSwipe.setRefreshing(false);
                    isDownloading = false;
                    if (!ArtistValidator.isValid(mSession.getCurrentArtist())) {
                        if (isVisible() && getActivity() != null) {
                            AndroidUtils.showLongToast(getActivity().getString(R.string.retry_later), getActivity());
                            getActivity().finish();
                        }
                    } else {
                        // The reply is reversed before it is stored or appended.
                        Collections.reverse(newChatMessages);
                        if (isUpdating && ArtistChatMessageValidator.isValid(mSession.getCurrentArtist().getChatMessageList())) {
                            synchronized (synchronizationLock) {
                                // A refresh changes the list only when the reply differs from the
                                // held list and has a different size. Otherwise the view stays as
                                // it is.
                                if (isLoadingMore && ArtistChatMessageValidator.isValid(newChatMessages) && ArtistChatMessageValidator.isValid(mSession.getCurrentArtist().getChatMessageList())) {
                                    isLoadingMore = false;
                                    List<ArtistChatMessage> oldChatMessages = mSession.getCurrentArtist().getChatMessageList();
                                    if (!oldChatMessages.equals(newChatMessages)) {
                                       if (oldChatMessages.size() != newChatMessages.size()) {
                                           mSession.getCurrentArtist().setChatMessageList(newChatMessages);
                                           artistChatAdapter.bind(newChatMessages);
                                           // Keeps the reader's place. With 70 held, 120 received
                                           // and item 5 the last fully visible, it scrolls to 50 +
                                           // 5 = 55, shifting by the 50 added items.
                                           chatRecyclerView.scrollToPosition((newChatMessages.size() - oldChatMessages.size()) + mLayoutManager.findLastCompletelyVisibleItemPosition());
                                       }
                                    }
                                } else {
                                    // Polling appends the newer messages. The view follows to the
                                    // bottom, and polling restarts while resumed, only when this
                                    // was asked for or the last item was already showing.
                                    mSession.getCurrentArtist().getChatMessageList().addAll(newChatMessages);
                                    artistChatAdapter.bind(mSession.getCurrentArtist().getChatMessageList());
                                    if (shouldScrollToBottom || ViewUtils.isLastItemDisplaying(chatRecyclerView)) {
                                        chatRecyclerView.scrollToPosition(mSession.getCurrentArtist().getChatMessageList().size() - 1);
                                        if (isResumed()) {
                                            shouldStopUpdatingChat = false;
                                            updateChat();
                                        }
                                    } else {
                                        chatRecyclerView.scrollToPosition(mSession.getCurrentArtist().getChatMessageList().size());
                                    }
                                }
                            }
                        } else {
                            // With no valid held list, or after a first load, addChatView makes
                            // the reply the list.
                            addChatView(newChatMessages);
                        }
                    }
                }
            });
        }
    }

    @OnClick(R.id.header_left_icon)
    protected void onBackIconClick() {
        // Hands the tap to the activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * Runs only while the fragment is visible, the showContactsDialogue preference is true (its
     * default) and the user owns the chat. With both contacts permissions, it shows the
     * add-contact dialog and then the flag hint once that closes. Without them, it asks for the
     * permissions instead.
     */
    private void checkLiVideoContactDialog() {
        if (isVisible()) {
            if (Preferences.getPreference("showContactsDialogue", mContext, true)) {
                if (mSession.getUser().getUserID().equalsIgnoreCase(mSession.getCurrentArtist().getArtistId())) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        AddLiVideoContactDialog dialog = new AddLiVideoContactDialog(getActivity());
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                checkFlagInappropriateMsgs();
                            }
                        });
                    } else {
                        AndroidUtils.requestContactsPermission(getActivity(), mView);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull that arrives while a request is in flight is dropped, and that request's reply
        // hides the spinner.
        if (!isDownloading) {
            isLoadingMore = true;
            // Raises the count by 50 and requests again with isLoadingMore set, so the reply
            // replaces the list instead of being appended.
            chatRequestLimit +=50;
            requestChatMsgs(true, false);
        }
    }
}
