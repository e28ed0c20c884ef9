/*
 * Finds the chat row's five required views and stores each in the matching ItemViewHolder field,
 * then routes a long press on the card view to the holder's copy handler. unbind clears the same
 * five fields so the holder no longer references the row's views.
 */
package com.app.livideo.adapters;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.app.livideo.R;

/**
 * Convenience view inject utility for ArtistChatAdapter$ItemViewHolder.
 */
public class ArtistChatAdapter$ItemViewHolder$$ViewBinder<T extends ArtistChatAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the row, so the inflated layout must contain
   * all five ids; castView then casts each view to its field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_left_name_view, "field 'leftName'");
    target.leftName = finder.castView(view, R.id.chat_item_left_name_view, "field 'leftName'");

    view = finder.findRequiredView(source, R.id.chat_item_left_msg_text, "field 'leftMsg'");
    target.leftMsg = finder.castView(view, R.id.chat_item_left_msg_text, "field 'leftMsg'");

    view = finder.findRequiredView(source, R.id.chat_item_msg_container, "field 'msgLayout'");
    target.msgLayout = finder.castView(view, R.id.chat_item_msg_container, "field 'msgLayout'");

    view = finder.findRequiredView(source, R.id.chatLeftImage, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.chatLeftImage, "field 'leftImage'");

    view = finder.findRequiredView(source, R.id.chat_item_card_view, "field 'chat_item_card_view' and method 'onItemMessageClick'");
    target.chat_item_card_view = finder.castView(view, R.id.chat_item_card_view, "field 'chat_item_card_view'");
    // The listener returns onItemMessageClick's result, which in the holder is always true, so the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View clickedView) {
        return target.onItemMessageClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.leftName = null;
    target.leftMsg = null;
    target.msgLayout = null;
    target.leftImage = null;
    target.chat_item_card_view = null;
  }
}
