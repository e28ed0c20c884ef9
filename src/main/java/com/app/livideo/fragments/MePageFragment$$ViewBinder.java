/*
 * Butter Knife binder that wires MePageFragment's views after its layout is inflated. bind looks
 * up each required view by id in source, casts it into the matching fragment field, and attaches
 * listeners that call back into the fragment. unbind later nulls only the view fields.
 * findRequiredView fails when an id is absent from the layout, and the quoted string names the
 * field or method in that error.
 */
package com.app.livideo.fragments;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;
import com.app.livideo.views.VerticalViewPager;

public class MePageFragment$$ViewBinder<T extends MePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by id, then cast it to the field's declared type.
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
    target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'header_right_icon'");
    target.header_right_icon = finder.castView(view, R.id.header_right_icon, "field 'header_right_icon'");
    // The id header_img feeds the field header_img_icon, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.header_img, "field 'header_img_icon'");
    target.header_img_icon = finder.castView(view, R.id.header_img, "field 'header_img_icon'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.home_toggle, "field 'homeToggle'");
    target.homeToggle = finder.castView(view, R.id.home_toggle, "field 'homeToggle'");
    view = finder.findRequiredView(source, R.id.me_toggle, "field 'meToggle'");
    target.meToggle = finder.castView(view, R.id.me_toggle, "field 'meToggle'");
    view = finder.findRequiredView(source, R.id.animated_arrow, "field 'animatedUpArrow'");
    target.animatedUpArrow = finder.castView(view, R.id.animated_arrow, "field 'animatedUpArrow'");
    // This one view supplies both the mViewPager field and the onPageSelected callback, which is
    // why its error label names both.
    view = finder.findRequiredView(source, R.id.me_page_time_line, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = finder.castView(view, R.id.me_page_time_line, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Only page selection is forwarded to the fragment, with the same position the pager
      // reports.
      @Override public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
      // Scroll progress and scroll-state callbacks are left empty.
      @Override public void onPageScrolled(int p0, float p1, int p2) {
      }
      @Override public void onPageScrollStateChanged(int p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.me_page_touch_blocker, "field 'touch_blocker'");
    target.touch_blocker = finder.castView(view, R.id.me_page_touch_blocker, "field 'touch_blocker'");
    view = finder.findRequiredView(source, R.id.me_page_refresh_swipe, "field 'mSwipe'");
    target.mSwipe = finder.castView(view, R.id.me_page_refresh_swipe, "field 'mSwipe'");
    // The next five ids get a click listener but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'onHeaderLeftClick'");
    // A DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a rapid double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderLeftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.header_right_card_view, "method 'onHeaderRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderRightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discover_button, "method 'discoverClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.discoverClick();
      }
    });
    view = finder.findRequiredView(source, R.id.record_button, "method 'recordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.me_button, "method 'meClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meClick();
      }
    });
  }

  /**
   * Only the ten view fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.header_left_icon = null;
    target.header_right_icon = null;
    target.header_img_icon = null;
    target.header_title = null;
    target.homeToggle = null;
    target.meToggle = null;
    target.animatedUpArrow = null;
    target.mViewPager = null;
    target.touch_blocker = null;
    target.mSwipe = null;
  }
}
