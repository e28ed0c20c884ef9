/*
 * Supplies EnterMoneyActivity with its Volley request queue, session and context through Dagger's
 * binding graph. attach must run first: it asks the Linker for the three bindings by type key.
 * getDependencies then reports them so the graph can link them. injectMembers reads each binding's
 * value into the activity's fields, and get builds a new activity and injects it the same way.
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

public final class EnterMoneyActivity$$InjectAdapter
  extends Binding<EnterMoneyActivity>
  implements Provider<EnterMoneyActivity>, MembersInjector<EnterMoneyActivity>
{
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public EnterMoneyActivity$$InjectAdapter()
  {
    // The two keys are the provider key and the members-injection key; false marks this binding as
    // not a singleton, and the class is recorded as what requires it.
    super("com.app.livideo.activities.EnterMoneyActivity", "members/com.app.livideo.activities.EnterMoneyActivity", false, EnterMoneyActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name with no qualifier, so any binding of that plain
    // type satisfies it.
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", EnterMoneyActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", EnterMoneyActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", EnterMoneyActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set rather than getBindings, because they fill fields and the
    // activity's constructor takes no arguments.
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  @Override
  public EnterMoneyActivity get() {
    EnterMoneyActivity result = new EnterMoneyActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EnterMoneyActivity object) {
    // Calling this before attach leaves the bindings null and throws a NullPointerException.
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }

}
