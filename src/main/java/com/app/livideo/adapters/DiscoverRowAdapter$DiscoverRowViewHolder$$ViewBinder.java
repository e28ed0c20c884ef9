/*
 * Binds the four widgets of a DiscoverRowViewHolder from its row view. Each field is found by
 * resource id with findRequiredView, which fails with the quoted field name in its message when
 * the id is absent, and is then cast to the field's declared type. unbind sets the same four
 * fields back to null so the holder no longer references the views.
 */
package com.app.livideo.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.livideo.R;

public class DiscoverRowAdapter$DiscoverRowViewHolder$$ViewBinder<T extends DiscoverRowAdapter.DiscoverRowViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.channels_column_img_label, "field 'artistTextView'");
		target.artistTextView = finder.castView(view, R.id.channels_column_img_label, "field 'artistTextView'");
		view = finder.findRequiredView(source, R.id.channels_column_img_view, "field 'artistImageView'");
		target.artistImageView = finder.castView(view, R.id.channels_column_img_view, "field 'artistImageView'");
		view = finder.findRequiredView(source, R.id.channels_column_img_progress_bar, "field 'imageLoading'");
		target.imageLoading = finder.castView(view, R.id.channels_column_img_progress_bar, "field 'imageLoading'");
		view = finder.findRequiredView(source, R.id.channels_column_img_card_view, "field 'mCardView'");
		target.mCardView = finder.castView(view, R.id.channels_column_img_card_view, "field 'mCardView'");
	}

	/**
	 * Must clear exactly the fields that bind sets; a field missed here would keep its view
	 * referenced after unbinding.
	 */
	@Override public void unbind(T target) {
		target.artistTextView = null;
		target.artistImageView = null;
		target.imageLoading = null;
		target.mCardView = null;
	}
}
