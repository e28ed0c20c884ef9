/*
 * Pages through a list of streams, one TimeLinePageFragment per position. The adapter stores the
 * list and owning MePageFragment in static fields. Each page receives only its index, reads its
 * Stream from that shared list in onCreate, and ranks the user's access to the stream's artist. It
 * then draws the thumbnail, artist details and lock icon, and fetches a short chat preview from
 * the API. Tapping the preview either opens the artist chat or first runs a subscription flow,
 * depending on that rank. The adapter must be constructed before any page's onCreate, and a newer
 * adapter replaces the list and fragment for every page.
 */
package com.app.livideo.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.fragments.MePageFragment;
import com.app.livideo.interfaces.ChatMessagesHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.models.validators.ArtistChatMessageValidator;
import com.app.livideo.models.validators.ArtistPictureValidator;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.LVUtils;
import com.app.livideo.utils.PicassoCircleTransform;
import com.app.livideo.utils.ScreenDensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MePageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Static so pages can reach them without a reference to the adapter; each new adapter
	 * overwrites both for all existing pages.
	 */
	static List<Stream> mStreams;
	static MePageFragment mFragment;

    /**
     * timeLines must be non-null, since getCount calls size on it.
     */
    public MePageAdapter(MePageFragment fragment, FragmentManager fm, List<Stream> timeLines) {
        super(fm);
        mFragment = fragment;
        mStreams = timeLines;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the index is handed over; the page looks up its Stream in mStreams later, in
        // onCreate.
        return TimeLinePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mStreams.size();
    }

	public static class TimeLinePageFragment extends Fragment {
		
		/**
		 * Holds one of the four SUB_TYPE values below, chosen once by setSubscriptionType and read
		 * by createStreamView and onJoinChatClick.
		 */
		private int mSubscriptionType;
		private static final int SUB_TYPE_HERO = 0;
		private static final int SUB_TYPE_FAV = 1;
		private static final int SUB_TYPE_HAS_MEMBERSHIP = 2;
		private static final int SUB_TYPE_NONE = 3;
		private Stream mStream;
		private int mPosition;
		ArtistChatPreviewAdapter chatPreviewAdapter;
		/**
		 * Kept as a String because APICalls.requestChatMsgs takes the offset and limit as strings.
		 */
		private static final String PREVIEW_CHAT_LIMIT = "10";
		
		@Bind(R.id.time_line_main_img)
	    ImageView main_img_view;
	    @Bind(R.id.time_line_play_img)
	    ImageView play_img_view;
	    @Bind(R.id.time_line_lock_img)
	    ImageView lock_img_view;
	    
	    @Bind(R.id.time_line_artist_icon)
	    ImageView artist_details_img_view;
	    @Bind(R.id.time_line_artist_name)
	    TextView artist_details_name_view;
	    @Bind(R.id.time_line_artist_headline)
	    TextView artist_details_headline_view;
        @Bind(R.id.time_line_progress_bar)
        ProgressBar touch_blocker;
	    @Bind(R.id.me_page_preview_chat)
	    RecyclerView preview_chat_recycler_view;

        @Inject
        Context mContext;
        @Inject
        LVSession mSession;
        @Inject
        RequestQueue mRequestQueue;

        @Bind(R.id.me_page_stream)
        View mStreamView;

        /**
         * Set in onCreate and passed to Glide as both width and height of the main image.
         */
        private int imageSize;
        /**
         * True between onResume and onPause; onJoinChatClickRunnable ignores taps while it is
         * false.
         */
        boolean isActive;

        /**
		 * Create a new instance of TimeLinePageFragment, providing the
		 * stream position as an argument.
		 */
		  static TimeLinePageFragment newInstance(int position) {
		    TimeLinePageFragment f = new TimeLinePageFragment();
		
		    // Supply the position as an argument.
		    Bundle args = new Bundle();
		    // The "ObjectType" key carries the stream index, and onCreate reads it back under the
		    // same key.
		    args.putInt("ObjectType", position);
		    f.setArguments(args);
		
		    return f;
		  }

		@Override
	    public void onCreate(@Nullable Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // Injection must come first, because the checks below use mContext and mSession.
	        LVInject.inject(this);

            // If the shared list fails validation the app is restarted, and mStream, mPosition and
            // the subscription type are left unset.
            if (!StreamValidator.isValid(mStreams)) {
                AndroidUtils.restartApp(mContext);
            }
            else {
                imageSize = ScreenDensityUtil.getScreenWidthPixels(mContext, 1);

                // A page created without arguments falls back to index 0.
                mPosition = getArguments() != null ? getArguments().getInt("ObjectType") : 0;
                mStream = mStreams.get(mPosition);
                // For any non-guest user this marks the stream's artist as watched before the
                // ranking runs. As a result, setSubscriptionType yields HERO or FAV for such
                // users, and MEMBERSHIP or NONE only for guests.
                if(mSession.getUser().getUserRole() != User.UserRole.GUEST) {
                    mStream.getArtist().setIsWatching(1);
                }

                setSubscriptionType();
            }
	    }

        /**
         * Tests run in priority order and the first match wins. For example, isHero 0, isWatching
         * 0 and hasMembership 1 give SUB_TYPE_HAS_MEMBERSHIP, while all three at 0 give
         * SUB_TYPE_NONE.
         */
        private void setSubscriptionType() {

            if (mStream.getArtist().getIsHero() == 1) {
                mSubscriptionType = SUB_TYPE_HERO;
            }
            else if (mStream.getArtist().getIsWatching() == 1) {
                mSubscriptionType = SUB_TYPE_FAV;
            }
            else if (mSession.getUser().getHasMembership() == 1) {
                mSubscriptionType = SUB_TYPE_HAS_MEMBERSHIP;
            }
            else {
                mSubscriptionType = SUB_TYPE_NONE;
            }

        }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

	        // Inflate a new layout from our resources
	        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item_me_page,
	            container, false);

            // Bind the view from our layout to this
            ButterKnife.bind(this, rootView);

            // A second check, this time on the single stream this page picked.
            if (!StreamValidator.isValid(mStream)) {
                AndroidUtils.restartApp(mContext);
            }
            else {
                // initialize must run first, because it attaches the touch listener to
                // touch_blocker before createStreamView and the chat request make it visible.
                initialize();
                createStreamView();
                requestChatMsgs(false);
            }

	        return rootView;
	    }

        /**
         * With isUpdating false, the touch blocker is shown and the preview is always built once
         * the response arrives. With true, the preview is rebuilt only when the new messages
         * differ from the stored ones. Within this class only false is passed.
         */
        private void requestChatMsgs(final boolean isUpdating) {
            if (!isUpdating) {
                touch_blocker.setVisibility(View.VISIBLE);
            }

            // Requests messages for this stream's artist from offset "0", capped at
            // PREVIEW_CHAT_LIMIT.
            APICalls.requestChatMsgs(mFragment.getActivity(), mContext, mStream.getArtist().getArtistId(),
                    "0", PREVIEW_CHAT_LIMIT, mSession, mRequestQueue, new ChatMessagesHandler() {
                        @Override
                        public void onRunComplete(List<ArtistChatMessage> newChatMessages) {
                            if (ArtistChatMessageValidator.isValid(newChatMessages)) {
                                if (!isUpdating) {
                                    touch_blocker.setVisibility(View.GONE);
                                    mStream.getArtist().setPreviewChatMessageList(newChatMessages);
                                    addPreviewChatView();
                                } else if (ArtistValidator.isValid(mStream.getArtist()) &&
                                        ArtistChatMessageValidator.isValid(mStream.getArtist().getPreviewChatMessageList())) {
                                    List<ArtistChatMessage> oldChatMessages = mStream.getArtist().getPreviewChatMessageList();
                                    // List equals compares element by element in order, so a new
                                    // or reordered message triggers a rebuild.
                                    if (!oldChatMessages.equals(newChatMessages)) {
                                        mStream.getArtist().setPreviewChatMessageList(newChatMessages);
                                        addPreviewChatView();
                                    }
                                }
                            }
                            else if (!isUpdating) {
                                touch_blocker.setVisibility(View.GONE);
                                addPreviewChatView();
                            }
                        }
                    }
            );
        }


	    private void addPreviewChatView() {
	    	
	    	// Vertical scrolling is disabled, so the preview shows only the rows that fit in the
	    	// view's height.
	    	LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
	    		@Override
	    		public boolean canScrollVertically() {
	    			//Disable vertical scrolling
	    			return false;
	    		}
	    	};
	    	preview_chat_recycler_view.setLayoutManager(mLayoutManager);
	    	
	    	List<ArtistChatMessage> latestChatMessageList = mStream.getArtist().getPreviewChatMessageList();
	    	// With no valid stored messages, a single empty ArtistChatMessage is passed so the
	    	// adapter still gets one row.
	    	if (!ArtistChatMessageValidator.isValid(latestChatMessageList)) {
	    		latestChatMessageList = new ArrayList<ArtistChatMessage>();
	    		latestChatMessageList.add(new ArtistChatMessage());
	    	}
	
	    	// The RecyclerView's height at this moment is given to the adapter together with the
	    	// join-chat callback.
	    	final ArtistChatPreviewAdapter previewChatAdapter = new ArtistChatPreviewAdapter(latestChatMessageList,
                    preview_chat_recycler_view.getHeight(), onJoinChatClickRunnable);
	    	preview_chat_recycler_view.setHasFixedSize(true);
	    	chatPreviewAdapter = previewChatAdapter;
	    	
	    	preview_chat_recycler_view.setAdapter(previewChatAdapter);
	    }

        /**
         * Given to the preview adapter as its tap callback; the isActive check drops taps that
         * arrive while the page is paused.
         */
        Runnable onJoinChatClickRunnable = new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    onJoinChatClick();
                }
            }
        };

	    /**
	     * An artist that fails validation reports an error through LVUtils. The HERO, FAV and
	     * MEMBERSHIP types open the chat directly. SUB_TYPE_NONE starts the subscription flow,
	     * whose completion runnable opens the chat afterwards.
	     */
	    protected void onJoinChatClick() {

            if (!ArtistValidator.isValid(mStream.getArtist())) {
                LVUtils.handleError(getString(R.string.invalid_artist_object), true, touch_blocker, mContext, mFragment.getActivity());
            }
            else {
                switch(mSubscriptionType) {
                    case SUB_TYPE_HERO:
                    case SUB_TYPE_FAV:
                    case SUB_TYPE_HAS_MEMBERSHIP:
                        mFragment.parent.startArtistChat(mStream.getArtist());
                        break;

                    default:
                        LVUtils.beginUserSubscriptionProcess(mStream.getArtist(), mFragment.getActivity(), mSession, mRequestQueue, null, new Runnable() {
                            @Override
                            public void run() {
                                // The session's current runnable is cleared before the chat opens.
                                mSession.setCurrentRunnable(null);
                                mFragment.parent.startArtistChat(mStream.getArtist());
                            }
                        });
                }
            }

	    }

        @Override
        public void onResume() {
            super.onResume();
            isActive = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            isActive = false;
        }

        private void initialize() {
            // The stream view's height is set to the same screen-width value that onCreate stored
            // in imageSize.
            mStreamView.getLayoutParams().height = ScreenDensityUtil.getScreenWidthPixels(mContext, 1);
            touch_blocker.setOnTouchListener(AppConstants.touchListner);
        }

	    private void createStreamView() {

            play_img_view.setVisibility(View.VISIBLE);

            setMainImage(LVUtils.getStreamThumbnailUrl(mStream.getStreamId()));
            setArtistDetailsView(mStream.getArtist());

            // The lock icon appears only when the stream is not public and the user ranks
            // SUB_TYPE_NONE; every other case leaves the layout's own visibility.
            if (!mStream.isPublic() && mSubscriptionType == SUB_TYPE_NONE) {
                lock_img_view.setVisibility(View.VISIBLE);
            }

        }

        private void setArtistDetailsView(final Artist mArtist) {

            // If the artist or its picture list fails validation, the icon, name and headline are
            // all left untouched.
            if (ArtistValidator.isValid(mArtist) && ArtistPictureValidator.isValid(mArtist.getArtistPictures())) {

                int artistImageSize = ScreenDensityUtil.getScreenHeightPixels(mContext, 15);
                artist_details_img_view.setMinimumWidth(artistImageSize);
                artist_details_img_view.setMinimumHeight(artistImageSize);

                // The last picture in the artist's list is loaded, sized to a square and cropped
                // to a circle by PicassoCircleTransform.
                Picasso.with(mContext)
                        .load(mArtist.getArtistPictures().get(mArtist.getArtistPictures().size() - 1)
                                .getUrl())
                        .resize(artistImageSize, artistImageSize)
                        .transform(new PicassoCircleTransform())
                        .into(artist_details_img_view, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The name and headline are filled only after the icon loads;
                                // onError leaves both blank.
                                artist_details_headline_view.setText(mStream.getHeadline());
                                artist_details_name_view.setText(mArtist.getDisplayName());
                            }

                            @Override
                            public void onError() {
                            }
                        });
            }
        }

        private void setMainImage(String url) {
            main_img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The blocker is shown for the duration of the load, and both Glide callbacks hide it
            // again.
            touch_blocker.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(url)
                    .override(imageSize, imageSize)
                    .listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							// The null check keeps the callback from failing if touch_blocker has
							// been cleared before the load finishes.
							if (touch_blocker != null) {
								touch_blocker.setVisibility(View.GONE);
							}
							// Returning false lets Glide carry on with its default handling, so it
							// still sets the error or loaded image on main_img_view.
							return false;
						}
						
						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							if (touch_blocker != null) {
								touch_blocker.setVisibility(View.GONE);
							}
							return false;
						}
					})
                    .into(main_img_view);

        }

        @OnClick(R.id.time_line_play_img)
	    protected void onPlayButtonClick() {
	    	// Playback is handed to the owning MePageFragment along with this page's stream.
	    	mFragment.performStreamClick(mStream);
	    }

	}

}
