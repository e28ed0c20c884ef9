/*
 * Builds the discover screen as a RecyclerView with one position per section that has data. Which
 * sections exist, and in what order, is decided once in the constructor. Two sections host views
 * built in code (a ViewPager and a vertical RecyclerView), while the popular and latest rows share
 * one inflated layout. Stream taps from the pager and from the latest row both go through
 * performStreamClick. That method raises touch_blocker, asks the server to enter the stream and
 * branches on the answer code. appIsVisible, set by the fragment, decides whether a late answer is
 * still acted on.
 */
package com.app.livideo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.activities.ArtistPageActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.fragments.DiscoverFragment;
import com.app.livideo.interfaces.EnterStreamHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.Discover;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.utils.LVUtils;
import com.app.livideo.utils.ScreenDensityUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The discover page as a vertical list of sections: the feature pager (stepped by
 * DiscoverFragment through featureViewHolder), the popular artists row, the latest streams row
 * and the artist channels, one row per artist type. Sections without data are left out.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These ids are the view types and also the entries stored in mSections, so getItemViewType
     * returns the stored value unchanged.
     */
    private static final int TYPE_FEATURE = 0;
    private static final int TYPE_POPULAR_ARTISTS = 1;
    private static final int TYPE_LATEST_STREAMS = 2;
    private static final int TYPE_CHANNELS = 3;

    /**
     * Filled by LVInject.inject in the constructor and null before that call, which is why the
     * constructor reads mContext only after injecting.
     */
    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;

    private final Discover mDiscover;
    private final DiscoverFragment mFragment;
    private final FrameLayout touch_blocker;
    private final Activity mActivity;
    /**
     * Channels in the order of the artist types list; types without artists are left out.
     */
    private final LinkedHashMap<String, List<Artist>> mChannels = new LinkedHashMap<>();
    /**
     * Section types in display order; outer position i shows section mSections.get(i). For
     * example, with no features but with popular artists and channels the list is [1, 3], so
     * position 0 is the popular-artists row.
     */
    private final List<Integer> mSections = new ArrayList<>();
    /**
     * Edge length in pixels of each row image, taken from ScreenDensityUtil. RowViewHolder also
     * uses it as the height of each horizontal row.
     */
    private final int imageSize;
    /**
     * False while the fragment is paused; stream-entry results that arrive then are dropped.
     */
    private boolean appIsVisible = true;

    /**
     * Set once the feature pager's holder has been created; DiscoverFragment steps its pager.
     */
    public FeatureViewHolder featureViewHolder;

    public DiscoverAdapter(Discover discover, DiscoverFragment fragment, List<String> artistTypes, FrameLayout touch_blocker, Activity activity) {
        // Must run first, because the lines below read the injected mContext.
        LVInject.inject(this);
        mDiscover = discover;
        mFragment = fragment;
        this.touch_blocker = touch_blocker;
        mActivity = activity;
        imageSize = ScreenDensityUtil.getImageSize(mContext);

        // The loop walks artistTypes, not the map, so the channels follow that list's order. A
        // type whose artist list ArtistValidator rejects is skipped.
        if (discover.getArtistChannels() != null) {
            for (String type : artistTypes) {
                if (ArtistValidator.isValid(discover.getArtistChannels().get(type))) {
                    mChannels.put(type, discover.getArtistChannels().get(type));
                }
            }
        }
        // The order of these checks fixes the section order: feature, popular, latest, channels.
        // Each section is added only when its data passes its validator, so mSections can end up
        // empty and the screen then shows no sections.
        if (StreamValidator.isValid(discover.getFeatures())) {
            mSections.add(TYPE_FEATURE);
        }
        if (ArtistValidator.isValid(discover.getPopularArtists())) {
            mSections.add(TYPE_POPULAR_ARTISTS);
        }
        if (StreamValidator.isValid(discover.getLatestStreams())) {
            mSections.add(TYPE_LATEST_STREAMS);
        }
        if (!mChannels.isEmpty()) {
            mSections.add(TYPE_CHANNELS);
        }
    }

    public void setAppIsVisible(boolean appIsVisible) {
        this.appIsVisible = appIsVisible;
    }

    @Override
    public int getItemViewType(int position) {
        return mSections.get(position);
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FEATURE:
                // The pager is built in code rather than inflated, with its height from
                // getScreenHeightPixels.
                ViewPager pager = new ViewPager(parent.getContext());
                pager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenDensityUtil.getScreenHeightPixels(mContext, 3)));
                // The holder is kept so DiscoverFragment can reach the pager. If the feature
                // holder is ever created again, the field points to the newest one.
                featureViewHolder = new FeatureViewHolder(pager);
                return featureViewHolder;
            case TYPE_CHANNELS:
                RecyclerView channels = new RecyclerView(parent.getContext());
                channels.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // With nested scrolling off, the inner channel list grows to wrap_content height
                // and the outer list does all the scrolling.
                channels.setLayoutManager(new LinearLayoutManager(parent.getContext()));
                channels.setNestedScrollingEnabled(false);
                // A plain anonymous ViewHolder is enough, because bind casts itemView back to
                // RecyclerView.
                return new RecyclerView.ViewHolder(channels) { };
            default:
                // Covers both the popular-artists and the latest-streams sections, which share the
                // labelled row layout.
                return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind builds a fresh inner adapter, so rebinding a section resets its inner scroll
        // position and loads its images again.
        switch (getItemViewType(position)) {
            case TYPE_FEATURE:
                ((FeatureViewHolder) holder).mViewPager.setAdapter(new FeaturePagerAdapter(mDiscover.getFeatures()));
                break;
            case TYPE_POPULAR_ARTISTS:
                ((RowViewHolder) holder).bind(mContext.getString(R.string.discover_popular_artists),
                        new DiscoverRowAdapter(mFragment, mDiscover.getPopularArtists(), imageSize, true, mArtistClickedListener));
                break;
            case TYPE_LATEST_STREAMS:
                ((RowViewHolder) holder).bind(mContext.getString(R.string.discover_latest_streams),
                        new DiscoverRowAdapter(mFragment, mDiscover.getLatestStreams(), imageSize, mStreamClickedListener));
                break;
            case TYPE_CHANNELS:
                ((RecyclerView) holder.itemView).setAdapter(new DiscoverChannelsRowAdapter(mChannels, mActivity));
                break;
        }
    }

    /**
     * Opens the artist page the same way DiscoverChannelsRowAdapter does.
     */
    private DiscoverRowAdapter.OnArtistClickedListener mArtistClickedListener = new DiscoverRowAdapter.OnArtistClickedListener() {
        @Override
        public void onArtistClicked(Artist artist) {
            Intent intent = new Intent(mActivity, ArtistPageActivity.class);
            intent.putExtra("Activity", 0);
            intent.putExtra("Artist", artist);
            mActivity.startActivityForResult(intent, 0);
        }
    };

    private DiscoverRowAdapter.OnStreamClickedListener mStreamClickedListener = new DiscoverRowAdapter.OnStreamClickedListener() {
        @Override
        public void onStreamClicked(Stream stream, ProgressBar imageProgressBar) {
            // The row's image progress bar is not used; touch_blocker is the only busy indicator
            // here.
            performStreamClick(stream);
        }
    };

    /**
     * Given to the subscription flow as its dismiss listener, so closing that dialog lowers the
     * blocker again.
     */
    private DialogInterface.OnDismissListener mDismissHandler = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            touch_blocker.setVisibility(View.GONE);
        }
    };

    /**
     * Asks the server to enter the stream: 0 plays it, 1 says it is unavailable, 2 and 5 start
     * the subscription flow and then try again, 20 asks to retry later, anything else is an error.
     */
    private void performStreamClick(final Stream stream) {
        // The blocker goes up before the request so further taps cannot start a second entry while
        // this one is pending. Each branch below lowers it, either directly or by passing
        // touch_blocker to the helper it calls.
        touch_blocker.setVisibility(View.VISIBLE);
        APICalls.requestEnterStream(mSession, mActivity, mContext, stream.getStreamId(), mRequestQueue, new EnterStreamHandler() {
            @Override
            public void RunCompleted(EnterStreamData enterStreamData) {
                // An answer that arrives while the fragment is paused only lowers the blocker, and
                // nothing is played.
                if (!appIsVisible || enterStreamData == null) {
                    touch_blocker.setVisibility(View.GONE);
                    return;
                }
                // For example, code 0 opens the player with the returned URL data. A time-out
                // gives 20 and shows the retry-later text, and an unparseable answer gives 3,
                // which falls into default.
                switch (enterStreamData.getCode()) {
                    case APICalls.CODE_OK:
                        LVUtils.startVideoPlayer(stream, enterStreamData, touch_blocker, appIsVisible, mSession, mActivity);
                        break;
                    case 1:
                        LVUtils.handleError(mContext.getString(R.string.stream_unavailable), false, touch_blocker, mContext, mActivity);
                        break;
                    case 2:
                    case 5:
                        // For codes 2 and 5 the subscription flow receives a retry runnable. When
                        // that runnable runs, it lowers the blocker, clears the session's current
                        // runnable and calls performStreamClick again with the same stream, so the
                        // server is asked a second time.
                        LVUtils.beginUserSubscriptionProcess(stream.getArtist(), mActivity, mSession, mRequestQueue, mDismissHandler, new Runnable() {
                            @Override
                            public void run() {
                                touch_blocker.setVisibility(View.GONE);
                                mSession.setCurrentRunnable(null);
                                performStreamClick(stream);
                            }
                        });
                        break;
                    case APICalls.CODE_TIMEOUT:
                        LVUtils.handleError(mContext.getString(R.string.retry_later), false, touch_blocker, mContext, mActivity);
                        break;
                    default:
                        LVUtils.handleError(mContext.getString(R.string.api_error), false, touch_blocker, mContext, mActivity);
                        break;
                }
            }
        });
    }

    /**
     * The feature pager. A drag by the user restarts DiscoverFragment's auto-advance countdown.
     */
    public class FeatureViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public so DiscoverFragment can step the pages.
         */
        public ViewPager mViewPager;

        FeatureViewHolder(ViewPager pager) {
            super(pager);
            mViewPager = pager;
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only a drag by the user restarts the countdown. A setCurrentItem call from
                    // the fragment moves the pager through the settling state, not the dragging
                    // state, so it does not restart it.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        mFragment.restartAutoScroll();
                    }
                }
            });
        }
    }

    /**
     * A labelled horizontal row (layout discover_row) holding a DiscoverRowAdapter.
     */
    class RowViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        RecyclerView row;

        RowViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.channels_row_label);
            row = itemView.findViewById(R.id.channels_horizontal_view);
            // Horizontal layout, and a fixed height equal to one image edge, so the row is exactly
            // one image tall. This is set once per holder because every bind uses the same layout.
            row.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            row.getLayoutParams().height = imageSize;
        }

        void bind(String title, DiscoverRowAdapter adapter) {
            label.setText(title);
            row.setAdapter(adapter);
        }
    }

    /**
     * One page per featured stream: its thumbnail and headline; a tap plays it.
     */
    private class FeaturePagerAdapter extends PagerAdapter {

        private final List<Stream> mFeatures;

        FeaturePagerAdapter(List<Stream> features) {
            mFeatures = features;
        }

        @Override
        public int getCount() {
            return mFeatures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The headline is always shown. The image and the tap handler are set only when
            // StreamValidator accepts the stream, so a rejected entry shows its headline over an
            // empty image and does nothing when tapped.
            final Stream stream = mFeatures.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_discover_feature, container, false);
            ImageView image = page.findViewById(R.id.discover_feature_img);
            ((TextView) page.findViewById(R.id.discover_feature_headline)).setText(stream.getHeadline());
            if (StreamValidator.isValid(stream)) {
                Glide.with(mContext).load(LVUtils.getStreamThumbnailUrl(stream.getStreamId())).centerCrop().into(image);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performStreamClick(stream);
                    }
                });
            }
            // PagerAdapter expects instantiateItem to add the page itself and return a key. The
            // page view is its own key, which isViewFromObject compares by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem added and returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
