/*
 * Builds and fills TimeLinePageFragment objects for the Dagger object graph. attach asks the
 * Linker for the Context, LVSession and RequestQueue bindings, and getDependencies reports them as
 * member-injection dependencies. injectMembers then copies each binding's current value into the
 * matching fragment field. attach must run before get or injectMembers, because until then the
 * three binding fields are null.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArtistPageAdapter$TimeLinePageFragment$$InjectAdapter
    extends Binding<ArtistPageAdapter.TimeLinePageFragment>
    implements Provider<ArtistPageAdapter.TimeLinePageFragment>,
    MembersInjector<ArtistPageAdapter.TimeLinePageFragment> {
  /**
   * Filled by attach. Each one is looked up by the key string of its type and requested on behalf
   * of the fragment class.
   */
  private Binding<Context> mContext;
  private Binding<LVSession> mSession;
  private Binding<RequestQueue> mRequestQueue;

  public ArtistPageAdapter$TimeLinePageFragment$$InjectAdapter() {
    super("com.app.livideo.adapters.ArtistPageAdapter$TimeLinePageFragment",
        "members/com.app.livideo.adapters.ArtistPageAdapter$TimeLinePageFragment", false,
        ArtistPageAdapter.TimeLinePageFragment.class);
  }

  @Override public void attach(Linker linker) {
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context",
        ArtistPageAdapter.TimeLinePageFragment.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession",
        ArtistPageAdapter.TimeLinePageFragment.class, getClass().getClassLoader());
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue",
        ArtistPageAdapter.TimeLinePageFragment.class, getClass().getClassLoader());
  }

  /**
   * Only injectMembersBindings is filled. The fragment is made with its no-argument constructor,
   * so it needs nothing passed in at construction.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mRequestQueue);
  }

  /**
   * Makes a new fragment on each call and injects its fields, so no instance is shared between
   * callers.
   */
  @Override public ArtistPageAdapter.TimeLinePageFragment get() {
    ArtistPageAdapter.TimeLinePageFragment result = new ArtistPageAdapter.TimeLinePageFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ArtistPageAdapter.TimeLinePageFragment object) {
    object.mContext = mContext.get();
    object.mSession = mSession.get();
    object.mRequestQueue = mRequestQueue.get();
  }
}
