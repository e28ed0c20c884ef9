/*
 * Connects the three views of the column cell layout (label, image and progress bar) to an
 * ArtistViewHolder's fields. bind finds each view by id as required, so a missing view fails with
 * the quoted field name, and casts it to the field's declared type. unbind sets all three fields
 * back to null so the holder releases those views.
 */
package com.app.livideo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.livideo.R;

public class DiscoverColumnAdapter$ArtistViewHolder$$ViewBinder<T extends DiscoverColumnAdapter.ArtistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channels_column_img_label, "field 'artistTextView'");
    target.artistTextView = finder.castView(view, R.id.channels_column_img_label, "field 'artistTextView'");
    view = finder.findRequiredView(source, R.id.channels_column_img_view, "field 'artistImageView'");
    target.artistImageView = finder.castView(view, R.id.channels_column_img_view, "field 'artistImageView'");
    view = finder.findRequiredView(source, R.id.channels_column_img_progress_bar, "field 'imageLoading'");
    target.imageLoading = finder.castView(view, R.id.channels_column_img_progress_bar, "field 'imageLoading'");
  }

  @Override public void unbind(T target) {
    target.artistTextView = null;
    target.artistImageView = null;
    target.imageLoading = null;
  }
}
