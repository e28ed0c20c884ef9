/*
 * Wires EnterBirthdayActivity's layout views into its fields and click handlers. bind looks up
 * each view by id through the finder and casts it into the target field. For the two gender cards,
 * the action button and the header back card, it also attaches a debouncing listener that calls
 * the matching handler on the target. unbind clears the eight view fields so the target stops
 * holding the views.
 */
package com.app.livideo.activities;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class EnterBirthdayActivity$$ViewBinder<T extends EnterBirthdayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from source, so every
   * id used here must exist in the layout that was set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'header_left_icon'");
    target.header_left_icon = finder.castView(view, R.id.header_left_icon, "field 'header_left_icon'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.enter_bday_number_picker, "field 'number_picker_view'");
    target.number_picker_view = finder.castView(view, R.id.enter_bday_number_picker, "field 'number_picker_view'");
    view = finder.findRequiredView(source, R.id.enter_bday_male_card_view, "field 'male_card_view' and method 'onMaleClick'");
    target.male_card_view = finder.castView(view, R.id.enter_bday_male_card_view, "field 'male_card_view'");
    // The debouncing listener drops further taps until the current click has been handled, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMaleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_bday_female_card_view, "field 'female_card_view' and method 'onFemaleClick'");
    target.female_card_view = finder.castView(view, R.id.enter_bday_female_card_view, "field 'female_card_view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFemaleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_bday_action_button, "field 'next_card_view' and method 'onNextClick'");
    target.next_card_view = finder.castView(view, R.id.enter_bday_action_button, "field 'next_card_view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The progress-bar id is stored in the touch_blocker field, so the field name and the layout
    // id differ.
    view = finder.findRequiredView(source, R.id.enter_bday_progress_bar, "field 'touch_blocker'");
    target.touch_blocker = finder.castView(view, R.id.enter_bday_progress_bar, "field 'touch_blocker'");
    view = finder.findRequiredView(source, R.id.enter_bday_icon, "field 'bday_img_view'");
    target.bday_img_view = finder.castView(view, R.id.enter_bday_icon, "field 'bday_img_view'");
    // The header back card is bound only for its click and gets no field on the target, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_left_card_view, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.header_left_icon = null;
    target.header_title = null;
    target.number_picker_view = null;
    target.male_card_view = null;
    target.female_card_view = null;
    target.next_card_view = null;
    target.touch_blocker = null;
    target.bday_img_view = null;
  }
}
