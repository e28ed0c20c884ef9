/*
 * Lets Dagger's object graph fill DiscoverColumnAdapter's injected Context and LVSession fields.
 * attach looks up both bindings by key string, and getDependencies lists them as members-injection
 * dependencies for the linker. injectMembers then assigns their values into an existing adapter.
 * attach has to run first, because the binding fields are null until it does.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DiscoverColumnAdapter$$InjectAdapter extends Binding<DiscoverColumnAdapter> implements MembersInjector<DiscoverColumnAdapter> {
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;

  public DiscoverColumnAdapter$$InjectAdapter() {
    // The null provide key and the "members/" key make this a field-injection-only binding, and
    // false marks it as not a singleton.
    super(null, "members/com.app.livideo.adapters.DiscoverColumnAdapter", false, DiscoverColumnAdapter.class);
  }

  @Override public void attach(Linker linker) {
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", DiscoverColumnAdapter.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", DiscoverColumnAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
  }

  @Override public void injectMembers(DiscoverColumnAdapter object) {
    object.mContext = mContext.get();
    object.mSession = mSession.get();
  }
}
