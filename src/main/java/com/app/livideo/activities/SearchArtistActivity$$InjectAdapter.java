/*
 * Supplies SearchArtistActivity instances and fills their injected fields for Dagger's object
 * graph. attach must run first, resolving one binding per field, before get or injectMembers read
 * them. getDependencies reports all three bindings as members dependencies only, because the
 * activity is built with its no-argument constructor.
 */
package com.app.livideo.activities;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter
 */

public final class SearchArtistActivity$$InjectAdapter extends Binding<SearchArtistActivity> implements Provider<SearchArtistActivity>, MembersInjector<SearchArtistActivity> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public SearchArtistActivity$$InjectAdapter() {
    // The type is registered under both a provider key and a members key, and false marks it as
    // not a singleton, so each get builds a new activity.
    super("com.app.livideo.activities.SearchArtistActivity", "members/com.app.livideo.activities.SearchArtistActivity", false, SearchArtistActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified type name, requested on behalf of the activity
    // class with this adapter's class loader.
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", com.app.livideo.activities.SearchArtistActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", com.app.livideo.activities.SearchArtistActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", com.app.livideo.activities.SearchArtistActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  @Override
  public SearchArtistActivity get() {
    SearchArtistActivity result = new SearchArtistActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchArtistActivity object) {
    // The fields are assigned directly, so the activity's injected fields must stay non-private
    // and in this package.
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }
}
