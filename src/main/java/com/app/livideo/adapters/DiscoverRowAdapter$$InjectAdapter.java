/*
 * Injects the Context and LVSession fields of an existing DiscoverRowAdapter through Dagger.
 * attach asks the Linker for both bindings, getDependencies reports them as members-injection
 * dependencies so the graph can link them, and injectMembers copies their current values into the
 * adapter's fields. attach must run before injectMembers, because the binding fields stay null
 * until then.
 */
package com.app.livideo.adapters;

import android.content.Context;

import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} Adapter which is used to generate the code to fullfill all @Inject annotated fields
 * for instances of the {@link DiscoverRowAdapter} class.
 */
public final class DiscoverRowAdapter$$InjectAdapter extends Binding<DiscoverRowAdapter>
		implements MembersInjector<DiscoverRowAdapter> {

	private Binding<Context> mContext;
	private Binding<LVSession> mSession;

	public DiscoverRowAdapter$$InjectAdapter() {
		// No provide key is passed, so this binding can only fill in the members of an instance
		// that already exists, never construct one; false marks it as not a singleton.
		super(null, "members/com.app.livideo.adapters.DiscoverRowAdapter", false,
				DiscoverRowAdapter.class);
	}

	@Override
	public void attach(Linker linker) {
		mContext = (Binding<Context>) linker.requestBinding("android.content.Context",
				DiscoverRowAdapter.class, getClass().getClassLoader());
		mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession",
				DiscoverRowAdapter.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mContext);
		injectMembersBindings.add(mSession);
	}

	@Override
	public void injectMembers(DiscoverRowAdapter object) {
		object.mContext = mContext.get();
		object.mSession = mSession.get();
	}
}
