/*
 * Dagger binding that creates MePageFragment and fills its three injected fields: Context,
 * LVSession and RequestQueue. The linker calls attach first to resolve each dependency by its key.
 * getDependencies then reports those bindings as members-injection needs. Finally get or
 * injectMembers reads each binding and assigns the matching fragment field.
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

public final class MePageFragment$$InjectAdapter extends Binding<MePageFragment> implements Provider<MePageFragment>, MembersInjector<MePageFragment> {
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;
  private Binding<RequestQueue> mRequestQueue;

  public MePageFragment$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for not a singleton, and the
    // class that requires this binding.
    super("com.app.livideo.fragments.MePageFragment", "members/com.app.livideo.fragments.MePageFragment", false, MePageFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup names MePageFragment as the requirer and uses this adapter's class loader to
    // find the binding.
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", MePageFragment.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", MePageFragment.class, getClass().getClassLoader());
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", MePageFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set and none in the get set, because the fragment is built with
    // a no-argument constructor.
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mRequestQueue);
  }

  @Override
  public MePageFragment get() {
    MePageFragment result = new MePageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MePageFragment object) {
    // attach must have run before this, or the binding fields are still null.
    object.mContext = mContext.get();
    object.mSession = mSession.get();
    object.mRequestQueue = mRequestQueue.get();
  }
}
