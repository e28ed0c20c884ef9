/*
 * Builds and injects DiscoverFragment for a Dagger object graph. attach looks up the bindings for
 * the fragment's three fields by type-name key, and getDependencies reports them as
 * field-injection needs. get and injectMembers copy each binding's value into the matching field.
 * attach must run before get or injectMembers, because the three binding fields stay null until
 * then.
 */
package com.app.livideo.fragments;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representation of a fields injection.  This class also acts as a
 * MembersInjector implementation for the target class that delegates back to the binding.
 */
public final class DiscoverFragment$$InjectAdapter extends Binding<DiscoverFragment>
        implements Provider<DiscoverFragment>, MembersInjector<DiscoverFragment> {
    private Binding<RequestQueue> mRequestQueue;
    private Binding<LVSession> mSession;
    private Binding<Context> mContext;

    public DiscoverFragment$$InjectAdapter() {
        // The false flag marks the binding as non-singleton, so each get call builds a new
        // fragment. The second key is used to inject fields into an instance created elsewhere.
        super("com.app.livideo.fragments.DiscoverFragment", "members/com.app.livideo.fragments.DiscoverFragment", false, DiscoverFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // The keys are fully qualified type names and must match the keys the graph provides, or
        // linking fails.
        mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", DiscoverFragment.class, getClass().getClassLoader());
        mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", DiscoverFragment.class, getClass().getClassLoader());
        mContext = (Binding<Context>) linker.requestBinding("android.content.Context", DiscoverFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into injectMembersBindings because the fragment receives them through
        // fields and takes no constructor arguments.
        injectMembersBindings.add(mRequestQueue);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mContext);
    }

    @Override
    public DiscoverFragment get() {
        DiscoverFragment result = new DiscoverFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DiscoverFragment object) {
        object.mRequestQueue = mRequestQueue.get();
        object.mSession = mSession.get();
        object.mContext = mContext.get();
    }

}
