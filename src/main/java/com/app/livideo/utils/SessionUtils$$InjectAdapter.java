/*
 * Lets Dagger's linker fill the three @Inject fields of SessionUtils without reflection. attach
 * must run first: it resolves each field's binding by its fully qualified type name.
 * getDependencies then reports those same bindings as member-injection dependencies so the graph
 * links them. injectMembers finally copies each binding's current value into the target object.
 */
package com.app.livideo.utils;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.services.CacheVideosServiceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SessionUtils$$InjectAdapter extends Binding<SessionUtils> implements MembersInjector<SessionUtils> {
    private Binding<RequestQueue> mRequestQueue;
    private Binding<LVSession> mSession;
    private Binding<CacheVideosServiceManager> cacheVideosServiceManager;

    public SessionUtils$$InjectAdapter() {
        // The provide key is null and only a members key is given, so this adapter injects fields
        // into an existing object and is not used to construct SessionUtils.
        super(null, "members/com.app.livideo.utils.SessionUtils", false, SessionUtils.class);
    }

    @Override
    public void attach(Linker linker) {
        mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", SessionUtils.class, getClass().getClassLoader());
        mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", SessionUtils.class, getClass().getClassLoader());
        cacheVideosServiceManager  = (Binding<CacheVideosServiceManager>) linker.requestBinding("com.app.livideo.services.CacheVideosServiceManager", SessionUtils.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mRequestQueue);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(cacheVideosServiceManager);
    }

    @Override
    public void injectMembers(SessionUtils object) {
        // The binding fields stay null until attach has run, so injection depends on the linker
        // having called attach beforehand.
        object.mRequestQueue = mRequestQueue.get();
        object.mSession = mSession.get();
        object.cacheVideosServiceManager = cacheVideosServiceManager.get();
    }

}
