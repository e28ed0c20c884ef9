/*
 * Shows a vertical list of labelled rows, one for each entry of a map from artist type to artists.
 * Each row holds a horizontal RecyclerView fed by a DiscoverColumnAdapter. The constructor injects
 * Context and LVSession before it reads screen metrics from that Context. onBindViewHolder picks a
 * map entry by position and binds it only when the first artist's type matches the entry's key. A
 * click on an artist in any row goes to one shared listener, which opens the artist page.
 */
package com.app.livideo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.livideo.R;
import com.app.livideo.activities.ArtistPageActivity;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.utils.ScreenDensityUtil;
import com.app.livideo.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DiscoverChannelsRowAdapter extends RecyclerView.Adapter<DiscoverChannelsRowAdapter.RowViewHolder> {

    private int artistImageSize, artistNameHeightSize;
    @Inject Context mContext;
    @Inject LVSession mSession;

    /**
     * Row positions index into this map's iteration order. The map is held by reference, so later
     * changes to it show up here directly.
     */
    private final Map<String, List<Artist>> artistTypesMap;
    private Activity activity;
    private int mPadding;
    private int centeredArtistPosition;
    private int centerPositionOffset;
    private int screenWidth;

    /**
     * row on click listener
     */
    private DiscoverColumnAdapter.OnArtistClickedListener mArtistClickedListener = new DiscoverColumnAdapter.OnArtistClickedListener() {
        // The same listener instance is handed to every row's column adapter. Invalid artists are
        // ignored. Otherwise the artist page is started with the artist, an "Activity" extra of 0
        // and request code 0, so its result returns to the hosting activity's onActivityResult.
        @Override
        public void onArtistClicked(final Artist artist) {

            if (ArtistValidator.isValid(artist)) {

                Intent intent = new Intent(activity, ArtistPageActivity.class);
                intent.putExtra("Activity", 0);
                intent.putExtra("Artist", artist);
                activity.startActivityForResult(intent, 0);

            }

        }
    };

    public DiscoverChannelsRowAdapter(final Map<String, List<Artist>> artistTypes, final Activity activity) {

        // Injection has to come first, because the following lines read mContext, which stays null
        // until LVInject fills it.
        LVInject.inject(this);
        artistTypesMap = artistTypes;
        this.activity = activity;
        artistImageSize = ScreenDensityUtil.getImageSize(mContext);
        // This is a quarter of the image size; for example, a 240 px image gives 60 px.
        artistNameHeightSize = artistImageSize/4;
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts 12 dp to pixels; at density 2.0 this is 24 px, and ArtistImageLayoutManager
        // uses it in its padding.
        mPadding = (int) (12.0F * scale);
        centerPositionOffset = ScreenDensityUtil.getChannelsScroll(mContext);
        screenWidth = ScreenDensityUtil.getScreenWidthPixels(mContext, 1);

    }

    @Override
    public RowViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View channelsRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_row, parent, false);
        return new RowViewHolder(channelsRowView);

    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, final int position) {

        // values() and keySet() are each turned into an array. For the same unmodified map they
        // iterate in matching order, so the same index pairs a label with its list. The cast
        // requires each value to be an ArrayList; any other List type throws ClassCastException.
        ArrayList<Artist> artistTypeChannelRow = (ArrayList) artistTypesMap.values().toArray()[position];
        String artistLabel = (String) artistTypesMap.keySet().toArray()[position];
        // The row is not bound if its label is null or empty, its list fails validation, or its
        // first artist's type differs from the label (case ignored). In that case the holder's
        // views are left as they were.
        if (!TextUtils.isNullOrEmpty(artistLabel) && ArtistValidator.isValid(artistTypeChannelRow)
                && artistTypeChannelRow.get(0).getArtistType().equalsIgnoreCase(artistLabel)) {

            holder.bind(artistLabel, artistTypeChannelRow, mContext);

        }

    }

    @Override
    public int getItemCount() {

        return artistTypesMap.size();

    }

    /**
     * Holds one labelled row of artists.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {

        int centerPosition;
        public static final int NUMBER_OF_LOOPS = 500;

        /**
         * The row label.
         */
        @Bind(R.id.channels_row_label)
        TextView textViewLabel;

        /**
         * Used RecyclerView to dynamically pass an artist list into it & display corresponding artist images.
         */
        @Bind(R.id.channels_horizontal_view)
        RecyclerView channelsRowRecyclerView;

        /**
         * A {@link RecyclerView.LayoutManager} chosen for when handling horizontal scrolling.
         */
        LinearLayoutManager linearLayoutManager;

        /**
         * Constructor.
         * <p/>
         * Uses Butterknife library to inject views declared in this {@link RecyclerView.ViewHolder}.
         *
         * @param rowView the view to create the {@link RecyclerView.ViewHolder} with
         */
        public RowViewHolder (View rowView) {

            super(rowView);
            ButterKnife.bind(this, rowView);

        }

        /**
         * Binds components to the view holder and handles the horizontal scrolling recycler view.
         *
         * @param artistLabel the row label to bind
         * @param artistChannelRow the artist list to bind to the recycler view
         * @param mContext the {@link android.content.Context} to use
         */
        public void bind(String artistLabel, final List<Artist> artistChannelRow, final Context mContext) {

            textViewLabel.setText(artistLabel);
            // A new layout manager and column adapter are created on every bind, so a recycled
            // holder's horizontal list starts again from its first item.
            linearLayoutManager = new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false);
            channelsRowRecyclerView.setMinimumHeight(artistImageSize);
            // Setting both the minimum height and the layout-params height fixes the horizontal
            // list at one image tall. The params change takes effect on the next layout pass.
            channelsRowRecyclerView.getLayoutParams().height = artistImageSize;

            channelsRowRecyclerView.setLayoutManager(linearLayoutManager);
            channelsRowRecyclerView.setAdapter(new DiscoverColumnAdapter(artistChannelRow, mArtistClickedListener));

        }

    }

    /**
     * A horizontal LinearLayoutManager that reports the same computed padding on both sides, taken
     * from the parent and item widths it is given.
     */
    public class ArtistImageLayoutManager extends LinearLayoutManager {

        private int mParentWidth;
        private int mItemWidth;

        public ArtistImageLayoutManager(Context context, int parentWidth, int itemWidth) {

            super(context, HORIZONTAL, false);
            mParentWidth = parentWidth;
            mItemWidth = itemWidth;

        }

        @Override
        public int getPaddingLeft() {

            // Example: a 1080 px parent, a 300 px item and mPadding of 24 give 540 − 150 − 24 =
            // 366. The result goes negative when the item is wider than the parent minus twice
            // mPadding. It reads the enclosing adapter's mPadding, so an instance needs an adapter
            // to be created from.
            return Math.round(mParentWidth / 2f - mItemWidth / 2f - mPadding);

        }

        @Override
        public int getPaddingRight() {

            return getPaddingLeft();

        }

    }

}
