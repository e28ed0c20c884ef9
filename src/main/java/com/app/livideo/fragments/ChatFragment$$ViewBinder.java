/*
 * Connects ChatFragment's view fields and handlers to its inflated layout for ButterKnife. bind
 * finds each view by id and casts it to the field's type. It also wires the back and send clicks
 * and the message text watcher. unbind then clears every field that bind set. Each
 * findRequiredView call gets a description naming the field and methods involved, and the lookup
 * fails with that description when the id is missing from the layout.
 */
package com.app.livideo.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.app.livideo.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_left_icon, "field 'backButton' and method 'onBackIconClick'");
    target.backButton = finder.castView(view, R.id.header_left_icon, "field 'backButton'");
    // DebouncingOnClickListener lets one click through and drops further clicks until its
    // re-enable, posted to the view, has run. A fast double tap therefore calls onBackIconClick or
    // sendChatMessage only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackIconClick();
        }
      });
    view = finder.findRequiredView(source, R.id.viewer_artist_chat_recycler_view, "field 'chatRecyclerView'");
    target.chatRecyclerView = finder.castView(view, R.id.viewer_artist_chat_recycler_view, "field 'chatRecyclerView'");
    view = finder.findRequiredView(source, R.id.chat_send_msg_button, "field 'sendButton' and method 'sendChatMessage'");
    target.sendButton = finder.castView(view, R.id.chat_send_msg_button, "field 'sendButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendChatMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.chat_edit_msg, "field 'messageContent', method 'onChatMessageChange', and method 'onTextChaned'");
    target.messageContent = finder.castView(view, R.id.chat_edit_msg, "field 'messageContent'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onChatMessageChange(p0);
        target.onTextChaned(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.viewer_artist_chat_header, "field 'header'");
    // header and mBlocker are declared as plain View, so they are assigned without a cast.
    target.header = view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.viewer_artist_chat_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.viewer_artist_chat_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.artist_chat_blocker, "field 'mBlocker'");
    target.mBlocker = view;
    view = finder.findRequiredView(source, R.id.chat_refresh_swipe, "field 'mSwipe'");
    target.mSwipe = finder.castView(view, R.id.chat_refresh_swipe, "field 'mSwipe'");
  }

  @Override public void unbind(T target) {
    // Only the fragment's references are dropped. The listeners attached in bind stay on the views
    // themselves.
    target.backButton = null;
    target.chatRecyclerView = null;
    target.sendButton = null;
    target.messageContent = null;
    target.header = null;
    target.headerTitle = null;
    target.mProgressBar = null;
    target.mBlocker = null;
    target.mSwipe = null;
  }
}
