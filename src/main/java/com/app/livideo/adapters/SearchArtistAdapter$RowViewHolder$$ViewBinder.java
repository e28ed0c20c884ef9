/*
 * Wires the five view fields of a search row holder to views looked up by id in the row layout.
 * bind finds each required view, so a layout missing one of these ids fails at bind time with the
 * quoted field name in the message, and then casts it to the field's type. unbind nulls the same
 * five fields, which is why the adapter's image callbacks check imageLoading for null.
 */
package com.app.livideo.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.livideo.R;

public class SearchArtistAdapter$RowViewHolder$$ViewBinder<T extends SearchArtistAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only to build the error message when the view is missing or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.artist_img, "field 'artistImageView'");
    target.artistImageView = finder.castView(view, R.id.artist_img, "field 'artistImageView'");
    view = finder.findRequiredView(source, R.id.artist_text, "field 'artistTextView'");
    target.artistTextView = finder.castView(view, R.id.artist_text, "field 'artistTextView'");
    view = finder.findRequiredView(source, R.id.artist_progress_bar, "field 'imageLoading'");
    target.imageLoading = finder.castView(view, R.id.artist_progress_bar, "field 'imageLoading'");
    view = finder.findRequiredView(source, R.id.artist_row_card_view, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.artist_row_card_view, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.artist_search_play, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.artist_search_play, "field 'mPlayButton'");
  }

  @Override public void unbind(T target) {
    target.artistImageView = null;
    target.artistTextView = null;
    target.imageLoading = null;
    target.mCardView = null;
    target.mPlayButton = null;
  }
}
