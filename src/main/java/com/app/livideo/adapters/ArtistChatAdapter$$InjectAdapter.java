/*
 * Supplies ArtistChatAdapter's injected Context and LVSession fields through Dagger's linker.
 * attach looks up one binding per field by type key, getDependencies reports both, and
 * injectMembers copies each binding's value into the adapter, so attach must run first.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Field injection for the ArtistChatAdapter.
 */
public final class ArtistChatAdapter$$InjectAdapter extends Binding<ArtistChatAdapter> implements MembersInjector<ArtistChatAdapter> {
  private Binding<Context> mContext;

  private Binding<LVSession> mSession;

  /**
   * Registers only under a members key, with no provide key and no singleton scope, so it fills
   * fields of an existing adapter rather than creating one.
   */
  public ArtistChatAdapter$$InjectAdapter() {
    super(null, "members/com.app.livideo.adapters.ArtistChatAdapter", false, ArtistChatAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", ArtistChatAdapter.class, getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", ArtistChatAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mSession);
  }

  @Override
  public void injectMembers(ArtistChatAdapter object) {
    object.mContext = mContext.get();
    object.mSession = mSession.get();
  }
}
