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
 * Adapter: Injects the @Inject annotated fields of the Activity.
 * Injected fields will be available after a call to LVInject.inject(this) is made.
 */
public final class EnterDisplayNameActivity$$InjectAdapter extends Binding<EnterDisplayNameActivity> implements Provider<EnterDisplayNameActivity>, MembersInjector<EnterDisplayNameActivity> {
	private Binding<RequestQueue> mRequestQueue;
	private Binding<LVSession> mSession;
	private Binding<Context> mContext;

	public EnterDisplayNameActivity$$InjectAdapter () {
		// The false argument means this binding is not a singleton: each get() builds a new
		// activity.
		super("com.app.livideo.activities.EnterDisplayNameActivity", "members/com.app.livideo.activities.EnterDisplayNameActivity", false, EnterDisplayNameActivity.class);
	}

	/** Used to reference the other classes to be injected  */
	@Override
	public void attach(Linker linker) {
		// Each key is a fully qualified class name that some module in the object graph must
		// provide.
		mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", EnterDisplayNameActivity.class, getClass().getClassLoader());
		mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", EnterDisplayNameActivity.class, getClass().getClassLoader());
		mContext = (Binding<Context>) linker.requestBinding("android.content.Context", EnterDisplayNameActivity.class, getClass().getClassLoader());
	}

	/** Used internally to resolve dependencies for the members to be injected */
	@Override
	public void getDependencies (Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// These are listed only as member dependencies. get() uses the no-argument constructor, so
		// nothing is added to getBindings.
		injectMembersBindings.add(mRequestQueue);
		injectMembersBindings.add(mSession);
		injectMembersBindings.add(mContext);
	}

	/** Creates an instance of the class and injects its members */
	@Override
	public EnterDisplayNameActivity get () {
		// Builds the activity first, then fills its injected fields on that instance.
		EnterDisplayNameActivity result = new EnterDisplayNameActivity();
		injectMembers(result);
		return result;
	}

	/** Used to handle injecting the defined  members*/
	@Override
	public void injectMembers (EnterDisplayNameActivity object) {
		// Each field receives whatever its provider returns. The order of these assignments has no
		// effect.
		object.mRequestQueue = mRequestQueue.get();
		object.mSession = mSession.get();
		object.mContext = mContext.get();
	}
}
