/*
 * Injects the Context and LVSession fields of a SearchArtistAdapter through Dagger's binding
 * machinery. attach asks the Linker for both bindings, getDependencies reports them as
 * members-injection dependencies, and injectMembers copies their current values into the adapter.
 * attach must run before injectMembers, because both binding fields stay null until then.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SearchArtistAdapter$$InjectAdapter extends Binding<SearchArtistAdapter> implements MembersInjector<SearchArtistAdapter> {
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;

  public SearchArtistAdapter$$InjectAdapter() {
    // No provide key is passed, so this binding serves only members injection; false marks it as
    // not a singleton.
    super(null, "members/com.app.livideo.adapters.SearchArtistAdapter", false, SearchArtistAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", SearchArtistAdapter.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", SearchArtistAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
  }

  @Override
  public void injectMembers(SearchArtistAdapter object) {
    object.mContext = mContext.get();
    object.mSession = mSession.get();
  }

}
