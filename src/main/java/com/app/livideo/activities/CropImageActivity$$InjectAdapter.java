/*
 * Lets the Dagger object graph create and fill a CropImageActivity. attach looks up the request
 * queue, session and context bindings through the Linker, and getDependencies lists them as
 * members dependencies. get makes a new activity with the no-arg constructor, and injectMembers
 * assigns each binding's value to the matching package-visible field. Calling get or injectMembers
 * before attach fails, since the binding fields are still null.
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

public final class CropImageActivity$$InjectAdapter extends Binding<CropImageActivity> implements Provider<CropImageActivity>, MembersInjector<CropImageActivity> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public CropImageActivity$$InjectAdapter() {
    // The second key is the members-injection key; false marks the binding as non-singleton.
    super("com.app.livideo.activities.CropImageActivity", "members/com.app.livideo.activities.CropImageActivity", false, CropImageActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", CropImageActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", CropImageActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", CropImageActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  @Override
  public CropImageActivity get() {
    CropImageActivity result = new CropImageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CropImageActivity object) {
    // Each get() on a resolved binding yields the value the graph provides for that type.
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }
}
