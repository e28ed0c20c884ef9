/*
 * Connects a DiscoverFragment to its inflated layout. bind finds each view by id in source, casts
 * it to the type of the matching field and stores it there. It then sets click listeners on five
 * further views that call the fragment's click methods. unbind clears the nine view fields but
 * leaves the listeners on their views. bind must run before any of these fields are read.
 */
package com.app.livideo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root view passed to ButterKnife.bind. findRequiredView throws when an id is
     * absent, and the quoted text names the field or method in that error, so a layout missing any
     * of these ids fails here rather than later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.discover_refresh_swipe, "field 'mSwipe'");
        // castView casts to the declared field type, so a layout view of another type fails here,
        // with the field named in the message.
        target.mSwipe = finder.castView(view, R.id.discover_refresh_swipe, "field 'mSwipe'");
        view = finder.findRequiredView(source, R.id.discover_progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.discover_progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.discover_recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.discover_recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.discover_touch_blocker, "field 'touch_blocker'");
        target.touch_blocker = finder.castView(view, R.id.discover_touch_blocker, "field 'touch_blocker'");
        view = finder.findRequiredView(source, R.id.home_toggle, "field 'homeToggle'");
        target.homeToggle = finder.castView(view, R.id.home_toggle, "field 'homeToggle'");
        view = finder.findRequiredView(source, R.id.me_toggle, "field 'meToggle'");
        target.meToggle = finder.castView(view, R.id.me_toggle, "field 'meToggle'");
        view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
        target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
        view = finder.findRequiredView(source, R.id.header_right_icon, "field 'header_right_icon'");
        target.header_right_icon = finder.castView(view, R.id.header_right_icon, "field 'header_right_icon'");
        view = finder.findRequiredView(source, R.id.header_main_img, "field 'header_main_img'");
        target.header_main_img = finder.castView(view, R.id.header_main_img, "field 'header_main_img'");
        // The click views are not kept in fields; each listener holds target and calls its method.
        // DebouncingOnClickListener is disabled from a click until a task it posts to the view's
        // queue runs, so a fast double tap calls drawerClick only once.
        view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'drawerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_card_view, "method 'searchClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick();
            }
        });
        view = finder.findRequiredView(source, R.id.discover_button, "method 'discoverClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.discoverClick();
            }
        });
        view = finder.findRequiredView(source, R.id.record_button, "method 'recordClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recordClick();
            }
        });
        view = finder.findRequiredView(source, R.id.me_button, "method 'meClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.meClick();
            }
        });
    }

    /**
     * Only the nine view fields are cleared. The five click methods had no fields, and their
     * listeners stay set on their views.
     */
    @Override
    public void unbind(T target) {
        target.mSwipe = null;
        target.mProgressBar = null;
        target.recyclerView = null;
        target.touch_blocker = null;
        target.homeToggle = null;
        target.meToggle = null;
        target.header_left_icon = null;
        target.header_right_icon = null;
        target.header_main_img = null;
    }
}
