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
 * A {@code dagger.internal.Binding<NewSettingsActivity>} implementation which satisfies
 * Dagger's requirements for injecting the fields of {@link NewSettingsActivity}.
 */
public final class NewSettingsActivity$$InjectAdapter extends Binding<NewSettingsActivity> implements Provider<NewSettingsActivity>, MembersInjector<NewSettingsActivity> {
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;
  private Binding<RequestQueue> mRequestQueue;

  public NewSettingsActivity$$InjectAdapter() {
    // Not a singleton: each get() call constructs a new NewSettingsActivity.
    super("com.app.livideo.activities.NewSettingsActivity", "members/com.app.livideo.activities.NewSettingsActivity", false, NewSettingsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the keys the graph provides.
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", NewSettingsActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", NewSettingsActivity.class, getClass().getClassLoader());
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", NewSettingsActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in members bindings since they are field injections, not constructor arguments.
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mRequestQueue);
  }

  /**
   * Returns the fully-injected instance
   * with all its injectable members populated.
   */
  @Override
  public NewSettingsActivity get() {
    // Built with the no-argument constructor; only fields are injected.
    NewSettingsActivity result = new NewSettingsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(NewSettingsActivity object) {
    // Valid only after attach; before it these bindings are null.
    object.mContext = mContext.get();
    object.mSession = mSession.get();
    object.mRequestQueue = mRequestQueue.get();
  }

}
