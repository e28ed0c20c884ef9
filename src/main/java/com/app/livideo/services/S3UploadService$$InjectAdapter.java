/*
 * Supplies S3UploadService instances to Dagger's runtime graph and fills the three @Inject fields
 * of services created elsewhere. attach resolves a binding for each dependency by its key string,
 * and getDependencies reports those bindings. get or injectMembers then copies each binding's
 * value into the matching field, so attach must run before either of them.
 */
package com.app.livideo.services;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.lv_app.LVSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates S3UploadService and injects its members.
 */
public final class S3UploadService$$InjectAdapter extends Binding<S3UploadService> implements Provider<S3UploadService>, MembersInjector<S3UploadService> {
	private Binding<RequestQueue> mRequestQueue;
	private Binding<LVSession> mSession;
	private Binding<Context> mContext;

	public S3UploadService$$InjectAdapter() {
		// The false flag makes this binding non-singleton, so each get call builds a new service.
		super("com.app.livideo.services.S3UploadService", "members/com.app.livideo.services.S3UploadService", false, S3UploadService.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", S3UploadService.class, getClass().getClassLoader());
		mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", S3UploadService.class, getClass().getClassLoader());
		mContext = (Binding<Context>) linker.requestBinding("android.content.Context", S3UploadService.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three go in the member-injection set because the service is built with its
		// no-argument constructor and gets every dependency through fields.
		injectMembersBindings.add(mRequestQueue);
		injectMembersBindings.add(mSession);
		injectMembersBindings.add(mContext);
	}

	@Override
	public S3UploadService get() {
		S3UploadService result = new S3UploadService();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(S3UploadService object) {
		object.mRequestQueue = mRequestQueue.get();
		object.mSession = mSession.get();
		object.mContext = mContext.get();
	}

}
