/*
 * Connects the row layout's label and horizontal list views to a RowViewHolder's fields. bind
 * finds each required view by id, failing with the quoted field name if the view is absent, and
 * casts it to the field's type. unbind nulls both fields so the holder no longer refers to those
 * views.
 */
package com.app.livideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.livideo.R;

public class DiscoverChannelsRowAdapter$RowViewHolder$$ViewBinder<T extends DiscoverChannelsRowAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channels_row_label, "field 'textViewLabel'");
    target.textViewLabel = finder.castView(view, R.id.channels_row_label, "field 'textViewLabel'");
    view = finder.findRequiredView(source, R.id.channels_horizontal_view, "field 'channelsRowRecyclerView'");
    target.channelsRowRecyclerView = finder.castView(view, R.id.channels_horizontal_view, "field 'channelsRowRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.textViewLabel = null;
    target.channelsRowRecyclerView = null;
  }
}
