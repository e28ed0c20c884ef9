/*
 * Shows either a list of artists or a list of streams as RecyclerView cards, chosen by the
 * isPopularArtists flag: the artist constructor sets it from its argument and the stream
 * constructor leaves it false. That flag decides which list getItemCount and onBindViewHolder
 * read, which listener each new holder receives, and which click handler its card uses. Each
 * holder shapes its image as a square of artistImageSize and loads the picture with Glide, showing
 * a progress bar until the load succeeds or fails. Card clicks go back to the caller with the item
 * currently bound to that holder.
 */
package com.app.livideo.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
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
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.ArtistPictureValidator;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.utils.LVUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class DiscoverRowAdapter extends RecyclerView.Adapter<DiscoverRowAdapter.DiscoverRowViewHolder> {
    
    /**
     * Edge length in pixels of each card's square image. It also sets the label's minimum and
     * maximum width and the Glide override size, so a value of 200 gives a 200x200 decoded image
     * and a label exactly 200 wide.
     */
    private int artistImageSize;
    @Inject
    Context                  mContext;
    @Inject
    LVSession                mSession;
    Fragment mFragment;
    boolean isPopularArtists;
    List<Artist> mPopularArtists;
    List<Stream> mLatestStreams;
    private OnStreamClickedListener mStreamClickedListener;
    private OnArtistClickedListener mArtistClickedListener;
    /**
     * Orders artists by display name with String.compareTo, which is case-sensitive, so "Zed"
     * sorts before "amy" because 'Z' is 90 and 'a' is 97. If either artist fails validation it
     * returns 0 and treats the pair as equal.
     */
    static final private Comparator<? super Artist> ARTIST_NAME_COMPARATOR = new Comparator<Artist>() {
        @Override
        public int compare(Artist lhs, Artist rhs) {
            if(ArtistValidator.isValid(lhs) && ArtistValidator.isValid(rhs)) {
                return lhs.getDisplayName().compareTo(rhs.getDisplayName());
            } else return 0;
        }
    };
    
    /**
     * Artist mode. The artists are only read when isPopularArtist is true, because every mode
     * check in the adapter and its holders reads that flag.
     */
    public DiscoverRowAdapter(Fragment fragment, List<Artist> artists, int artistImageSize, boolean isPopularArtist, OnArtistClickedListener artistClickedListener) {
    
        LVInject.inject(this);
        mPopularArtists = artists;
        this.artistImageSize = artistImageSize;
        isPopularArtists = isPopularArtist;
        mFragment = fragment;
        mArtistClickedListener = artistClickedListener;
    }
    
    /**
     * Stream mode. isPopularArtists keeps its default of false, so the stream list is read and
     * each holder gets the stream listener; the artist list stays null.
     */
    public DiscoverRowAdapter(Fragment fragment, List<Stream> streams, int imageSize, OnStreamClickedListener streamClickedListener) {
    
        LVInject.inject(this);
        mLatestStreams = streams;
        artistImageSize = imageSize;
        mFragment = fragment;
        mStreamClickedListener = streamClickedListener;
    }
    
    @Override
    public DiscoverRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    
        // The view is inflated against the parent with attachToRoot false, so the parent's layout
        // params apply while RecyclerView keeps control of attaching it.
        View view = LayoutInflater.from(parent.getContext())
                         .inflate(R.layout.channels_column, parent, false);
        // The holder constructor overload is chosen by the listener's type. Each holder then reads
        // isPopularArtists again in initialize to pick its click handler.
        return isPopularArtists ? new DiscoverRowViewHolder(view, mArtistClickedListener)
            : new DiscoverRowViewHolder(view, mStreamClickedListener);
    }
    
    @Override
    public void onBindViewHolder(DiscoverRowViewHolder holder, int position) {
    
        // An item that fails validation is skipped, and the holder's views and bound item stay as
        // they were.
        if(isPopularArtists) {
            Artist artist = mPopularArtists.get(position);
            if(ArtistValidator.isValid(artist)) {
                holder.bind(artist);
            }
        } else {
            Stream stream = mLatestStreams.get(position);
            if(StreamValidator.isValid(stream)) {
                holder.bind(stream);
            }
        }
    }
    
    @Override
    public int getItemCount() {
    
        // Counts only the list for the active mode; for example, 12 streams in stream mode gives
        // 12, whatever the artist list holds.
        return isPopularArtists ? mPopularArtists.size() : mLatestStreams.size();
    }
    
    public interface OnArtistClickedListener {
    
        void onArtistClicked(Artist artist);
    }
    
    public interface OnStreamClickedListener {
    
        /**
         * The card's progress bar is passed along with the clicked stream.
         */
        void onStreamClicked(Stream stream, ProgressBar imageProgressBar);
    }
    
    /**
     * A non-static inner class, so each holder reads the enclosing adapter's artistImageSize and
     * isPopularArtists.
     */
    public class DiscoverRowViewHolder extends RecyclerView.ViewHolder {
    
        /**
         * The item most recently bound to this holder. The click handlers read it when the click
         * happens, so after recycling they act on the current item.
         */
        Artist                            mArtist;
        Stream                            mStream;
        OnArtistClickedListener           mArtistClickedListener;
        OnStreamClickedListener           mStreamClickedListener;
        int                               mUpdateInterval;
        @Bind(R.id.channels_column_img_label)
        TextView                          artistTextView;
        @Bind(R.id.channels_column_img_view)
        ImageView                         artistImageView;
        @Bind(R.id.channels_column_img_progress_bar)
        ProgressBar imageLoading;
        @Bind(R.id.channels_column_img_card_view)
        CardView                          mCardView;
        String url;
        boolean shouldStopUpdatingImage = false;
        int retriesSoFar = 1;
        /**
         * Forwards a click only when a stream listener was given and the bound stream is valid; a
         * holder built with the artist listener leaves that listener null.
         */
        View.OnClickListener onStreamClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
                if(mStreamClickedListener != null && StreamValidator.isValid(mStream)) {
                    mStreamClickedListener.onStreamClicked(mStream, imageLoading);
                }
            }
        };
        View.OnClickListener              onArtistClick      = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
                if(mArtistClickedListener != null && ArtistValidator.isValid(mArtist)) {
                    mArtistClickedListener.onArtistClicked(mArtist);
                }
            }
        };
        
        public DiscoverRowViewHolder(View itemView, OnArtistClickedListener artistClickedListener) {
    
            super(itemView);
            // The views have to be bound before initialize, which dereferences all of them.
            ButterKnife.bind(this, itemView);
            mArtistClickedListener = artistClickedListener;
            initialize();
        }
        
        public DiscoverRowViewHolder(View itemView, OnStreamClickedListener streamClickedListener) {
    
            super(itemView);
            ButterKnife.bind(this, itemView);
            mStreamClickedListener = streamClickedListener;
            initialize();
        }
        
        /**
         * Runs once per holder: sets the label width to artistImageSize, makes the image that size
         * on both sides with centre cropping, and sets the card's click handler for the current
         * mode.
         */
        private void initialize() {
    
            artistTextView.setMinWidth(artistImageSize);
            artistTextView.setMaxWidth(artistImageSize);
            artistImageView.setMinimumHeight(artistImageSize);
            artistImageView.setMinimumWidth(artistImageSize);
            // Writing width and height into the existing layout params makes the size exact,
            // whereas the minimums above only set a floor.
            artistImageView.getLayoutParams().width = artistImageSize;
            artistImageView.getLayoutParams().height = artistImageSize;
            artistImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(isPopularArtists) {
                mCardView.setOnClickListener(onArtistClick);
            } else {
                mCardView.setOnClickListener(onStreamClick);
            }
        }
        
        /**
         * Sets the name, then uses the last entry of the artist's picture list as the image URL;
         * with three pictures that is the one at index 2.
         */
        public void bind(Artist artist) {
    
            mArtist = artist;
            artistTextView.setText(artist.getDisplayName());
            if(ArtistValidator.isValid(mArtist) && ArtistPictureValidator.isValid(mArtist.getArtistPictures())) {
                this.url = mArtist.getArtistPictures().get(mArtist.getArtistPictures().size() - 1)
                               .getUrl();
                imageLoading.setVisibility(View.VISIBLE);
                setImage();
            } else {
                // With no valid picture, clearing the ImageView cancels any pending load and
                // removes the image left by the holder's previous item.
                Glide.clear(artistImageView);
                imageLoading.setVisibility(View.GONE);
            }
        }
        
        /**
         * Loads url centre-cropped at artistImageSize on both sides. Both listener callbacks hide
         * the progress bar and return false, so Glide still does its own handling of the result,
         * such as setting the image or an error drawable.
         */
        private void setImage() {
    
            Glide.with(artistImageView.getContext())
                .load(url)
                .centerCrop()
                .override(artistImageSize, artistImageSize)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
    
                        if(imageLoading != null) {
                            imageLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }
    
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
    
                        if(imageLoading != null) {
                            imageLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(artistImageView);
        }
        
        /**
         * The headline is set before the stream is checked. Only the thumbnail load, whose URL
         * LVUtils builds from the stream id, requires the stream to be valid.
         */
        public void bind(Stream stream) {
    
            mStream = stream;
            artistTextView.setText(mStream.getHeadline());
            if(StreamValidator.isValid(mStream)) {
                this.url = LVUtils.getStreamThumbnailUrl(mStream.getStreamId());
                imageLoading.setVisibility(View.VISIBLE);
                setImage();
            }
        }
    }
}
