/*
 * Supplies SignInActivity instances to the dependency graph and fills their four injected fields.
 * attach must run first: it asks the Linker for one binding per dependency, keyed by fully
 * qualified type name. getDependencies reports those bindings so the graph can resolve them, and
 * get builds a new activity and passes it to injectMembers, which copies each binding's value into
 * the matching field.
 */
package com.app.livideo.activities;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.services.CacheVideosServiceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link com.app.livideo.activities.SignInActivity} instances
 * and injects their members.
 */
public final class SignInActivity$$InjectAdapter extends Binding<SignInActivity> implements Provider<SignInActivity>, MembersInjector<SignInActivity> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;
  private Binding<CacheVideosServiceManager> cacheVideosServiceManager;

  public SignInActivity$$InjectAdapter() {
    // The first key lets the graph provide the activity and the second lets it only inject
    // members; false marks the binding as not a singleton, so each get call builds a fresh
    // activity.
    super("com.app.livideo.activities.SignInActivity", "members/com.app.livideo.activities.SignInActivity", false, SignInActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // SignInActivity.class is passed as the requester of each dependency, and this class's own
    // loader is used to look the bindings up.
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", SignInActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", SignInActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", SignInActivity.class, getClass().getClassLoader());
    cacheVideosServiceManager = (Binding<CacheVideosServiceManager>) linker.requestBinding("com.app.livideo.services.CacheVideosServiceManager", SignInActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect the dependencies of this class.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the member-injection set and none into getBindings, because the activity is
    // built with its no-argument constructor.
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(cacheVideosServiceManager);
  }

  /**
   * Creates an instance and injects its dependencies
   */
  @Override
  public SignInActivity get() {
    SignInActivity result = new SignInActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects member dependencies
   */
  @Override
  public void injectMembers(SignInActivity object) {
    // Needs attach to have run, otherwise these binding fields are still null.
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
    object.cacheVideosServiceManager = cacheVideosServiceManager.get();
  }

}
