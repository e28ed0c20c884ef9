/*
 * Supplies CacheVideosService instances to the Dagger object graph and fills the four injected
 * fields of existing ones. The linker first calls attach to resolve one binding per field by its
 * key, and getDependencies then reports those bindings as members-injection needs; only after that
 * can get or injectMembers read values from them. get builds a new service with the no-argument
 * constructor and delegates to injectMembers, so both paths assign the fields the same way.
 */
package com.app.livideo.services;

import android.content.Context;

import com.app.livideo.lv_app.LVSession;
import com.danikula.videocache.HttpProxyCacheServer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CacheVideosService$$InjectAdapter extends Binding<CacheVideosService>
    implements Provider<CacheVideosService>, MembersInjector<CacheVideosService> {
  private Binding<LVSession> mSession;
  private Binding<Context> mContext;
  private Binding<HttpProxyCacheServer> mProxy;
  private Binding<CacheVideosServiceManager> cacheVideosServiceManager;

  public CacheVideosService$$InjectAdapter() {
    super("com.app.livideo.services.CacheVideosService", "members/com.app.livideo.services.CacheVideosService", false, CacheVideosService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the field type's fully qualified name; CacheVideosService is passed as the class
    // that requires it, and this adapter's class loader is used to find it.
    mSession = (Binding<LVSession>) linker.requestBinding("com.app.livideo.lv_app.LVSession", CacheVideosService.class, getClass().getClassLoader());
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", CacheVideosService.class, getClass().getClassLoader());
    mProxy = (Binding<HttpProxyCacheServer>) linker.requestBinding("com.danikula.videocache.HttpProxyCacheServer", CacheVideosService.class, getClass().getClassLoader());
    cacheVideosServiceManager = (Binding<CacheVideosServiceManager>) linker.requestBinding("com.app.livideo.services.CacheVideosServiceManager", CacheVideosService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mProxy);
    injectMembersBindings.add(cacheVideosServiceManager);
  }

  @Override
  public CacheVideosService get() {
    CacheVideosService result = new CacheVideosService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CacheVideosService object) {
    // Reads from the bindings set in attach, so running this before attach throws a
    // NullPointerException.
    object.mSession = mSession.get();
    object.mContext = mContext.get();
    object.mProxy = mProxy.get();
    object.cacheVideosServiceManager = cacheVideosServiceManager.get();
  }

}
