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
 * A {@code dagger.internal.Binding<GetStartedActivity>} implementation which satisfies
 * Dagger's requirements for injecting the fields of {@link GetStartedActivity}.
 */
public final class GetStartedActivity$$InjectAdapter extends Binding<GetStartedActivity> implements Provider<GetStartedActivity>, MembersInjector<GetStartedActivity> {
  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public GetStartedActivity$$InjectAdapter() {
    // Keys are the class name and its members key; false means not a singleton, so each get()
    // builds a new instance.
    super("com.app.livideo.activities.GetStartedActivity", "members/com.app.livideo.activities.GetStartedActivity", false, GetStartedActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the keys the graph provides for these
    // types.
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", GetStartedActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", GetStartedActivity.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", GetStartedActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members bindings because they are injected into fields, not passed to a
    // constructor.
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  /**
   * Returns the fully-injected instance
   * with all its injectable members populated.
   */
  @Override
  public GetStartedActivity get() {
    // Built through the no-argument constructor; only the fields are injected.
    GetStartedActivity result = new GetStartedActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(GetStartedActivity object) {
    // attach must have run first; until then these bindings are null.
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }

}
