/*
 * Fills one horizontal row with artist cells. Each holder shows the artist's name and uses Glide
 * to load the artist's last picture URL at a fixed square size, with a spinner visible until the
 * image arrives. When a load fails, the holder retries on a timer, re-reading the URL each time,
 * until an image loads or the attempt limit is reached. A click on a cell goes to the listener
 * passed in by the row adapter. The size values come from the injected Context, so LVInject must
 * run first in the constructor.
 */
package com.app.livideo.adapters;

import android.content.Context;
import android.os.Handler;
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
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.utils.ScreenDensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DiscoverColumnAdapter extends RecyclerView.Adapter<DiscoverColumnAdapter.ArtistViewHolder> {

    private List<Artist> artistList;
    int artistImageSize, artistNameHeightSize;
    @Inject
    Context mContext;
    @Inject
    LVSession mSession;
    private final OnArtistClickedListener mListener;
    private final HashMap<String, String> artistImageHolder;

    /**
     * Column constructor sets the artists for a row.
     *
     * @param artistList the artist list for a row
     */
    public DiscoverColumnAdapter(final List<Artist> artistList, final OnArtistClickedListener mListener) {

        // Fills mContext and mSession; the lines after this one dereference both fields.
        LVInject.inject(this);
        this.artistList = artistList;
        this.mListener = mListener;
        artistImageSize = ScreenDensityUtil.getImageSize(mContext);
        // One fifth of the image size, used as the label's minimum height; for example, 240 px
        // gives 48 px.
        artistNameHeightSize = ScreenDensityUtil.getImageSize(mContext)/5;
        artistImageHolder = mSession.getArtistImageHolder();

    }

    @Override
    public ArtistViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View channelsColumnView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channels_column, parent, false);
        return new ArtistViewHolder(channelsColumnView, mListener);

    }

    @Override
    public void onBindViewHolder(final ArtistViewHolder viewHolder, final int position) {

        final Artist artist = artistList.get(position);
        // An artist that fails validation is not bound, and the holder's views are left unchanged.
        if (ArtistValidator.isValid(artist)) {
            viewHolder.bind(artist);
        }

    }

    @Override
    public int getItemCount() {

        return artistList.size();

    }

    public interface OnArtistClickedListener {
        void onArtistClicked(Artist artist);
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.channels_column_img_view)
        ImageView artistImageView;

        @Bind(R.id.channels_column_img_progress_bar)
        ProgressBar imageLoading;

        @Bind(R.id.channels_column_img_label)
        TextView artistTextView;
        Artist mArtist;
        final OnArtistClickedListener mListener;
        String url;
        int mUpdateInterval;
        /**
         * The retry state belongs to the holder; bind resets it for each artist.
         */
        boolean shouldStopUpdatingImage = false;
        /**
         * Counts load attempts, starting at 1 for the first; retryUpdatingImage schedules another
         * attempt only while this is at most 10.
         */
        int retriesSoFar = 1;

        public ArtistViewHolder(final View itemView, final OnArtistClickedListener listener) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mListener = listener;

        }

        @Override
        public void onClick(final View v) {

            if (mListener != null && ArtistValidator.isValid(mArtist)) {
                mListener.onArtistClicked(mArtist);
            }

        }

        /**
         * Binds the Artist object to a row.
         * @param artist the artist to bind
         */
        public void bind(final Artist artist) {

            /* set the artist name */
            this.mArtist = artist;
            // Resetting these two fields gives a recycled holder a fresh retry budget for the new
            // artist.
            shouldStopUpdatingImage = false;
            retriesSoFar = 1;
            artistTextView.setText(artist.getDisplayName());
            artistTextView.setMinWidth(artistImageSize);
            artistTextView.setMaxWidth(artistImageSize);
            artistTextView.setMinHeight(artistNameHeightSize);
            /* set the artist thumbnail/image */
            artistImageView.setMinimumHeight(artistImageSize);
            artistImageView.setMinimumWidth(artistImageSize);
            artistImageView.getLayoutParams().width = artistImageSize;
            artistImageView.getLayoutParams().height = artistImageSize;
            artistImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Takes the last entry of the picture list; an empty list throws
            // IndexOutOfBoundsException here.
            url = mArtist.getArtistPictures().get(mArtist.getArtistPictures().size() - 1).getUrl();
            imageLoading.setVisibility(View.VISIBLE);
            setImage(false);

        }

        private void setImage(final boolean isUpdating) {

            // Glide loads the image asynchronously into artistImageView, cropped and resized to a
            // square of artistImageSize. Both callbacks return false, so Glide still applies its
            // default handling of the result.
            Glide
                    .with(DiscoverColumnAdapter.this.mContext)
                    .load(url)
                    .centerCrop()
                    .override(artistImageSize, artistImageSize)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception e, final String model, final Target<GlideDrawable> target, final boolean isFirstResource) {

                            // A null URL hides the spinner without retrying. Only the first load
                            // (isUpdating false) starts the retry chain. Retry loads pass true, so
                            // a failed retry does not start a second chain; the runnable keeps the
                            // existing chain going itself.
                            if (url == null) {
                                if (imageLoading != null) {
                                    imageLoading.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isUpdating) {
                                    retryUpdatingImage();
                                }
                            }
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(final GlideDrawable resource, final String model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {

                            // A successful load ends the retry chain, because any pending runnable
                            // checks this flag and does nothing.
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

            // up to 10 attempts: the first 5 every 3 s, the rest every 5 s
            if (!shouldStopUpdatingImage && retriesSoFar <= 10) {

                // Trace: a retry is scheduled when retriesSoFar is 1 through 10. The first five
                // waits are 3000 ms and the next five are 5000 ms. That gives ten retry loads
                // after the first one, spread over 40 s, after which the spinner is hidden.
                if (retriesSoFar <= 5) {
                    mUpdateInterval = 3000;
                } else {
                    mUpdateInterval = 5000;
                }

                // new Handler() uses the current thread's Looper, so the retry runs on the thread
                // that scheduled it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!shouldStopUpdatingImage) {
                            retriesSoFar++;
                            // The URL is read again on each retry, so a picture list that changed
                            // in the meantime is picked up.
                            url = mArtist.getArtistPictures().get(mArtist.getArtistPictures().size() - 1).getUrl();
                            setImage(true);
                            // This schedules the next attempt right away without waiting for the
                            // load just started, so the timer keeps going until onResourceReady
                            // sets the flag.
                            retryUpdatingImage();
                        }
                    }
                }, mUpdateInterval);

            } else {

                // Reached once the attempt limit is passed or loading has stopped; the spinner is
                // hidden even if the last load is still in progress.
                if (imageLoading != null) {

                    imageLoading.setVisibility(View.GONE);

                }

            }

        }

    }

}
