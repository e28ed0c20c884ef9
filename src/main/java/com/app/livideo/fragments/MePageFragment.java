/*
 * Fragment for the signed-in user's own page: a vertical pager of their timeline streams with
 * pull-to-refresh, a header with their picture and name, a bottom bar that switches between
 * discover and me, and, for broadcasters, a list of their own videos. onCreateView binds views,
 * injects services, then either builds the page at once or first re-caches an invalid user and
 * builds it from mOnResumeRunnable. The timeline is read from LVSession when cached, otherwise
 * fetched and stored there. touch_blocker covers the page during loads and is hidden when they
 * answer. isActive, set on resume and cleared on pause, gates the stream-entry callback.
 */
package com.app.livideo.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.adapters.ArtistMyVideosAdapter;
import com.app.livideo.adapters.MePageAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ArtistPageHandler;
import com.app.livideo.interfaces.EnterStreamHandler;
import com.app.livideo.interfaces.MyTimeLineHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.models.validators.UserImageValidator;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.LVUtils;
import com.app.livideo.utils.PicassoCircleTransform;
import com.app.livideo.views.VerticalViewPager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MePageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.header_left_icon)
    ImageView header_left_icon;
    @Bind(R.id.header_right_icon)
    ImageView header_right_icon;
    @Bind(R.id.header_img)
    ImageView header_img_icon;
    @Bind(R.id.header_title)
    TextView header_title;
    @Bind(R.id.home_toggle)
    ImageView homeToggle;
    @Bind(R.id.me_toggle)
    ImageView meToggle;
    @Bind(R.id.animated_arrow)
    ImageView animatedUpArrow;

    @Bind(R.id.me_page_refresh_swipe)
    SwipeRefreshLayout mSwipe;
    @Bind(R.id.me_page_time_line)
    VerticalViewPager mViewPager;
    @Bind(R.id.me_page_touch_blocker)
    FrameLayout touch_blocker;
    /**
     * Looked up by hand in onCreateView instead of bound; made visible only once a broadcaster's
     * artist page loads.
     */
    RecyclerView myVideos;
    ProgressBar myVideosProgressBar;

    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;

    /**
     * Null until the timeline is first shown; mOnResumeRunnable uses that to tell whether the page
     * exists yet.
     */
    MePageAdapter mPageAdapter;

    /**
     * Set in startMeView; the header and record click handlers call it directly, so they rely on
     * startMeView having run.
     */
    public NewMainMenu parent;

    /**
     * fromReCache is true when the user had to be re-cached, telling mOnResumeRunnable to build
     * the page rather than only hide the blocker.
     */
    boolean fromReCache = false;
    /**
     * isDownloading is true while a pull-to-refresh fetch runs; it makes requestMePage show the
     * spinner instead of the blocker and makes onRefresh ignore repeats.
     */
    boolean isDownloading = false;
    boolean readyToHide = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View mView = inflater.inflate(R.layout.fragment_me_page, container, false);
        // Binding must come first, since every step below uses the bound views.
        ButterKnife.bind(this, mView);
        myVideos = mView.findViewById(R.id.me_page_my_videos);
        myVideosProgressBar = mView.findViewById(R.id.me_page_my_videos_progress_bar);
        // Injection runs before any use of mSession, mContext or mRequestQueue below.
        LVInject.inject(this);
        // A missing session or a detached activity restarts the app instead of building the page.
        if(mSession != null && getActivity() != null) {
            if(!UserValidator.isValid(mSession.getUser())) {
                fromReCache = true;
                // Building waits for the re-cache: fromReCache is set first so that
                // mOnResumeRunnable then routes to startMeView.
                LVUtils.reCacheUser(mOnResumeRunnable, touch_blocker, mContext, getActivity());
            } else {
                startMeView();
            }
        } else {
            AndroidUtils.restartApp(mContext);
        }
        return mView;
    }

    /**
     * Selects the me tab and starts the broadcaster-only video request alongside the rest. It then
     * shows the cached timelines or fetches them, and both paths end in addMeView.
     */
    private void startMeView() {
        meToggle.setSelected(true);
        parent = (NewMainMenu) getActivity();
        if (mSession.getUser().getUserRole() == User.UserRole.BROADCASTER) {
            requestMyVideos();
        }
        if (StreamValidator.isValid(mSession.getMyTimeLines())) {
            addMeView(mSession.getMyTimeLines());
        } else {
            requestMePage();
        }
    }

    /**
     * An artist's own videos, all of the streams on their artist page, listed under the header;
     * each row's delete button opens RemoveStreamDialog.
     */
    private void requestMyVideos() {
        APICalls.requestArtistPage(mSession.getUser().getUserID(), getActivity(), mContext, mSession, mRequestQueue, new ArtistPageHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, ArtistPage artistPage) {
                // The answer arrives asynchronously; isVisible skips the UI work if the fragment
                // is no longer shown by then.
                if (isAvailable && isVisible()) {
                    List<Stream> myStreams = new ArrayList<>();
                    // Timeline items are untyped; only Stream entries are kept, so any other item
                    // is left out of this list.
                    for (Object item : artistPage.getTimeLines()) {
                        if (item instanceof Stream) {
                            myStreams.add((Stream) item);
                        }
                    }
                    myVideos.setLayoutManager(new LinearLayoutManager(mContext));
                    myVideos.setAdapter(new ArtistMyVideosAdapter(getActivity(), myStreams, myVideosProgressBar));
                    myVideos.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void addMeView(List<Stream> mTimeLines) {
        // This checks the session's cached list, not the argument. requestMePage stores the
        // fetched list in the session before calling here, so both refer to the same list.
        if (StreamValidator.isValid(mSession.getMyTimeLines())) {
            addHeaderFooterView();
            addMeTimeLineView(mTimeLines);
        } else {
            LVUtils.handleError(getString(R.string.invalid_artist_object), false, touch_blocker, mContext, getActivity());
        }
    }

    private void addHeaderFooterView() {
        header_left_icon.setImageResource(R.drawable.ic_navhamburgermenu_wshadows);
        // Only broadcasters get the chat icon on the right; for other users the icon is left as it
        // is.
        if(mSession.getUser().getUserRole() == User.UserRole.BROADCASTER) {
            header_right_icon.setImageResource(R.drawable.ic_chat_white_two_on_wshadow);
        }
        if (UserImageValidator.isValid(mSession.getUser().getPictures())) {
            // The last picture in the user's list is loaded as a circle. The title stays hidden
            // while it loads. On success the display name is set and shown; on error the title is
            // shown with whatever text it already had.
            header_img_icon.setVisibility(View.VISIBLE);
            header_title.setVisibility(View.GONE);
            Picasso.with(mContext)
                    .load(mSession.getUser().getPictures().get(mSession.getUser().getPictures().size() - 1).getUrl())
                    .transform(new PicassoCircleTransform()).into(header_img_icon, new Callback() {
                @Override
                public void onSuccess() {
                    header_title.setText(mSession.getUser().getDisplayName());
                    header_title.setVisibility(View.VISIBLE);
                }
                @Override
                public void onError() {
                    header_title.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // With no valid pictures, a placeholder drawable is shown and the name is set at once.
            Picasso.with(mContext).load(R.drawable.ic_username).transform(new PicassoCircleTransform()).into(header_img_icon);
            header_title.setText(mSession.getUser().getDisplayName());
            header_title.setVisibility(View.VISIBLE);
        }
    }

    private void addMeTimeLineView(List<Stream> mTimeLines) {
        final Animation fadeOut;
        final Animation moveUp;
        // This runs again after every refresh, so each step replaces what the previous call set:
        // the adapter, the page listener and the arrow animation.
        mSwipe.setOnRefreshListener(MePageFragment.this);
        mSwipe.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.livideo_teal_primary),
                ContextCompat.getColor(mContext, R.color.livideo_accent));
        mPageAdapter = new MePageAdapter(MePageFragment.this, getChildFragmentManager(), mTimeLines);
        mViewPager.setAdapter(mPageAdapter);
        // Two pages on each side of the current one are kept alive, so neighbouring timeline pages
        // are built before a swipe reaches them.
        mViewPager.setOffscreenPageLimit(2);
        // A refresh replaces the listener of the timeline shown before.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change stops the arrow hint; setAnimation(null) drops the running
                // animation before the view is hidden.
                animatedUpArrow.setAnimation(null);
                animatedUpArrow.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both animations come from the same resource and chain through their end listeners:
        // moveUp ends and starts fadeOut, and fadeOut ends and starts moveUp. At 1500 ms each, the
        // arrow repeats a 3000 ms cycle until a page change clears it.
        fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_and_fade);
        fadeOut.setDuration(1500);
        moveUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_and_fade);
        moveUp.setDuration(1500);
        moveUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
        animatedUpArrow.startAnimation(moveUp);
    }

    private void requestMePage() {
        // The first load covers the page with touch_blocker; a pull-to-refresh, with isDownloading
        // true, shows the swipe spinner instead.
        if (!isDownloading) {
            touch_blocker.setVisibility(View.VISIBLE);
        } else {
            mSwipe.setRefreshing(true);
        }
        APICalls.requestMePage(getActivity(), mContext, mSession, mRequestQueue, new MyTimeLineHandler() {
            @Override
            public void RunCompleted(int code, List<Stream> mTimeLines) {
                // Both indicators are reset and isDownloading cleared before the visibility check.
                // A hidden fragment therefore keeps no blocker up and can accept another refresh.
                touch_blocker.setVisibility(View.GONE);
                mSwipe.setRefreshing(false);
                isDownloading = false;
                if (isVisible()) {
                    // Each failure code shows its own message through handleError, and any code
                    // not listed falls to the generic api_error message.
                    switch (code) {
                        case APICalls.CODE_OK:
                            // The list is cached in the session before addMeView, which validates
                            // the session copy.
                            mSession.setMyTimeLines(mTimeLines);
                            addMeView(mTimeLines);
                            break;

                        case 1:
                            LVUtils.handleError(getString(R.string.user_does_not_exist), false, touch_blocker, mContext, getActivity());
                            break;

                        case APICalls.CODE_INVALID_ANSWER:
                            LVUtils.handleError(getString(R.string.invaled_server), false, touch_blocker, mContext, getActivity());
                            break;

                        case APICalls.CODE_TIMEOUT:
                            LVUtils.handleError(getString(R.string.retry_later), false, touch_blocker, mContext, getActivity());
                            break;

                        default:
                            LVUtils.handleError(getString(R.string.api_error), false, touch_blocker, mContext, getActivity());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Uses the same restart and re-cache branching as onCreateView. On the normal path it only
     * marks the fragment active and hides the blocker, unless the first load is still running.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null session restarts the app, an invalid user is re-cached and the page built
        // afterwards, and otherwise the runnable runs at once.
        if (mSession == null) {
            AndroidUtils.restartApp(mContext);
        } else if (!UserValidator.isValid(mSession.getUser())) {
            fromReCache = true;
            LVUtils.reCacheUser(mOnResumeRunnable, touch_blocker, mContext, getActivity());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(3000);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    readyToHide = true;
                }
            });
            // Cleared so the direct run below only hides the blocker instead of rebuilding the
            // page.
            fromReCache = false;
            mOnResumeRunnable.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a stream-entry answer arriving while paused is ignored.
        isActive = false;
    }

    /**
     * Run both on resume and when a re-cache completes. fromReCache decides whether to build the
     * page or only hide the blocker. Before the page exists the blocker is the first load's, which
     * its answer hides.
     */
    Runnable mOnResumeRunnable = new Runnable() {
        @Override
        public void run() {
            // isActive is set on every run, including the one made after a re-cache completes.
            isActive = true;
            if (fromReCache) {
                startMeView();
            } else if (mPageAdapter != null) {
                // mPageAdapter is still null while the first timeline fetch is pending, so that
                // fetch's answer is what hides the blocker then.
                touch_blocker.setVisibility(View.GONE);
            }
        }
    };

    /**
     * True from resume until pause; performStreamClick acts on its server answer only while this
     * holds.
     */
    boolean isActive;

    @OnPageChange(R.id.me_page_time_line)
    protected void onPageSelected(int position) {

        // Pull-to-refresh is enabled only on the first timeline page. For example, position 0
        // enables it, while position 3 disables it so vertical swipes there only move the pager.
        if (position == 0) {
            mSwipe.setEnabled(true);
        } else {
            mSwipe.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh gestures during a running fetch are dropped. isDownloading is set before the
        // call so that requestMePage shows the spinner, not the blocker.
        if (!isDownloading) {
            if(mSession != null) {
                isDownloading = true;
                requestMePage();
            }
        }
    }

    @OnClick(R.id.header_left_card_view)
    public void onHeaderLeftClick() {
        // parent is set in startMeView, so this needs the page to have been started.
        parent.openDrawer();
    }

    @OnClick(R.id.header_right_card_view)
    public void onHeaderRightClick() {
        parent.startArtistChat(LVUtils.getArtistUser(mSession.getUser()));

    }

    @OnClick(R.id.discover_button)
    public void discoverClick() {
        // Acts only if discover isn't already selected and the activity is known. It flips both
        // toggles before asking the activity to switch.
        if (!homeToggle.isSelected()) {
            if (parent != null) {
                homeToggle.setSelected(true);
                meToggle.setSelected(false);
                parent.switchToDiscover();
            }
        }
    }

    @OnClick(R.id.record_button)
    public void recordClick() {
        parent.launchRecording();
    }

    @OnClick(R.id.me_button)
    public void meClick() {
        // Mirrors discoverClick: it acts only when the me tab isn't selected and parent is known.
        if (!meToggle.isSelected()) {
            if (parent != null) {
                homeToggle.setSelected(false);
                meToggle.setSelected(true);
                parent.switchToMe();
            }
        }
    }

    /**
     * Handed to the subscription flow so that closing its dialog lifts the blocker.
     */
    DialogInterface.OnDismissListener mDismissHandler = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            touch_blocker.setVisibility(View.GONE);
        }
    };

    /**
     * Validates the stream, blocks touches, and asks the server to enter the stream, then branches
     * on the returned code.
     */
    public void performStreamClick(final Stream stream) {
        if (!StreamValidator.isValid(stream)) {
            LVUtils.handleError(getString(R.string.invalid_artist_object), false, touch_blocker, mContext, getActivity());
        } else {
            touch_blocker.setVisibility(View.VISIBLE);
            APICalls.requestEnterStream(mSession, getActivity(), mContext, stream.getStreamId(), mRequestQueue, new EnterStreamHandler() {
                @Override
                public void RunCompleted(EnterStreamData enterStreamData) {
                    // Answers are handled only while the fragment is active and the data is
                    // non-null.
                    if (isActive) {
                        if (enterStreamData != null) {
                            switch (enterStreamData.getCode()) {
                                case APICalls.CODE_OK:
                                    // On success the player is started with the current isActive
                                    // flag, and the blocker is handed to startVideoPlayer rather
                                    // than hidden here.
                                    LVUtils.startVideoPlayer(stream, enterStreamData, touch_blocker, isActive, mSession, getActivity());
                                    break;
                                case 1:
                                    LVUtils.handleError(getString(R.string.stream_unavailable), false, touch_blocker, mContext, getActivity());
                                    break;
                                // Codes 2 and 5 both start the subscription process. Its
                                // completion runnable hides the blocker, clears the session's
                                // current runnable and calls performStreamClick again for the same
                                // stream.
                                case 2:
                                    LVUtils.beginUserSubscriptionProcess(stream.getArtist(), getActivity(), mSession, mRequestQueue, mDismissHandler, new Runnable() {
                                        @Override
                                        public void run() {
                                            touch_blocker.setVisibility(View.GONE);
                                            mSession.setCurrentRunnable(null);
                                            performStreamClick(stream);
                                        }
                                    });
                                    break;
                                case 5:
                                    LVUtils.beginUserSubscriptionProcess(stream.getArtist(), getActivity(), mSession, mRequestQueue, mDismissHandler, new Runnable() {
                                        @Override
                                        public void run() {
                                            touch_blocker.setVisibility(View.GONE);
                                            mSession.setCurrentRunnable(null);
                                            performStreamClick(stream);
                                        }
                                    });
                                    break;

                                // On timeout and on unknown codes the blocker is hidden before the
                                // error is shown.
                                case APICalls.CODE_TIMEOUT:
                                    touch_blocker.setVisibility(View.GONE);
                                    LVUtils.handleError(getString(R.string.retry_later), false, touch_blocker, mContext, getActivity());
                                    break;

                                default:
                                    touch_blocker.setVisibility(View.GONE);
                                    LVUtils.handleError(getString(R.string.api_error), false, touch_blocker, mContext, getActivity());
                                    break;
                            }
                        }
                    }
                }
            });

        }
    }
}
