/*
 * Shows the user's own streams as RecyclerView rows and sends a tap on a row's delete icon into a
 * RemoveStreamDialog. The dialog receives this adapter, so it can later swap the whole list
 * through bind. The activity and progress bar are only handed on, to Glide and to that dialog; the
 * adapter keeps no selection or paging state of its own.
 */
package com.app.livideo.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.dialogs.RemoveStreamDialog;
import com.app.livideo.models.Stream;
import com.app.livideo.utils.LVUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The user's own streams, one row each (thumbnail and headline). A row's delete icon opens
 * RemoveStreamDialog, which shows mProgressBar while the server removes the stream and then
 * hands the remaining streams back through bind.
 */
public class ArtistMyVideosAdapter extends RecyclerView.Adapter<ArtistMyVideosAdapter.VideoViewHolder> {

    private final Activity mActivity;
    private final ProgressBar mProgressBar;
    private List<Stream> mStreams;

    public ArtistMyVideosAdapter(Activity activity, List<Stream> streams, ProgressBar progressBar) {
        mActivity = activity;
        mStreams = streams;
        mProgressBar = progressBar;
    }

    /**
     * Replaces the list reference and redraws every row. No diff is computed, so positions can
     * never point into the old list, but row animations are lost.
     */
    public void bind(List<Stream> streams) {
        mStreams = streams;
        notifyDataSetChanged();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's stream. The listener is
        // set again on every bind, so a recycled holder deletes the stream it now shows, not the
        // one it showed before.
        final Stream stream = mStreams.get(position);
        holder.headline.setText(stream.getHeadline());
        // The thumbnail URL is built from the stream id alone. Glide is bound to the activity, so
        // pending loads stop with the activity's lifecycle.
        Glide.with(mActivity).load(LVUtils.getStreamThumbnailUrl(stream.getStreamId())).centerCrop().into(holder.thumbnail);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RemoveStreamDialog(mActivity, stream, ArtistMyVideosAdapter.this, mProgressBar).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStreams.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView headline;
        View remove;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.my_video_thumbnail);
            headline = itemView.findViewById(R.id.my_video_headline);
            remove = itemView.findViewById(R.id.my_video_remove);
        }
    }
}
