/*
 * Feeds a ViewPager with one page per timeline entry of an ArtistPage, where each entry is either
 * a Stream or an ArtistPicture. The adapter hands each new TimeLinePageFragment its index plus the
 * shared ArtistPage and ArtistPageActivity. The fragment then injects its services, picks its
 * entry by index, and works out whether the entry is a stream or a picture and which of four
 * subscription states applies. It builds its view from those values. Clicks go back to the
 * activity to play a stream or open a picture, or change the subscription state through APICalls
 * or LVUtils and redraw the full access card in place.
 */
package com.app.livideo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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
import com.app.livideo.activities.ArtistPageActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.ArtistPicture;
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.ArtistPictureValidator;
import com.app.livideo.models.validators.ArtistValidator;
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

import java.util.List;

import javax.inject.Inject;

/**
 * Each page is handed this adapter's mArtistPage when it is made, so a bind() call changes the data
 * of the pages made after it; getItemPosition has the pager make every page again.
 */
public class ArtistPageAdapter extends FragmentStatePagerAdapter {

  /**
   * Per adapter, so a second artist page does not change the data of the first one's pages.
   */
  ArtistPage mArtistPage;
  /**
   * Receives the play and picture clicks from every page. It is passed to each page in getItem and
   * is not stored in the fragment's arguments.
   */
  ArtistPageActivity mActivity;

  /**
   * artistPage must not be null, because getCount reads its timeline list without a check.
   */
  public ArtistPageAdapter(ArtistPageActivity activity, FragmentManager fm, ArtistPage artistPage) {
    super(fm);
    mActivity = activity;
    mArtistPage = artistPage;
  }

  @Override
  public Fragment getItem(int position) {
    // The fragment gets its index and this adapter's page and activity, and looks up its timeline entry itself.
    TimeLinePageFragment page = TimeLinePageFragment.newInstance(position);
    page.mArtistPage = mArtistPage;
    page.mActivity = mActivity;
    return page;
  }

  @Override
  public int getCount() {
    // The page count equals the number of timeline entries. For example, 5 entries give 5 pages
    // with positions 0 to 4, and each position is used as the list index in the fragment's
    // onCreate.
    return mArtistPage.getTimeLines().size();
  }

  /**
   * Replaces the data and asks the pager to redraw. Because getItemPosition returns POSITION_NONE,
   * each live page is dropped and getItem builds it again from artistPage.
   */
  public void bind(ArtistPage artistPage) {
    mArtistPage = artistPage;
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(Object object) {
    // Every page is made again after bind(), so pages already made show the new data.
    return POSITION_NONE;
  }

  /**
   * One page for one timeline entry. getItem sets mArtistPage and mActivity before the fragment
   * manager calls onCreate, which needs mArtistPage to find the entry. onCreateView then relies on
   * mTimeLine, objectType and mSubscriptionType set in onCreate.
   */
  public static class TimeLinePageFragment extends Fragment {

    // the type of the time line object (TYPE_STREAM or TYPE_PICTURE)
    private int objectType, imageSize, mSubscriptionType, mPosition;
    /**
     * objectType starts at 0, which is TYPE_STREAM, until setObjectType runs.
     */
    private static final int TYPE_STREAM = 0, TYPE_PICTURE = 1;
    private Object mTimeLine;
    private ArtistPage mArtistPage;
    private ArtistPageActivity mActivity;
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
    @Bind(R.id.time_line_full_access_text_view)
    TextView full_access_text_view;
    @Bind(R.id.time_line_full_access_card_view)
    CardView full_access_card_view;
    @Bind(R.id.time_line_progress_bar)
    ProgressBar mProgressBar;
    @Inject
    Context mContext;
    @Inject
    LVSession mSession;
    @Inject
    RequestQueue mRequestQueue;

    /**
     * The position goes into the arguments under the key "ObjectType", so it survives the fragment
     * manager rebuilding the fragment. onCreate reads it back from the same key and falls back to
     * 0 when there are no arguments.
     */
    static TimeLinePageFragment newInstance(int position) {
      TimeLinePageFragment f = new TimeLinePageFragment();
      Bundle args = new Bundle();
      args.putInt("ObjectType", position);
      f.setArguments(args);
      return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LVInject.inject(this);
      // imageSize is used as both the width and the height override when Glide loads the main
      // image.
      imageSize = ScreenDensityUtil.getScreenWidthPixels(mContext, 1);
      mPosition = getArguments() != null ? getArguments().getInt("ObjectType") : 0;
      // A page restored after the process was killed has no page data and draws nothing.
      if (mArtistPage == null) return;
      mTimeLine = mArtistPage.getTimeLines().get(mPosition);
      setObjectType();
      setSubscriptionType();
      // Keeps this instance across configuration changes, so the page data set by getItem, which
      // is not in the arguments, stays with it.
      setRetainInstance(true);
    }

    // 0: full access, 1: favorited, 2: member without favorite, 3: no access
    private void setSubscriptionType() {
      // The checks run in this order and the first match wins. An artist with getIsHero 1 and
      // getIsWatching 1 gives 0, not 1, and only a value of exactly 1 counts for each flag.
      if (mArtistPage.getArtist().getIsHero() == 1) {
        mSubscriptionType = 0;
      } else if (mArtistPage.getArtist().getIsWatching() == 1) {
        mSubscriptionType = 1;
      } else if (mArtistPage.getUserInfo().getHasMembership() == 1) {
        mSubscriptionType = 2;
      } else {
        mSubscriptionType = 3;
      }
    }

    /**
     * Tells the two entry kinds apart by casting. A picture fails the Stream cast and ends as
     * TYPE_PICTURE, and a stream fails the ArtistPicture cast and ends as TYPE_STREAM. When both
     * blocks throw, as for a null entry whose getter calls fail, the later block wins and the
     * result is TYPE_PICTURE.
     */
    private void setObjectType() {
      try {
        ArtistPicture picture = (ArtistPicture) mTimeLine;
        picture.getPictureId();
      } catch (Throwable ignore) {
        objectType = TYPE_STREAM;
      }

      try {
        Stream stream = (Stream) mTimeLine;
        stream.getStreamId();
      } catch (Throwable ignore) {
        objectType = TYPE_PICTURE;
      }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item_artist_page, container, false);
      ButterKnife.bind(this, rootView);
      mProgressBar.setOnTouchListener(AppConstants.touchListner);
      // mTimeLine stays null when onCreate returned early, and then the page keeps its empty
      // inflated layout.
      if (mTimeLine != null) {
        switch (objectType) {
          case TYPE_STREAM:
            createStreamView();
            break;
          case TYPE_PICTURE:
            createPictureView();
            break;
        }
      }

      return rootView;
    }

    /**
     * The lock icon is shown only for a non-public stream when the state is 3. The artist row is
     * filled from the page's artist, not from the stream.
     */
    private void createStreamView() {
      play_img_view.setVisibility(View.VISIBLE);
      setMainImage(LVUtils.getStreamThumbnailUrl(((Stream) mTimeLine).getStreamId()));
      setArtistDetailsView(mArtistPage.getArtist());
      if (!((Stream) mTimeLine).isPublic() && mSubscriptionType == 3) {
        lock_img_view.setVisibility(View.VISIBLE);
      }
    }

    private void createPictureView() {
      setMainImage(((ArtistPicture) mTimeLine).getUrl());
      // A tap opens the artist's pictures full screen, at this picture.
      main_img_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          List<ArtistPicture> pictures = mArtistPage.getArtist().getArtistPictures();
          // Compares pictures by id with equals, and opens the display activity for each index
          // whose id matches the tapped entry.
          for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).getPictureId().equals(((ArtistPicture) mTimeLine).getPictureId())) {
              mActivity.GoToDisplayPictureActivity(i);
            }
          }
        }
      });
      // Only the first page, and only when it is a picture, shows the full access card; stream
      // pages never make it visible here.
      if (mPosition == 0) {
        full_access_card_view.setVisibility(View.VISIBLE);
        setFullAccessView();
      }
    }

    /**
     * Styles the card for the current mSubscriptionType. onFullAccessClick calls it again after
     * each state change, so the card matches the new state without rebuilding the page.
     */
    private void setFullAccessView() {
      switch (mSubscriptionType) {
        case 0:
          full_access_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_accent));
          full_access_text_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_off_tall_w, 0, 0, 0);
          full_access_text_view.setText(R.string.full_access);
          break;
        case 1:
          full_access_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_grey));
          full_access_text_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
          full_access_text_view.setText(R.string.favorited);
          break;
        case 2:
          full_access_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_accent));
          full_access_text_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite, 0, 0, 0);
          full_access_text_view.setText(R.string.favorite);
          break;
        case 3:
        default:
          full_access_card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_accent));
          full_access_text_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_locked_fill, 0, 0, 0);
          full_access_text_view.setText(R.string.get_full_access);
          break;
      }
    }

    private void setArtistDetailsView(final Artist mArtist) {
      // The artist icon uses the last picture in the artist's picture list. The name and headline
      // are set only when Picasso loads that icon, so they stay empty if either check fails or the
      // load fails.
      if (ArtistValidator.isValid(mArtist) && ArtistPictureValidator.isValid(mArtist.getArtistPictures())) {
        int artistImageSize = ScreenDensityUtil.getScreenHeightPixels(mContext, 15);
        artist_details_img_view.setMinimumWidth(artistImageSize);
        artist_details_img_view.setMinimumHeight(artistImageSize);
        Picasso.with(mContext).load(mArtist.getArtistPictures().get(mArtist.getArtistPictures().size() - 1).getUrl()).resize(artistImageSize, artistImageSize).transform(new PicassoCircleTransform()).into(artist_details_img_view, new Callback() {
          @Override
          public void onSuccess() {
            // The cast holds because this method is only called from createStreamView.
            artist_details_headline_view.setText(((Stream) mTimeLine).getHeadline());
            artist_details_name_view.setText(mArtist.getDisplayName());
          }

          @Override
          public void onError() {

          }
        });
      }
    }

    /**
     * The progress bar is shown before the load and hidden on both success and failure. Returning
     * false from each callback lets Glide go on to set the image or its error state itself.
     */
    private void setMainImage(String url) {
      main_img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      mProgressBar.setVisibility(View.VISIBLE);
      Glide.with(mContext).load(url).override(imageSize, imageSize).listener(new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
          if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
          }
          return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
          if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
          }
          return false;
        }
      }).into(main_img_view);
    }

    @OnClick(R.id.time_line_play_img)
    protected void onPlayButtonClick() {
      // Guards the cast below, so a tap on a picture entry does nothing.
      if (objectType == TYPE_STREAM) {
        mActivity.performStreamClick((Stream) mTimeLine);
      }
    }

    @OnClick(R.id.time_line_full_access_card_view)
    protected void onFullAccessClick() {
      // Acts on the current state. State 0 only shows how to unsubscribe. State 1 sends the remove
      // request and updates the state when its dialog is dismissed. State 2 sends the add request
      // and updates at once. State 3 starts the subscription process with the progress bar shown
      // until it is dismissed or completes. Each request gets null as its last argument, and the
      // local state is set without waiting on a reply.
      switch (mSubscriptionType) {
        case 0:
          CustomAlertDialog notification_remove_dialog = new CustomAlertDialog(mActivity,
              getString(R.string.how_to_unsubscribe), false);
          notification_remove_dialog.show();
          break;
        case 1:
          APICalls.requestRemoveFromFavorites(mActivity, mContext, mArtistPage.getArtist()
              .getArtistId(), mSession, mRequestQueue, null);
          CustomAlertDialog notification_dialog = new CustomAlertDialog(mActivity, getString(R
              .string.notifications_disabled), false);
          notification_dialog.show();
          notification_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              // Setting the flag to 0 on the shared Artist makes setSubscriptionType fall through
              // to 2 or 3, depending on membership.
              mArtistPage.getArtist().setIsWatching(0);
              setSubscriptionType();
              setFullAccessView();
            }
          });
          break;
        case 2:
          APICalls.requestAddToFavorites(mActivity, mContext, mArtistPage.getArtist().getArtistId(), mSession, mRequestQueue, null);
          // Writes into the ArtistPage shared with the adapter, so pages made later also see the
          // artist as watched and move to state 1.
          mArtistPage.getArtist().setIsWatching(1);
          setSubscriptionType();
          setFullAccessView();
          break;
        case 3:
        default:
          mProgressBar.setVisibility(View.VISIBLE);
          LVUtils.beginUserSubscriptionProcess(mArtistPage.getArtist(), mActivity, mSession, mRequestQueue, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              mProgressBar.setVisibility(View.GONE);
            }
          }, new Runnable() {
            @Override
            public void run() {
              mProgressBar.setVisibility(View.GONE);
              // Clears the session's current runnable, then marks the artist. The isHero value of
              // 1 makes setSubscriptionType choose 0, full access, and the card is restyled to
              // match.
              mSession.setCurrentRunnable(null);
              mArtistPage.getArtist().setIsHero(1);
              setSubscriptionType();
              setFullAccessView();
            }
          });
          break;
      }
    }

  }

}
