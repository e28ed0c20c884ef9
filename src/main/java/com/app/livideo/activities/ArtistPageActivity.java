/*
 * Shows an artist's page: a vertical timeline pager built from the ArtistPage fetched from the
 * server, and a non-scrolling preview of the latest chat messages that polls every 3 seconds while
 * the activity is resumed. onCreate and onResume share a three-way branch: restart the app when
 * there is no session, re-cache the user and continue through mOnResumeRunnable, or start or
 * refresh the page. The page and chat requests run in parallel and share the
 * isDownloadingArtistPage and isDownloadingArtistChat flags, so the full-screen touch_blocker is
 * hidden only after both finish. Tapping a stream or the chat preview checks the user's
 * subscription state and may run the subscription flow before playing the video or opening
 * ChatActivity.
 */
package com.app.livideo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.adapters.ArtistChatPreviewAdapter;
import com.app.livideo.adapters.ArtistPageAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ArtistPageHandler;
import com.app.livideo.interfaces.ChatMessagesHandler;
import com.app.livideo.interfaces.EnterStreamHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.models.validators.ArtistChatMessageValidator;
import com.app.livideo.models.validators.ArtistPageValidator;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.LVUtils;
import com.app.livideo.utils.ScreenDensityUtil;
import com.app.livideo.views.VerticalViewPager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ArtistPageActivity extends AppCompatActivity {

    /**
     * Activity code handed back to the caller by onBackPressed; it stays -1 unless onBackIconClick
     * copied the caller's "Activity" extra into it.
     */
    private int GO_TO = -1;

    private static final String IS_MUTED = "1";
    private static final String IS_NOT_MUTED = "0";

    /**
     * These views are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that call.
     */
    @Bind(R.id.header_title)        TextView headerTitleView;
    @Bind(R.id.artist_page_preview_chat)    RecyclerView preview_chat_recycler_view;
    @Bind(R.id.header_left_icon)    ImageView backButton;
    @Bind(R.id.artist_page_time_line)   VerticalViewPager time_line_view_pager;
    @Bind(R.id.artist_page_touch_blocker)   FrameLayout touch_blocker;
    @Bind(R.id.progress_bar)                ImageView mProgressBar;
    @Bind(R.id.animated_arrow)      ImageView animatedUpArrow;

    ArtistPage mArtistPage;
    Artist mArtist;
    /**
     * Set only by setSubscriptionType: 0 hero, 1 watching, 2 member, 3 none; onJoinChatClick opens
     * chat directly for 0 to 2.
     */
    private int mSubscriptionType;
    ArtistPageAdapter artistPageAdapter;
    ArtistChatPreviewAdapter chatPreviewAdapter;

    /**
     * Set by onPause and cleared by mOnResumeRunnable; the polling loop checks it both before
     * scheduling and again when the 3 s delay ends.
     */
    boolean shouldStopUpdatingPreviewChat = false;
    /**
     * Tells mOnResumeRunnable to do the full first load (true, after a user re-cache) or only a
     * refresh of already loaded data (false).
     */
    boolean fromReCache = false;

    @Inject RequestQueue mRequestQueue;
    @Inject Context mContext;
    @Inject LVSession mSession;
    /**
     * False between onPause and the next resume; network callbacks check it before they navigate
     * or open chat.
     */
    boolean isActive = true;
    /**
     * Each request sets its own flag, and each completion hides touch_blocker only when the other
     * flag is already false.
     */
    boolean isDownloadingArtistPage = false;
    boolean isDownloadingArtistChat = false;

    boolean readyToHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artist_page);

        // Injection must come before the mSession check below, and view binding before reCacheUser
        // receives touch_blocker.
        LVInject.inject(this);

        ButterKnife.bind(this);

        if(mSession == null) {
            AndroidUtils.restartApp(mContext);
        }
        else if (!UserValidator.isValid(mSession.getUser())) {
            fromReCache = true;
            // mOnResumeRunnable is passed along with fromReCache set to true, so when the re-cache
            // runs it the runnable performs the full startArtistPageView instead of a refresh.
            LVUtils.reCacheUser(mOnResumeRunnable, touch_blocker, mContext, this);
        }
        else {
            startArtistPageView();
        }
    }

    /**
     * initVariables must run first, because both requests read the artist id from mArtist, which
     * comes from the intent.
     */
    private void startArtistPageView() {
        initVariables();
        requestArtistPage();
        requestChatMsgs(false);
    }

    private void initVariables() {
        isActive = true;
        // The artist is read from the "Artist" serializable extra; without that extra mArtist is
        // null and the requests below fail on getArtistId.
        mArtist = (Artist) getIntent().getSerializableExtra("Artist");
        touch_blocker.setOnTouchListener(AppConstants.touchListner);
    }



    private void requestArtistPage() {

        // The flag is raised before the call, so a chat response that arrives first leaves the
        // blocker up until this page response comes back.
        isDownloadingArtistPage = true;

        touch_blocker.setVisibility(View.VISIBLE);

        APICalls.requestArtistPage(mArtist.getArtistId()
                , this, mContext, mSession, mRequestQueue, new ArtistPageHandler() {

                    @Override
                    public void RunCompleted(boolean isAvailable, ArtistPage artistPage) {
                        isDownloadingArtistPage = false;
                        // For example, when the chat finished first, isDownloadingArtistChat is
                        // already false and this callback hides the blocker; otherwise the chat
                        // callback hides it later.
                        if (!isDownloadingArtistChat)
                            touch_blocker.setVisibility(View.GONE);

                        if (isAvailable)
                            addArtistPageView(artistPage);
                        else
                            LVUtils.handleError(getString(R.string.invalid_artist_object), true, touch_blocker, mContext, ArtistPageActivity.this);
                    }
                });
    }

    private void addArtistPageView(ArtistPage artistPage) {
        // Order matters: saveArtistPageData replaces mArtist with the artist inside the page, so
        // the header shows server data, and setSubscriptionType reads mArtistPage, which must be
        // set first.
        saveArtistPageData(artistPage);
        initHeaderView();
        setSubscriptionType();
        addTimeLineView(artistPage);
        if (BuildConfig.DEBUG) {
            Log.wtf("ARTIST ID", mArtist.getArtistId());
        }//end if
    }

    private void saveArtistPageData(ArtistPage artistPage) {
        mArtistPage = artistPage;
        mSession.setArtistPage(mArtistPage);
        mArtist = mArtistPage.getArtist();
        mSession.setCurrentArtist(mArtist);
    }

    private void initHeaderView() {
        headerTitleView.setText(mArtist.getDisplayName());
        backButton.setImageResource(R.drawable.ic_back_wshadow);
    }

    private void addTimeLineView(ArtistPage artistPage) {
        artistPageAdapter = new ArtistPageAdapter(this, getSupportFragmentManager(), artistPage);
        time_line_view_pager.setAdapter(artistPageAdapter);
        // The pager's height is set from the screen-width helper, so it follows the device's
        // screen width instead of the layout value.
        time_line_view_pager.getLayoutParams().height
                = ScreenDensityUtil.getScreenWidthPixels(mContext, 1);
        time_line_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page change stops the up-arrow hint and hides it, so the hint shows
                // only until the user first moves the timeline.
                animatedUpArrow.setAnimation(null);
                animatedUpArrow.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Load animation
        final Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_and_fade);
        // Two separate Animation objects are loaded from the same resource, each lasting 1500 ms;
        // their listeners chain into each other below.
        fadeOut.setDuration(1500);

        final Animation moveUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_and_fade);
        moveUp.setDuration(1500);
                moveUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // moveUp's end starts fadeOut, and fadeOut's end (below) starts moveUp again, so
                // the arrow loops in 3000 ms cycles until onPageSelected stops it.
                animatedUpArrow.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedUpArrow.startAnimation(moveUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Start animation
        animatedUpArrow.startAnimation(moveUp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same branch as in onCreate, so a user that became invalid while the activity was
        // paused is re-cached before anything reloads.
        if(mSession == null) {
            AndroidUtils.restartApp(mContext);
        }
        else if (!UserValidator.isValid(mSession.getUser())) {
            fromReCache = true;
            LVUtils.reCacheUser(mOnResumeRunnable, touch_blocker, mContext, this);
        }
        else {
            // Plays the loading GIF in the progress view through Glide.
            Glide.with(mContext)
                    .load(R.drawable.loading_anim)
                    .asGif()
                    .into(mProgressBar);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try { Thread.sleep(3000); }
                    catch (Throwable e) { e.printStackTrace(); }
                    readyToHide = true;
                }
            });
            // Clearing fromReCache makes the runnable refresh only; on a fresh start onCreate has
            // already begun the loads, so the page refresh inside is skipped while mArtistPage is
            // still null.
            fromReCache = false;
            mOnResumeRunnable.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marking the activity inactive keeps pending stream and chat callbacks from navigating,
        // and the stop flag ends the polling chain at its next check.
        isActive = false;
        shouldStopUpdatingPreviewChat = true;
    }

    /**
     * Polls the preview chat: a main-thread Handler waits 3000 ms, checks the stop flag again,
     * requests messages with isUpdating true and schedules itself again. For example, after a
     * resume at t=0, requests go out at about 3 s, 6 s and so on until onPause sets the flag.
     */
    private void updatePreviewChat() {
        if (!shouldStopUpdatingPreviewChat) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!shouldStopUpdatingPreviewChat) {
                        requestChatMsgs(true);
                        updatePreviewChat();
                    }
                }
            }, 3000L);
        }//end if
    }

    /**
     * Asks the server to enter the stream and chooses the next step from the response code;
     * responses are ignored when the activity is inactive or the data is null.
     */
    public void performStreamClick(final Stream stream) {
        if (!StreamValidator.isValid(stream)) {
            LVUtils.handleError(getString(R.string.invalid_artist_object), false, touch_blocker, mContext, this);
        }//end if
        else {
            // The blocker covers the screen during the request; playback, the error handlers or
            // the subscription callbacks are responsible for hiding it.
            touch_blocker.setVisibility(View.VISIBLE);
            APICalls.requestEnterStream(mSession, this, mContext, stream.getStreamId(), mRequestQueue, new EnterStreamHandler() {
                @Override
                public void RunCompleted(EnterStreamData enterStreamData) {
                    if (isActive && enterStreamData != null) {
                        switch (enterStreamData.getCode()) {
                            case APICalls.CODE_OK: //Successfully got enter stream data
                                LVUtils.startVideoPlayer(stream, enterStreamData, touch_blocker, isActive, mSession, ArtistPageActivity.this);
                                break;
                            case 1: //Stream is unavailable
                                LVUtils.handleError(getString(R.string.stream_unavailable), false, touch_blocker, mContext, ArtistPageActivity.this);
                                break;
                            case 2:
                            // Codes 2 and 5 start the subscription flow; on success the callback
                            // hides the blocker, clears the session's pending runnable and retries
                            // with the same stream, so a completed subscription leads straight to
                            // playback.
                            case 5:
                                LVUtils.beginUserSubscriptionProcess(mArtist, ArtistPageActivity.this, mSession, mRequestQueue, touchBlockerHandler, new Runnable() {
                                    @Override
                                    public void run() {
                                        touch_blocker.setVisibility(View.GONE);
                                        mSession.setCurrentRunnable(null);
                                        performStreamClick(stream);
                                    }
                                });
                                break;
                            case APICalls.CODE_TIMEOUT:
                                LVUtils.handleError(getString(R.string.retry_later), false, touch_blocker, mContext, ArtistPageActivity.this);
                                break;
                            default: //Unknown error code
                                LVUtils.handleError(getString(R.string.api_error), false, touch_blocker, mContext, ArtistPageActivity.this);
                                break;
                        }
                    }
                }
            });
        }//end else
    }

    private void addPreviewChatView() {

        LinearLayoutManager mLinearLayoutManager;

        // Vertical scrolling is turned off, so the preview stays a fixed window of messages and
        // taps reach the adapter instead of scrolling it.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        preview_chat_recycler_view.setLayoutManager(mLinearLayoutManager);

        List<ArtistChatMessage> latestChatMessageList = mArtist.getPreviewChatMessageList();

        // When the validator rejects the list, a single empty message takes its place, so the
        // adapter always gets at least one item.
        if (!ArtistChatMessageValidator.isValid(latestChatMessageList)) {
            latestChatMessageList = new ArrayList<>();
            latestChatMessageList.add(new ArtistChatMessage());
        }

        preview_chat_recycler_view.setHasFixedSize(true);

        // The adapter receives the recycler's current height and a runnable that opens chat on
        // tap, but only while the activity is active.
        chatPreviewAdapter = new ArtistChatPreviewAdapter(latestChatMessageList, preview_chat_recycler_view.getHeight(), new Runnable() {
            @Override
            public void run() {
                if (isActive)
                    onJoinChatClick();
            }
        });

        preview_chat_recycler_view.setAdapter(chatPreviewAdapter);
    }

    /**
     * Opens the image viewer with the artist and the tapped picture's position as extras.
     */
    public void GoToDisplayPictureActivity(int position) {
        Intent intent = new Intent(this, DisplayImageActivity.class);
        intent.putExtra("Artist", mArtist);
        intent.putExtra("ARTIST_POSITION_KEY_INTENT", position);
        startActivity(intent);
    }

    private void requestChatMsgs(final boolean isUpdating) {

        // Only the first load blocks the screen; polling updates run without the blocker.
        if (!isUpdating)
            touch_blocker.setVisibility(View.VISIBLE);

        isDownloadingArtistChat = true;

        APICalls.requestChatMsgs(this, mContext, mArtist.getArtistId(), "0", "10", mSession, mRequestQueue, new ChatMessagesHandler() {
            @Override
            public void onRunComplete(List<ArtistChatMessage> newChatMessages) {

                isDownloadingArtistChat = false;
                if (!isDownloadingArtistPage)
                    touch_blocker.setVisibility(View.GONE);

                // An invalid response still rebuilds the preview, from the list mArtist already
                // holds or the single empty placeholder.
                if (!ArtistChatMessageValidator.isValid(newChatMessages))
                    addPreviewChatView();
                else {
                    // The first load always stores the list. Polling updates redraw only when the
                    // stored list is invalid (no messages yet) or no longer equals the new one, which
                    // avoids rebuilding an unchanged preview every 3 s.
                    if (!isUpdating) {
                        mArtist.setPreviewChatMessageList(newChatMessages);
                        addPreviewChatView();
                    }//end if
                    else {
                        if (ArtistValidator.isValid(mArtist)) {
                            List<ArtistChatMessage> oldChatMessages = mArtist.getPreviewChatMessageList();
                            if (!ArtistChatMessageValidator.isValid(oldChatMessages) || !oldChatMessages.equals(newChatMessages)) {
                                mArtist.setPreviewChatMessageList(newChatMessages);
                                addPreviewChatView();
                            }//end if
                        }//end if
                    }//end else
                }//end else
            }//end onRunComplete()
        });
    }


    /**
     * Given to the subscription flow, so dismissing its dialog removes the blocker again.
     */
    DialogInterface.OnDismissListener touchBlockerHandler = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            touch_blocker.setVisibility(View.GONE);
        }
    };


    @OnClick(R.id.header_left_card_view)
    protected void onBackIconClick() {
        // Copies the caller's "Activity" extra so onBackPressed returns it; a system back press
        // returns the current GO_TO, which is -1 unless this icon set it.
        GO_TO = getIntent().getIntExtra("Activity", -1);
        onBackPressed();
    }

    /**
     * Guests get the guest dialog; other users with subscription type 0 to 2 open chat directly,
     * and type 3 first runs the subscription flow.
     */
    protected void onJoinChatClick() {
        if (!ArtistValidator.isValid(mArtist))
            LVUtils.handleError(getString(R.string.invalid_artist_object), true, touch_blocker, mContext, ArtistPageActivity.this);
        else if (mSession.getUser().getUserRole() == User.UserRole.GUEST)
            LVUtils.displayGuestWatchDialog(ArtistPageActivity.this, null);
        else {
            setSubscriptionType();
            switch (mSubscriptionType) {
                case 0:
                case 1:
                case 2:
                    launchChat();
                    break;
                default:
                    LVUtils.beginUserSubscriptionProcess(mArtist, ArtistPageActivity.this, mSession, mRequestQueue, touchBlockerHandler, new Runnable() {
                        @Override
                        public void run() {
                            mSession.setCurrentRunnable(null);
                            // Marks the artist as hero after subscribing; after saveArtistPageData
                            // this is the same object setSubscriptionType reads, so later checks
                            // give type 0.
                            mArtist.setIsHero(1);
                            launchChat();
                        }
                    });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the session's current artist before finishing, and returns GO_TO to the caller
        // with RESULT_OK.
        mSession.setCurrentArtist(null);
        Intent intent = new Intent();
        intent.putExtra("Activity", GO_TO);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void launchChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("Artist", mArtist);
        startActivity(intent);
    }

    /**
     * Runs on each valid resume and after a user re-cache. With fromReCache it performs the full
     * first load; otherwise it hides the blocker when neither download is running, restarts chat
     * polling for a valid artist and, once the page has loaded and the adapter exists, fetches the
     * page again without blocking and rebinds the adapter. A failed refresh leaves the current
     * page in place.
     */
    Runnable mOnResumeRunnable = new Runnable() {
        @Override
        public void run() {
            isActive = true;
            if(fromReCache) {
                startArtistPageView();
            }
            else {
                if (!isDownloadingArtistPage && !isDownloadingArtistChat)
                    touch_blocker.setVisibility(View.GONE);
                if (ArtistValidator.isValid(mArtist)) {
                    mSession.setCurrentArtist(mArtist);
                    shouldStopUpdatingPreviewChat = false;
                    updatePreviewChat();
                }//end if
                if (ArtistPageValidator.isValid(mArtistPage)) {
                    mSession.setArtistPage(mArtistPage);
                    if (artistPageAdapter != null) {
                        APICalls.requestArtistPage(mArtistPage.getArtist().getArtistId(), ArtistPageActivity.this, mContext, mSession
                                , mRequestQueue, new ArtistPageHandler() {
                                    @Override
                                    public void RunCompleted(boolean isAvailable, ArtistPage artistPage) {
                                        if (isAvailable) {
                                            saveArtistPageData(artistPage);
                                            artistPageAdapter.bind(artistPage);
                                        }
                                    }
                                });
                    }
                }
            }
        }
    };

    /**
     * Checks go in order of precedence: hero, then watching, then membership. For example, isHero
     * 0 and isWatching 1 give type 1 even when the user also has a membership; all three at 0 give
     * 3.
     */
    private void setSubscriptionType() {
        if(mArtistPage.getArtist().getIsHero() == 1)
            mSubscriptionType = 0;
        else if (mArtistPage.getArtist().getIsWatching() == 1)
            mSubscriptionType = 1;
        else if (mArtistPage.getUserInfo().getHasMembership() == 1)
            mSubscriptionType = 2;
        else
            mSubscriptionType = 3;
    }
}
