/*
 * Dagger binding that builds and fills GCMListenerService. attach asks the linker for bindings for
 * the four injected field types and for the members binding of GcmListenerService. getDependencies
 * reports all five as members-injection dependencies. injectMembers copies each resolved value
 * into the service's package-visible fields and then lets the supertype binding inject its own
 * members. attach must run before get or injectMembers, or the binding fields are still null.
 */
package com.app.livideo.notifications;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.services.CacheVideosServiceManager;
import com.google.android.gms.gcm.GcmListenerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GCMListenerService$$InjectAdapter extends Binding<GCMListenerService> implements Provider<GCMListenerService>, MembersInjector<GCMListenerService> {
    private Binding<Context> mContext;
    private Binding<RequestQueue> mRequestQueue;
    private Binding<LVSession> mSession;
    private Binding<CacheVideosServiceManager> cacheVideosServiceManager;
    private Binding<GcmListenerService> supertype;

    public GCMListenerService$$InjectAdapter() {
        // The arguments are the provide key, the members key, false for not a singleton, and the
        // class that requires this binding.
        super("com.app.livideo.notifications.GCMListenerService", "members/com.app.livideo.notifications.GCMListenerService", false, GCMListenerService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mContext = (Binding<Context>) linker.requestBinding("android.content.Context", GCMListenerService.class, getClass().getClassLoader());
        mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", GCMListenerService.class, getClass().getClassLoader());
        mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", GCMListenerService.class, getClass().getClassLoader());
        cacheVideosServiceManager = (Binding<CacheVideosServiceManager>) linker.requestBinding("com.app.livideo.services.CacheVideosServiceManager", GCMListenerService.class, getClass().getClassLoader());
        // false lets the superclass have no injectable members, and true marks this as a library
        // binding, so the linker does not report it when it is unused.
        supertype = (Binding<GcmListenerService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", GCMListenerService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five go into the members set because the constructor takes no arguments, so they are
        // needed only for field injection.
        injectMembersBindings.add(mContext);
        injectMembersBindings.add(mRequestQueue);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(cacheVideosServiceManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GCMListenerService get() {
        GCMListenerService result = new GCMListenerService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GCMListenerService object) {
        object.mContext = mContext.get();
        object.mRequestQueue = mRequestQueue.get();
        object.mSession = mSession.get();
        object.cacheVideosServiceManager = cacheVideosServiceManager.get();
        // The supertype binding runs last, after this class's own fields are set.
        supertype.injectMembers(object);
    }
}
