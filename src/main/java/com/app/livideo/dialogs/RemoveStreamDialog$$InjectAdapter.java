/*
 * Injects the request queue, session and context into a RemoveStreamDialog's fields. The linker
 * first calls attach, which resolves each dependency by its type-name key. getDependencies then
 * reports them as members-injection dependencies. injectMembers copies each binding's current
 * value into the dialog, so attach must have run before it.
 */
package com.app.livideo.dialogs;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector} implementation used to inject the members of/for
 * {@code com.app.livideo.dialogs.RemoveStreamDialog}.
 */
public final class RemoveStreamDialog$$InjectAdapter extends Binding<RemoveStreamDialog>
    implements MembersInjector<RemoveStreamDialog> {

  private Binding<RequestQueue> mRequestQueue;
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;

  public RemoveStreamDialog$$InjectAdapter() {
    // A null provide key means this binding only injects members and cannot create the dialog;
    // false marks it as not a singleton.
    super(null, "members/com.app.livideo.dialogs.RemoveStreamDialog", false,
        RemoveStreamDialog.class);
  }

  @SuppressWarnings("unchecked") 
  @Override public void attach(Linker linker) {
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding(
        "com.android.volley.RequestQueue", RemoveStreamDialog.class,
        getClass().getClassLoader());
    mSession = (Binding<LVSession>) linker.requestBinding(
        "com.app.livideo.lv_app.LVSession", RemoveStreamDialog.class,
        getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding(
        "android.content.Context", RemoveStreamDialog.class,
        getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRequestQueue);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
  }

  @Override public void injectMembers(RemoveStreamDialog object) {
    object.mRequestQueue = mRequestQueue.get();
    object.mSession = mSession.get();
    object.mContext = mContext.get();
  }

}
