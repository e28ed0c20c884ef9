/*
 * Lets the Dagger object graph supply ChatActivity's session. attach resolves the LVSession
 * binding, getDependencies reports it as a members dependency, and injectMembers writes its value
 * into the activity field. get builds a new activity with the no-arg constructor and injects it.
 */
package com.app.livideo.activities;

import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChatActivity$$InjectAdapter extends Binding<ChatActivity> implements Provider<ChatActivity>, MembersInjector<ChatActivity> {
  private Binding<LVSession> mSession;

  public ChatActivity$$InjectAdapter() {
    // false means not a singleton, so each get() returns a fresh ChatActivity.
    super("com.app.livideo.activities.ChatActivity", "members/com.app.livideo.activities.ChatActivity", false, ChatActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", ChatActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSession);
  }

  @Override
  public ChatActivity get() {
    ChatActivity result = new ChatActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatActivity object) {
    object.mSession = mSession.get();
  }
}
