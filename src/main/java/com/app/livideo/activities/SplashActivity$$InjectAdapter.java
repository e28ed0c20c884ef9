/*
 * Supplies SplashActivity instances to the Dagger object graph and fills their injected fields.
 * The linker calls attach first, which resolves the Context, LVSession and RequestQueue bindings
 * by key. getDependencies then reports these as members-only dependencies, and injectMembers
 * copies each bound value into the activity. get builds an activity with the no-argument
 * constructor and injects it the same way.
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

/**
 * The Dagger Adapter for SplashActivity
 *
 */
public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
    private Binding<Context> mContext;
    private Binding<LVSession> mSession;
    private Binding<RequestQueue> mRequestQueue;

    public SplashActivity$$InjectAdapter() {
        // The first key names the provided type and the second the members-injection key; false
        // marks the binding as not a singleton.
        super("com.app.livideo.activities.SplashActivity", "members/com.app.livideo.activities.SplashActivity", false, SplashActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mContext = (Binding<Context>)linker.requestBinding("android.content.Context", SplashActivity.class ,this.getClass().getClassLoader());
        mSession = (Binding<LVSession>)linker.requestBinding("com.app.livideo.lv_app.LVSession", SplashActivity.class ,this.getClass().getClassLoader());
        mRequestQueue = (Binding<RequestQueue>)linker.requestBinding("com.android.volley.RequestQueue", SplashActivity.class ,this.getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mContext);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mRequestQueue);
    }

    @Override
    public SplashActivity get() {
        SplashActivity result = new SplashActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SplashActivity object) {
        // This works only after attach has run, because until then each binding field is null.
        object.mContext = mContext.get();
        object.mSession = mSession.get();
        object.mRequestQueue = mRequestQueue.get();

    }
}
