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
 * A class responsible for performing the dependency injection on {@link EnterCategoryActivity}.
 */
public final class EnterCategoryActivity$$InjectAdapter extends Binding<EnterCategoryActivity> implements Provider<EnterCategoryActivity>, MembersInjector<EnterCategoryActivity> {
	private Binding<RequestQueue> mRequestQueue;
	private Binding<LVSession> mSession;
	private Binding<Context> mContext;

	public EnterCategoryActivity$$InjectAdapter() {
		// Arguments are the provide key, the members-injection key, false for not a singleton, and
		// the class that requires the binding.
		super("com.app.livideo.activities.EnterCategoryActivity", "members/com.app.livideo.activities.EnterCategoryActivity", false, EnterCategoryActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each dependency is looked up by class name. These fields stay null until attach runs, so
		// get and injectMembers only work after it.
		mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", EnterCategoryActivity.class, getClass().getClassLoader());
		mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", EnterCategoryActivity.class, getClass().getClassLoader());
		mContext = (Binding<Context>) linker.requestBinding("android.content.Context", EnterCategoryActivity.class, getClass().getClassLoader());
	}

	/**
	 * Used internally to obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three are field dependencies and there are no constructor arguments, so getBindings
		// is left empty.
		injectMembersBindings.add(mRequestQueue);
		injectMembersBindings.add(mSession);
		injectMembersBindings.add(mContext);
	}

	/**
	 * Returns the fully provisioned instance satisfying the contract for
	 * {@code Provider<EnterCategoryActivity>}.
	 */
	@Override
	public EnterCategoryActivity get() {
		// Builds with the no-argument constructor and then fills the injected fields.
		EnterCategoryActivity result = new EnterCategoryActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying the contract for {@code MembersInjector<EnterCategoryActivity>}.
	 */
	@Override
	public void injectMembers(EnterCategoryActivity object) {
		object.mRequestQueue = mRequestQueue.get();
		object.mSession = mSession.get();
		object.mContext = mContext.get();
	}

}
