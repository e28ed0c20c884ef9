/*
 * Supplies ChatFragment instances to Dagger and fills their three injected fields. attach looks up
 * the RequestQueue, LVSession and Context bindings by type key, and getDependencies reports them.
 * get and injectMembers then read from those bindings, so attach must run before either of them.
 */
package com.app.livideo.fragments;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChatFragment$$InjectAdapter extends Binding<ChatFragment> implements Provider<ChatFragment>, MembersInjector<ChatFragment> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public ChatFragment$$InjectAdapter() {
    // The first key serves requests for a ChatFragment itself. The members/ key serves requests
    // that only inject fields. ChatFragment.class is passed as the class that needs the binding.
    super("com.app.livideo.fragments.ChatFragment", "members/com.app.livideo.fragments.ChatFragment", false, ChatFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", ChatFragment.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", ChatFragment.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", ChatFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings. The fragment is built with its
    // no-argument constructor, so only its fields take values.
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  @Override
  public ChatFragment get() {
    // The fragment is built with the empty constructor and then injected, so one returned from get
    // has all three fields set.
    ChatFragment result = new ChatFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChatFragment object) {
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }

}
