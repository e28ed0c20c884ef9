package com.app.livideo.fragments;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.services.CacheVideosServiceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.  Use this to assign appropriate
 * objects to the object fields.  This allows getting rid of the reflection.
 */
public final class SettingsPageOneFragment$$InjectAdapter
		extends Binding<SettingsPageOneFragment>
		implements Provider<SettingsPageOneFragment>, MembersInjector<SettingsPageOneFragment> {
	private Binding<Context> mContext;
	private Binding<LVSession> mSession;
	private Binding<RequestQueue> mRequestQueue;
	private Binding<CacheVideosServiceManager> cacheVideosServiceManager;

	public SettingsPageOneFragment$$InjectAdapter() {
		// The last flag, false, means the binding is not a singleton, so every get() builds a new
		// fragment.
		super("com.app.livideo.fragments.SettingsPageOneFragment", "members/com.app.livideo.fragments.SettingsPageOneFragment", false, SettingsPageOneFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// These keys must name the exact types of the @Inject fields; changing a field's type
		// means changing its key here.
		mContext = (Binding<Context>) linker.requestBinding("android.content.Context", SettingsPageOneFragment.class, getClass().getClassLoader());
		mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", SettingsPageOneFragment.class, getClass().getClassLoader());
		mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", SettingsPageOneFragment.class, getClass().getClassLoader());
		cacheVideosServiceManager = (Binding<CacheVideosServiceManager>) linker.requestBinding("com.app.livideo.services.CacheVideosServiceManager",
				SettingsPageOneFragment.class, getClass().getClassLoader());
	}

	/**
	 * Used internally to get dependencies at run time according to their
	 * dependency graph.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All four are members-injection dependencies only, because the no-argument constructor
		// needs nothing.
		injectMembersBindings.add(mContext);
		injectMembersBindings.add(mSession);
		injectMembersBindings.add(mRequestQueue);
		injectMembersBindings.add(cacheVideosServiceManager);
	}

	/**
	 * Returns the fully provisioned instance satisfying the contract for
	 * {@code Provider<SettingsPageOneFragment>}.
	 */
	@Override
	public SettingsPageOneFragment get() {
		SettingsPageOneFragment result = new SettingsPageOneFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying the contract for {@code MembersInjector<SettingsPageOneFragment>}.
	 */
	@Override
	public void injectMembers(SettingsPageOneFragment object) {
		// The fields are written directly, so they must stay non-private and keep these names.
		object.mContext = mContext.get();
		object.mSession = mSession.get();
		object.mRequestQueue = mRequestQueue.get();
		object.cacheVideosServiceManager = cacheVideosServiceManager.get();
	}

}
