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
public class ImageUploadFromDialog$$ViewBinder<T extends ImageUploadFromDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.upload_image_from_camera, "method 'onCameraClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCameraClick();
            }
        });
        view = finder.findRequiredView(source, R.id.upload_image_from_gallery, "method 'onGalleryClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onGalleryClick();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
