/*
 * Supplies VideoRecordActivity instances to the Dagger graph and injects their single Context
 * field. attach must run first to resolve the Context binding. get builds a new activity and
 * passes it through injectMembers, which copies the bound Context into the field.
 */
package com.app.livideo.activities;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The Dagger Adapter for VideoRecordActivity
 *
 */
public final class VideoRecordActivity$$InjectAdapter extends Binding<VideoRecordActivity> implements Provider<VideoRecordActivity>, MembersInjector<VideoRecordActivity> {
    private Binding<Context> mContext;

    public VideoRecordActivity$$InjectAdapter() {
        super("com.app.livideo.activities.VideoRecordActivity", "members/com.app.livideo.activities.VideoRecordActivity", false, VideoRecordActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mContext = (Binding<Context>)linker.requestBinding("android.content.Context", VideoRecordActivity.class ,this.getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Context is needed only for field injection, so nothing goes into the construction set.
        injectMembersBindings.add(mContext);
    }

    @Override
    public VideoRecordActivity get() {
        VideoRecordActivity result = new VideoRecordActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VideoRecordActivity object) {
        object.mContext = mContext.get();

    }
}
