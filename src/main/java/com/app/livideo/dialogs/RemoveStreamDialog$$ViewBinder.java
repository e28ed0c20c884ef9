package com.app.livideo.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

/**
 * A view binder.
 * <p/>
 * WARNING: This class is generated - DO NOT EDIT!
 *
 * @param <T> The view type to bind.
 */
public class RemoveStreamDialog$$ViewBinder<T extends RemoveStreamDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.remove_stream_delete, "method 'onDeleteStreamClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDeleteStreamClick();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
