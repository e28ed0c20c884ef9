/*
 * Lets Dagger's linker create and fill an ArtistPageActivity. attach looks up bindings for
 * RequestQueue, LVSession and Context by their type keys, and getDependencies reports those
 * bindings as member-injection dependencies. injectMembers copies each binding's current value
 * into the matching activity field, and get builds a new activity and runs the same injection.
 * attach has to run before get or injectMembers, because the three binding fields stay null until
 * then.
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

public final class ArtistPageActivity$$InjectAdapter extends Binding<ArtistPageActivity> implements Provider<ArtistPageActivity>, MembersInjector<ArtistPageActivity> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public ArtistPageActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity; the false flag marks
    // the binding as not a singleton, so each get() builds a separate activity.
    super("com.app.livideo.activities.ArtistPageActivity", "members/com.app.livideo.activities.ArtistPageActivity", false, ArtistPageActivity.class);
  }

  /**
   * Requests the bindings of the injected fields from the linker.
   */
  @Override public void attach(Linker linker) {
    // Each lookup names ArtistPageActivity as the class that requires it, so a missing binding can
    // be traced back to this activity.
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", ArtistPageActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", ArtistPageActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", ArtistPageActivity.class, getClass().getClassLoader());
  }

  /**
   * Appends to {@code injectMembersBindings} the dependencies of the injected fields.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  /**
   * Returns a fully injected instance of type {@code T}.
   */
  @Override public ArtistPageActivity get() {
    ArtistPageActivity result = new ArtistPageActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(ArtistPageActivity object) {
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }
}
