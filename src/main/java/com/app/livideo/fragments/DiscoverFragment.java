/*
 * Shows the discover page as a vertical list that contains a feature pager, which steps forward by
 * itself every five seconds. Data comes from the session when it holds both the artist-type list
 * and the page. Otherwise it is fetched: artist types first, then the page, with each result
 * stored in the session before the list is built. A Handler reposts one Runnable to step the
 * pager, and stopSliding, isActive and the lifecycle methods start and stop that chain. Header and
 * bottom-bar clicks are passed on to the host activity.
 */
package com.app.livideo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.adapters.DiscoverAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.interfaces.DiscoverPageHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Discover;
import com.app.livideo.models.validators.DiscoverValidator;
import com.app.livideo.models.validators.StringListValidator;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

public class DiscoverFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Milliseconds between pager steps; every post of the stepping runnable uses this value.
     */
    private static final int AUTO_SCROLLING_DELAY = 5000;
    DiscoverAdapter discoverAdapter;
    NewMainMenu parent;
    /**
     * While true, a running animateViewPager neither steps the pager nor reposts itself, which
     * ends the chain. onPause sets it; onResume and restartAutoScroll clear it.
     */
    private boolean stopSliding = false;
    private Handler handler;
    /**
     * Both are replaced on each prepareAutoScroll. Pending callbacks must therefore be removed
     * through the old pair before that call, or the old runnable keeps stepping the pager
     * alongside the new one.
     */
    private Runnable animateViewPager;
    /**
     * addDiscoverView builds the adapter and starts scrolling only while this is true. Data that
     * arrives while paused is cached, and shown on resume.
     */
    private boolean isActive = true;
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;
    @Inject
    Context mContext;
    @Bind(R.id.discover_refresh_swipe)
    SwipeRefreshLayout mSwipe;
    @Bind(R.id.discover_progress_bar)
    ImageView mProgressBar;
    @Bind(R.id.discover_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.discover_touch_blocker)
    FrameLayout touch_blocker;
    @Bind(R.id.home_toggle)
    ImageView homeToggle;
    @Bind(R.id.me_toggle)
    ImageView meToggle;
    @Bind(R.id.header_left_icon)
    ImageView header_left_icon;
    @Bind(R.id.header_right_icon)
    ImageView header_right_icon;
    @Bind(R.id.header_main_img)
    ImageView header_main_img;
    /**
     * True from a pull-to-refresh until a reply clears it. It chooses the swipe spinner over the
     * centre progress image and blocks a second refresh.
     */
    private boolean isRefreshing;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        // Injection and view binding must come before startDiscoverView, which reads mContext,
        // mSession and the bound views.
        LVInject.inject(this);
        ButterKnife.bind(this, view);
        startDiscoverView();
        return view;


    }


    private void startDiscoverView() {
        //noinspection AndroidLintClickableViewAccessibility
        touch_blocker.setOnTouchListener(AppConstants.touchListner);
        // The host must be a NewMainMenu, or this cast throws; the click handlers call into
        // parent.
        parent = (NewMainMenu) getActivity();
        homeToggle.setSelected(true);
        header_main_img.setVisibility(View.VISIBLE);
        isActive = true;
        header_left_icon.setImageResource(R.drawable.ic_navhamburgermenu_wshadows);
        header_right_icon.setImageResource(R.drawable.ic_search_wshadow);
        Glide.with(mContext).load(R.drawable.loading_anim).asGif().into(mProgressBar);


        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);


        // When both the page and the artist types are cached in the session, the list is built at
        // once, without waiting for onResume's requests.
        if (DiscoverValidator.isValid(mSession.getDiscoverData()) && StringListValidator.isValid(mSession.getArtistTypesList())) {
            addDiscoverView(mSession.getArtistTypesList(), mSession.getDiscoverData());
        }


    }

    /**
     * A non-null message is shown as a toast, and with shouldFinish the host activity is also
     * closed. A null message restarts the app instead. Nothing happens once mContext is null.
     */
    private void handleError(String errorMessage, boolean shouldFinish) {
        if (mContext != null) {
            if (errorMessage != null) {
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                if (shouldFinish && getActivity() != null) {
                    getActivity().finish();
                }

            } else {
                AndroidUtils.restartApp(mContext);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        startNeededRequests(true, false);
        isActive = true;
        stopSliding = false;

        // When a list is already built, only the stepping chain is restarted, using the feature
        // count read from the session.
        if(discoverAdapter != null) {
            if (discoverAdapter.featureViewHolder != null) {
                discoverAdapter.setAppIsVisible(true);
                prepareAutoScroll(mSession.getDiscoverData().getFeatures().size());
                handler.postDelayed(animateViewPager, AUTO_SCROLLING_DELAY);
            }
        } else if (DiscoverValidator.isValid(mSession.getDiscoverData()) && StringListValidator.isValid(mSession.getArtistTypesList())) {
            // A page that arrived while paused was cached but not shown.
            addDiscoverView(mSession.getArtistTypesList(), mSession.getDiscoverData());
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        // removeCallbacks drops the queued step. stopSliding stays true until resume, so any step
        // that still runs does nothing and does not repost.
        if (handler != null) {
            stopSliding = true;
            handler.removeCallbacks(animateViewPager);
        }
        if(discoverAdapter != null) {
            discoverAdapter.setAppIsVisible(false);
        }
    }

    /**
     * Drops the queued step and starts a fresh chain, so the next step comes a full five seconds
     * after this call. handler must already exist, and the session must hold the discover page.
     */
    public void restartAutoScroll() {
        stopSliding = true;
        handler.removeCallbacks(animateViewPager);
        stopSliding = false;
        prepareAutoScroll(mSession.getDiscoverData().getFeatures().size());
        handler.postDelayed(animateViewPager, AUTO_SCROLLING_DELAY);

    }


    /**
     * With artist types cached and no refresh, the page is fetched only if it is missing. With no
     * types, or on a refresh, the types are fetched and that reply chains to the page request. For
     * example, a pull-to-refresh always fetches both, while a resume with both cached fetches
     * nothing.
     */
    private void startNeededRequests(boolean initialRequest, boolean isRefresh) {

        if (StringListValidator.isValid(mSession.getArtistTypesList()) && !isRefresh) {
            if (!DiscoverValidator.isValid(mSession.getDiscoverData())) {
                requestDiscoverPage(initialRequest);
            }
        } else {
            requestArtistTypes(initialRequest);
        }

    }

    /**
     * Builds a new Handler and stepping runnable but posts nothing; the caller posts the first
     * step. size is fixed here, so a page with a different feature count needs another call.
     */
    public void prepareAutoScroll(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if(discoverAdapter != null) {
                        // A missing holder or pager skips only this step: the chain keeps
                        // reposting and starts stepping once both exist.
                        if (discoverAdapter.featureViewHolder != null) {
                            if (discoverAdapter.featureViewHolder.mViewPager != null) {
                                try {

                                    // At the last index the pager returns to 0; otherwise it moves
                                    // forward one, so size 3 gives 0, 1, 2, 0. Any error from the
                                    // pager is swallowed so the chain continues.
                                    if (discoverAdapter.featureViewHolder.mViewPager.getCurrentItem() == size - 1) {
                                        discoverAdapter.featureViewHolder.mViewPager.setCurrentItem(0);
                                    } else {
                                        discoverAdapter.featureViewHolder.mViewPager.setCurrentItem(discoverAdapter.featureViewHolder.mViewPager.getCurrentItem() + 1, true);
                                    }

                                } catch (Throwable ignored) {

                                }
                            }
                        }
                    }

                    handler.postDelayed(animateViewPager, AUTO_SCROLLING_DELAY);
                }
            }
        };
    }


    private void requestArtistTypes(final boolean initialRequest) {
        if (isRefreshing) {
            mSwipe.setRefreshing(true);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        APICalls.requestArtistTypes(getActivity(), mContext, mSession, mRequestQueue, new ArtistTypesHandler() {
            @Override
            public void RunCompleted(boolean success, List<String> artistTypes) {
                // On success the types are stored before the page request, because building the
                // list reads the session's type list. On failure both indicators are cleared and
                // nothing else is tried.
                if (success) {

                    mSession.setArtistTypesList(artistTypes);
                    requestDiscoverPage(initialRequest);

                } else {
                    isRefreshing = false;
                    mSwipe.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    private void requestDiscoverPage(final boolean initialRequest) {
        APICalls.requestDiscoverPage(getActivity(), mContext, mSession, mRequestQueue, new DiscoverPageHandler() {
            @Override
            public void RunCompleted(int queryDiscoverPageError, Discover discoverObject) {

                // Replies that arrive while the fragment is not visible are dropped entirely, so
                // neither the indicators nor the session cache are updated.
                if (DiscoverFragment.this.isVisible()) {

                    switch (queryDiscoverPageError) {

                        case APICalls.CODE_INVALID_ANSWER: // invalid server was used
                            handleError(getString(R.string.invaled_server), true);
                            break;
                        case APICalls.CODE_TIMEOUT:
                            handleError(getString(R.string.retry_later), true);
                            break;
                        case 1: // user doesn't exist
                            handleError(getString(R.string.user_does_not_exist), true);
                            break;
                        case APICalls.CODE_OK: // no error

                            if (isRefreshing) {
                                mSwipe.setRefreshing(false);
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                            }

                            isRefreshing = false;

                            // The page is stored before it is shown, so if the fragment is
                            // inactive, onResume can still build the list from the session.
                            mSession.setDiscoverData(discoverObject);
                            addDiscoverView(mSession.getArtistTypesList(), discoverObject);

                            break;
                        default:
                            handleError(getString(R.string.api_error), true);

                            break;
                    }

                }
            }
        });

    }

    private void addDiscoverView(final List<String> artistTypes, final Discover discover) {
        // The refresh listener is set only here, so pull-to-refresh does nothing until a page has
        // been shown once.
        mSwipe.setOnRefreshListener(this);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.livideo_teal_primary), ContextCompat.getColor(mContext, R.color.livideo_black));


        if (isActive) {
            discoverAdapter = new DiscoverAdapter(discover, DiscoverFragment.this, artistTypes, touch_blocker, getActivity());
            recyclerView.setAdapter(discoverAdapter);
            if (handler != null) {
                // The chain started for the page shown before stops here, so one chain steps the pager.
                handler.removeCallbacks(animateViewPager);
            }
            prepareAutoScroll(discover.getFeatures().size());
            handler.postDelayed(animateViewPager, AUTO_SCROLLING_DELAY);

        }


    }


    @Override
    public void onRefresh() {


        // A pull while a refresh is already running is ignored. A refresh fetches both the artist
        // types and the page again.
        if (!isRefreshing && mSession != null) {
            isRefreshing = true;
            startNeededRequests(true, true);
        }


    }


    @OnClick(R.id.header_left_card_view)
    public void drawerClick() {
        parent.openDrawer();

    }

    @OnClick(R.id.header_right_card_view)
    public void searchClick() {
        parent.startSearch();
    }

    @OnClick(R.id.discover_button)
    public void discoverClick() {
        // Acts only when the home toggle is not already selected, so tapping the current section
        // does nothing. The two toggles are always set opposite to each other.
        if (!homeToggle.isSelected() && parent != null) {
            homeToggle.setSelected(true);
            meToggle.setSelected(false);
            parent.switchToDiscover();
        }
    }

    @OnClick(R.id.record_button)
    public void recordClick() {
        if (parent != null) {
            parent.launchRecording();

        }

    }


    @OnClick(R.id.me_button)
    public void meClick() {
        if (!meToggle.isSelected() && parent != null) {
            homeToggle.setSelected(false);
            meToggle.setSelected(true);
            parent.switchToMe();
        }
    }
}
