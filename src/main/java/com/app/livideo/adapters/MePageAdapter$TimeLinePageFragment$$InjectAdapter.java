/*
 * Supplies TimeLinePageFragment instances and fills their injected Context, LVSession and
 * RequestQueue fields through Dagger's Linker. attach must run first, because it resolves the
 * three bindings by their type keys. getDependencies reports those bindings as members-injection
 * dependencies. get builds a fresh fragment and hands it to injectMembers, which copies each
 * binding's current value into the matching field.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.adapters.MePageAdapter.TimeLinePageFragment;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MePageAdapter$TimeLinePageFragment$$InjectAdapter extends Binding<TimeLinePageFragment> implements Provider<TimeLinePageFragment>, MembersInjector<TimeLinePageFragment> {
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;
  private Binding<RequestQueue> mRequestQueue;

  public MePageAdapter$TimeLinePageFragment$$InjectAdapter() {
    // The first key is the one this binding provides; the second is its members-injection key;
    // false marks the binding as not a singleton.
    super("com.app.livideo.adapters.MePageAdapter$TimeLinePageFragment", "members/com.app.livideo.adapters.MePageAdapter$TimeLinePageFragment", false, TimeLinePageFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The requesting class is passed so the Linker can report which class needed a binding it
    // cannot resolve.
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", TimeLinePageFragment.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", TimeLinePageFragment.class, getClass().getClassLoader());
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", TimeLinePageFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the fragment is built with its no-argument constructor.
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mRequestQueue);
  }

  @Override
  public TimeLinePageFragment get() {
    TimeLinePageFragment result = new TimeLinePageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeLinePageFragment object) {
    // The assignment works only because these fields are not private.
    object.mContext = mContext.get();
    object.mSession = mSession.get();
    object.mRequestQueue = mRequestQueue.get();
  }
}
