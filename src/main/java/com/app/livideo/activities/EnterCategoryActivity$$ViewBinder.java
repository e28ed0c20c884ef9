/*
 * Connects the views in the category screen's layout to the fields of EnterCategoryActivity and
 * sends clicks on four of them to its handlers. bind looks up each view by id in the given source,
 * casts it to the field's type and stores it, then attaches listeners that call onYesClick,
 * onNoClick, onNextClick or onBackClick on the target. unbind clears the stored view fields again.
 */
package com.app.livideo.activities;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterCategoryActivity$$ViewBinder<T extends com.app.livideo.activities.EnterCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the source, so each
    // of these views must exist in the layout. castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
    target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.enter_category_number_picker, "field 'category_picker_view'");
    target.category_picker_view = finder.castView(view, R.id.enter_category_number_picker, "field 'category_picker_view'");
    // This view is both stored in a field and wired to a handler. The listener captures target, so
    // the click reaches the activity that was bound here.
    view = finder.findRequiredView(source, R.id.enter_category_yes_card_view, "field 'yes_card_view' and method 'onYesClick'");
    target.yes_card_view = finder.castView(view, R.id.enter_category_yes_card_view, "field 'yes_card_view'");
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a quick double tap runs onYesClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_category_no_card_view, "field 'no_card_view' and method 'onNoClick'");
    target.no_card_view = finder.castView(view, R.id.enter_category_no_card_view, "field 'no_card_view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_category_action_button, "field 'next_card_view' and method 'onNextClick'");
    target.next_card_view = finder.castView(view, R.id.enter_category_action_button, "field 'next_card_view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_category_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.enter_category_progress_bar, "field 'mProgressBar'");
    // The back card has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the fields are reset here. The listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.header_left_icon = null;
    target.header_title = null;
    target.category_picker_view = null;
    target.yes_card_view = null;
    target.no_card_view = null;
    target.next_card_view = null;
    target.mProgressBar = null;
  }
}
