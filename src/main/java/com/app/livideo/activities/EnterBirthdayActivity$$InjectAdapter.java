/*
 * Supplies EnterBirthdayActivity instances and fills their injected request queue, session and
 * context fields from Dagger's object graph. The linker first calls attach, which resolves one
 * binding per field by its type key. getDependencies reports those three bindings as
 * members-injection dependencies. get or injectMembers then copies each binding's current value
 * into the matching field.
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

public final class EnterBirthdayActivity$$InjectAdapter extends Binding<EnterBirthdayActivity> implements Provider<EnterBirthdayActivity>, MembersInjector<EnterBirthdayActivity> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public EnterBirthdayActivity$$InjectAdapter() {
    // Passing false marks the activity binding as not a singleton, so each get call builds a new
    // activity instance.
    super("com.app.livideo.activities.EnterBirthdayActivity", "members/com.app.livideo.activities.EnterBirthdayActivity", false, EnterBirthdayActivity.class);
  }

  @Override public void attach(Linker linker) {
    mRequestQueue = (Binding<RequestQueue>)linker.requestBinding("com.android.volley.RequestQueue", EnterBirthdayActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>)linker.requestBinding("com.app.livideo.lv_app.LVSession", EnterBirthdayActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>)linker.requestBinding("android.content.Context", EnterBirthdayActivity.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  /**
   * Depends on attach having run first, because until then the three binding fields are null and
   * injectMembers would throw.
   */
  @Override public EnterBirthdayActivity get() {
    EnterBirthdayActivity result = new EnterBirthdayActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EnterBirthdayActivity object) {
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }
}
