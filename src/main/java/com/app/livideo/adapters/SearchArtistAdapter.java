/*
 * Shows search results, artists followed by streams, as card rows in a RecyclerView, and loads
 * each row's square image with Glide. The adapter keeps one mixed Object list. onBindViewHolder
 * works out each item's type and hands it to the holder's bindArtist or bindStream, which set the
 * title, the shared label, the click listener and the image URL before setImage starts the load.
 * bind replaces the whole list and toggles the no-results view. Holders read the adapter's
 * context, sizes and shouldStopUpdatingImage flag directly.
 */
package com.app.livideo.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.livideo.R;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.SearchData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.ArtistPictureValidator;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.utils.LVUtils;
import com.app.livideo.utils.ScreenDensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SearchArtistAdapter extends RecyclerView.Adapter<SearchArtistAdapter.RowViewHolder> {

    @Inject
    LVSession mSession;
    @Inject
    Context mContext;

    /**
     * Holds Artist and Stream objects together with artists first; positions index straight into
     * this list, and bind swaps in a new list instead of editing this one.
     */
    List<Object> mSearchItems = new ArrayList<>();
    /**
     * Shared by every holder rather than kept per row: each bind resets it to false, each finished
     * Glide load sets it to true, and retryUpdatingImage stops once it is true.
     */
    boolean shouldStopUpdatingImage = false;

    SearchData mSearchData;

    private final OnArtistClickedListener mArtistClickedListener;
    private final OnStreamClickedListener mStreamClickedListener;
    TextView noResultsView;
    int mPadding, imageSize, rowHeightSize;
    private final HashMap<String, String> artistImageHolder;
    /**
     * Lives outside the rows; every bindArtist or bindStream overwrites its text, so it shows the
     * label of whichever row was bound last.
     */
    TextView mLabel;

    public SearchArtistAdapter(SearchData searchData, OnArtistClickedListener listener, OnStreamClickedListener streamClickedListener, TextView noResults, TextView label) {
        // Must run first, because the lines below read mContext and mSession, which stay null
        // until injection fills them.
        LVInject.inject(this);
        mSearchData = searchData;
        mSearchItems.addAll(mSearchData.getArtists());
        mSearchItems.addAll(mSearchData.getStreams());
        mArtistClickedListener = listener;
        mStreamClickedListener = streamClickedListener;
        noResultsView = noResults;
        // Converts 8 dp to pixels with truncation; at density 2.0 this gives 16, and with an
        // imageSize of 200 the row height becomes 216.
        mPadding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        imageSize = ScreenDensityUtil.getImageSize(mContext);
        rowHeightSize = imageSize + mPadding;
        artistImageHolder = mSession.getArtistImageHolder();
        mLabel = label;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_row, parent, false);
        return new RowViewHolder(v, mArtistClickedListener, mStreamClickedListener);
    }

    private static final int TYPE_ARTIST = 0;
    private static final int TYPE_STREAM = 1;
    /**
     * Kept as a field, so it carries the last detected type between calls; an Artist or Stream
     * item overwrites it in exactly one of the catch blocks below.
     */
    private int objectType;
    @Override
    public void onBindViewHolder (RowViewHolder holder,int position){
        // the item type is detected by which cast fails
        try {
            ((Artist) mSearchItems.get(position)).getArtistPictures();
        } catch (Throwable e) {
            // Reached when the item is not an Artist, for example a Stream, because the cast
            // throws ClassCastException.
            objectType = TYPE_STREAM;
        }
        try {
            ((Stream) mSearchItems.get(position)).getStreamId();
        } catch (Throwable e) {
            // An Artist fails this cast and ends as TYPE_ARTIST; a Stream passes it and keeps the
            // TYPE_STREAM set above.
            objectType = TYPE_ARTIST;
        }

        switch (objectType) {
            case TYPE_ARTIST:
                if (ArtistValidator.isValid((Artist) mSearchItems.get(position))) {
                    holder.bindArtist((Artist) mSearchItems.get(position));
                }
                break;
            case TYPE_STREAM:
                if (StreamValidator.isValid((Stream) mSearchItems.get(position))) {
                    holder.bindStream((Stream) mSearchItems.get(position));
                }
                break;
        }
    }

    @Override
    public long getItemId (int position){
        // Ids are tied to positions, not to the items, so an item gets a new id whenever bind
        // moves it.
        return position;
    }

    @Override
    public int getItemCount () {
        return mSearchItems.size();
    }

    public void setShouldStopUpdatingImage(boolean shouldStopUpdatingImage) {
        this.shouldStopUpdatingImage = shouldStopUpdatingImage;
    }

    public void bind(List<Artist> artistList, List<Stream> streamList) {
        // The no-results view shows only when both lists fail their validators; it is hidden if
        // either one passes.
        noResultsView.setVisibility((ArtistValidator.isValid(artistList) || StreamValidator.isValid(streamList)) ? View.GONE : View.VISIBLE);
        List<Object> searchdata = new ArrayList<>();
        if (ArtistValidator.isValid(artistList)) {
            searchdata.addAll(artistList);
        }
        if (StreamValidator.isValid(streamList)) {
            searchdata.addAll(streamList);
        }
        // Artists are added before streams, the same order the constructor uses, so artist rows
        // come first.
        mSearchItems = searchdata;
        notifyDataSetChanged();
    }

    public interface OnArtistClickedListener {
        void onArtistClicked(Artist existingArtist);
    }

    public interface OnStreamClickedListener {
        void onStreamClicked(Stream stream);
    }


    /**
     * Non-static so it can read the adapter's context, sizes, label and image flag.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @Bind(R.id.artist_img)
        ImageView artistImageView;
        @Bind(R.id.artist_text)
        TextView artistTextView;
        @Bind(R.id.artist_progress_bar)
        ProgressBar imageLoading;
        @Bind(R.id.artist_search_play)
        ImageView mPlayButton;
        @Bind(R.id.artist_row_card_view)
        CardView mCardView;
        final OnArtistClickedListener mArtistClickedListener;
        final OnStreamClickedListener mStreamClickedListener;
        Artist mArtist;
        Stream mStream;
        int retriesSoFar = 1;
        int mUpdateInterval;
        private String url;

        public RowViewHolder(View itemView, OnArtistClickedListener listener, OnStreamClickedListener streamClickedListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.mArtistClickedListener = listener;
            this.mStreamClickedListener = streamClickedListener;
        }

        @Override
        public void onClick (View v) {
            // Clicks on the whole row reach only the artist listener; stream rows reach their
            // listener only through the card listener set in bindStream.
            if (mArtistClickedListener != null && ArtistValidator.isValid(mArtist)) {
                mArtistClickedListener.onArtistClicked(mArtist);
            }
        }

        public void bindArtist(final Artist artist) {
            mArtist = artist;
            // A new listener is set on each bind and reads mArtist when clicked, so it acts on the
            // artist bound most recently.
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (mArtistClickedListener != null && ArtistValidator.isValid(mArtist)) {
                        mArtistClickedListener.onArtistClicked(mArtist);
                    }
                }
            });
            mPlayButton.setVisibility(View.GONE);
            url = "";
            mLabel.setText(mContext.getString(R.string.broadcaster));
            // Resets the adapter-wide flag, so a retry loop running for any row keeps going until
            // some load finishes.
            shouldStopUpdatingImage = false;
            artistTextView.setText(mArtist.getDisplayName());
            if (ArtistPictureValidator.isValid(mArtist.getArtistPictures())) {
                // Takes the last entry of the picture list, for example the third of three.
                url = mArtist.getArtistPictures().get(mArtist.getArtistPictures().size() - 1).getUrl();
                mCardView.setMinimumHeight(rowHeightSize);
                mCardView.getLayoutParams().height = rowHeightSize;
                artistImageView.getLayoutParams().width = imageSize;
                artistImageView.getLayoutParams().height = imageSize;
                artistImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoading.setVisibility(View.VISIBLE);
                setImage(false);
            } else {
                // With no usable picture, this cancels any earlier Glide request on this recycled
                // view so an old image does not keep loading into it.
                Glide.clear(artistImageView);
                imageLoading.setVisibility(View.GONE);
            }
        }

        private void setImage(final boolean showPlaceHolder) {
            // Requests the image at imageSize by imageSize pixels; the listener only hides the
            // spinner and updates the shared flag.
            Glide.with(mContext)
                    .load(url)
                    .override(imageSize, imageSize)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException (Exception e, String model, Target<GlideDrawable> target,
                                boolean isFirstResource) {
                            // Guards against a callback that arrives after the view binder's
                            // unbind has nulled the fields.
                            if (imageLoading != null) {
                                imageLoading.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide go on to handle the failure on the target
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady (GlideDrawable resource, String model, Target<GlideDrawable> target,
                                boolean isFromMemoryCache, boolean isFirstResource) {
                            // Setting the shared flag ends any retry loop that is in progress.
                            shouldStopUpdatingImage = true;
                            if (imageLoading != null) {
                                imageLoading.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(artistImageView);
        }

        private void retryUpdatingImage() {
            // retriesSoFar starts at 1 and rises once per retry, so setImage is re-run at most ten
            // times before this check stops the loop.
            if (shouldStopUpdatingImage || retriesSoFar > 10) {
                //stop retrying the image
                if (imageLoading != null) {
                    imageLoading.setVisibility(View.GONE);
                }
                return;
            }

            // The first five waits are 3000 ms and the next five are 5000 ms, about 40 s in all
            // before giving up.
            if (retriesSoFar <= 5) {
                mUpdateInterval = 3000;
            } else {
                mUpdateInterval = 5000;
            }
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because a load may have finished during the wait.
                    if (!shouldStopUpdatingImage) {
                        retriesSoFar++;
                        setImage(true);
                        retryUpdatingImage();
                    }
                }
            }, mUpdateInterval);
        }

        public void bindStream(final Stream stream) {
            mStream = stream;
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (mStreamClickedListener != null && StreamValidator.isValid(mStream)) {
                        mStreamClickedListener.onStreamClicked(mStream);
                    }
                }
            });
            mPlayButton.setVisibility(View.VISIBLE);
            mLabel.setText(mContext.getString(R.string.streams));
            shouldStopUpdatingImage = false;
            artistTextView.setText(mStream.getHeadline());
            // A stream's URL is always built from its id, so unlike the artist path there is no
            // branch that clears the image.
            url = LVUtils.getStreamThumbnailUrl(mStream.getStreamId());
            mCardView.setMinimumHeight(rowHeightSize);
            mCardView.getLayoutParams().height = rowHeightSize;
            artistImageView.getLayoutParams().width = imageSize;
            artistImageView.getLayoutParams().height = imageSize;
            artistImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoading.setVisibility(View.VISIBLE);
            setImage(false);
        }
    }
}
