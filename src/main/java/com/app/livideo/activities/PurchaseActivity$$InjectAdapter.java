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
 * Dagger binding that injects the fields of {@link PurchaseActivity}.
 */
public final class PurchaseActivity$$InjectAdapter extends Binding<PurchaseActivity> implements Provider<PurchaseActivity>, MembersInjector<PurchaseActivity> {
  /**
   * Each binding is filled by attach() and must be set before injectMembers() reads it.
   */
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;
  private Binding<RequestQueue> mRequestQueue;

  public PurchaseActivity$$InjectAdapter() {
    // The provide key and members key are the class name, the second with a "members/" prefix.
    // false marks it as not a singleton.
    super("com.app.livideo.activities.PurchaseActivity", "members/com.app.livideo.activities.PurchaseActivity", false, PurchaseActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key strings must match the field types exactly, or the linker cannot resolve them.
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", PurchaseActivity.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", PurchaseActivity.class, getClass().getClassLoader());
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", PurchaseActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field injections, so getBindings stays empty because there is no constructor
    // injection.
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mRequestQueue);
  }

  /**
   * Returns the fully-injected instance.
   * The created object is injected via {@link #injectMembers(Object)}
   * and returned.
   */
  @Override
  public PurchaseActivity get() {
    // Uses the no-argument constructor, then fills the fields.
    PurchaseActivity result = new PurchaseActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} fields in the given instance.
   */
  @Override
  public void injectMembers(PurchaseActivity object) {
    // Each get() returns whatever the bound provider supplies for that key.
    object.mContext = mContext.get();
    object.mSession = mSession.get();
    object.mRequestQueue = mRequestQueue.get();
  }
}
