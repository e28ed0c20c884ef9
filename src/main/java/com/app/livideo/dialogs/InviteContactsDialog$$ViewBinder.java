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
public class InviteContactsDialog$$ViewBinder<T extends InviteContactsDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.invite_title, "field 'title'");
        target.title = finder.castView(view, R.id.invite_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.invite_email, "method 'onEmailClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEmailClick();
            }
        });
        view = finder.findRequiredView(source, R.id.invite_text, "method 'onTextClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.invite_cancel, "method 'onCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.title = null;
    }
}
