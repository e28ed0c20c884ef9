/*
 * Lets Dagger's object graph fill the two injected fields of DiscoverChannelsRowAdapter. attach
 * resolves the Context and LVSession bindings by their key strings. getDependencies reports both
 * as members-injection dependencies so the linker can check them. injectMembers then copies their
 * current values into an existing adapter. attach has to run before injectMembers, because both
 * binding fields start out null.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DiscoverChannelsRowAdapter$$InjectAdapter extends Binding<DiscoverChannelsRowAdapter> implements MembersInjector<DiscoverChannelsRowAdapter> {
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;

  public DiscoverChannelsRowAdapter$$InjectAdapter() {
    // A null provide key plus the "members/" key registers this binding for field injection only,
    // and false marks it as not a singleton.
    super(null, "members/com.app.livideo.adapters.DiscoverChannelsRowAdapter", false, DiscoverChannelsRowAdapter.class);
  }

  @Override public void attach(Linker linker) {
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", DiscoverChannelsRowAdapter.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", DiscoverChannelsRowAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
  }

  @Override public void injectMembers(DiscoverChannelsRowAdapter object) {
    // Each get() asks the resolved binding for a value at injection time.
    object.mContext = mContext.get();
    object.mSession = mSession.get();
  }
}
