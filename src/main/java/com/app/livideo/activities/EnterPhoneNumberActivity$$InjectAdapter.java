/*
 * Supplies EnterPhoneNumberActivity to the dependency graph. attach looks up the bindings for the
 * request queue, session and context. getDependencies reports those bindings as member
 * dependencies. injectMembers copies each binding's value into the activity's fields. attach must
 * run before get or injectMembers, because the three bindings are null until then.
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

public final class EnterPhoneNumberActivity$$InjectAdapter extends Binding<EnterPhoneNumberActivity> implements Provider<EnterPhoneNumberActivity>, MembersInjector<EnterPhoneNumberActivity> {
    private Binding<RequestQueue> mRequestQueue;
    private Binding<LVSession> mSession;
    private Binding<Context> mContext;

    public EnterPhoneNumberActivity$$InjectAdapter() {
        // Registers the class under its provide key and its members key. The false argument marks
        // the binding as not a singleton.
        super("com.app.livideo.activities.EnterPhoneNumberActivity", "members/com.app.livideo.activities.EnterPhoneNumberActivity", false, EnterPhoneNumberActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", EnterPhoneNumberActivity.class, getClass().getClassLoader());
        mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", EnterPhoneNumberActivity.class, getClass().getClassLoader());
        mContext = (Binding<Context>) linker.requestBinding("android.content.Context", EnterPhoneNumberActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed only as member-injection dependencies, because the activity is built with a
        // no-argument constructor.
        injectMembersBindings.add(mRequestQueue);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mContext);
    }

    @Override
    public EnterPhoneNumberActivity get() {
        // Each call builds a new activity and fills its injected fields before returning it.
        EnterPhoneNumberActivity result = new EnterPhoneNumberActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EnterPhoneNumberActivity object) {
        object.mRequestQueue = mRequestQueue.get();
        object.mSession = mSession.get();
        object.mContext = mContext.get();
    }
}
