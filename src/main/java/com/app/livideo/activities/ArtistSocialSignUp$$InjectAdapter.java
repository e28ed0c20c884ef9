/*
 * Lets the Dagger object graph create and fill an ArtistSocialSignUp. attach looks up the request
 * queue, session and context bindings through the Linker, and getDependencies reports them as
 * members-injection needs. injectMembers then copies each binding's value into the activity's
 * package-visible fields. attach must run before get or injectMembers, because the binding fields
 * stay null until then.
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

public final class ArtistSocialSignUp$$InjectAdapter extends Binding<ArtistSocialSignUp> implements Provider<ArtistSocialSignUp>, MembersInjector<ArtistSocialSignUp> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public ArtistSocialSignUp$$InjectAdapter() {
    // The two keys name the type for construction and for members injection; false marks it as not
    // a singleton, so each get() returns a new activity.
    super("com.app.livideo.activities.ArtistSocialSignUp", "members/com.app.livideo.activities.ArtistSocialSignUp", false, ArtistSocialSignUp.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", ArtistSocialSignUp.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", ArtistSocialSignUp.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", ArtistSocialSignUp.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // They are listed only as members dependencies, since get() builds the activity with its
    // no-arg constructor.
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  @Override
  public ArtistSocialSignUp get() {
    ArtistSocialSignUp result = new ArtistSocialSignUp();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ArtistSocialSignUp object) {
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }
}
