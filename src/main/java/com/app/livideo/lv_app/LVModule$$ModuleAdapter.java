/*
 * Feeds LVModule to Dagger 1. The constructor passes the injectable class keys and the module
 * flags to ModuleAdapter. getBindings registers one ProvidesBinding per bound type, and each
 * binding calls the matching provide method on the module instance that LVApplication creates.
 * When a class calls LVInject.inject, the graph fills its @Inject fields by looking up each
 * field's type key among these bindings. A provide method added to LVModule needs a binding class
 * and a contributeProvidesBinding line here, and a newly injected class needs its key in INJECTS,
 * or Dagger cannot resolve it at run time.
 */
package com.app.livideo.lv_app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.app.livideo.services.CacheVideosServiceManager;
import com.danikula.videocache.HttpProxyCacheServer;

import javax.inject.Provider;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Dagger 1 loads a module only through its generated adapter; this one is written by hand in the
 * style of the generated code, with the same injects and provides as {@link LVModule}.
 */
public final class LVModule$$ModuleAdapter extends ModuleAdapter<LVModule> {
    /**
     * Each key is "members/" plus the binary class name, so nested classes use $, as in
     * MePageAdapter$TimeLinePageFragment. Dagger 1 refuses inject calls on a class whose key is
     * missing here.
     */
    private static final String[] INJECTS = {
        "members/com.app.livideo.activities.ArtistPageActivity",
        "members/com.app.livideo.activities.ArtistSocialSignUp",
        "members/com.app.livideo.activities.ChatActivity",
        "members/com.app.livideo.activities.CropImageActivity",
        "members/com.app.livideo.activities.EnterBirthdayActivity",
        "members/com.app.livideo.activities.EnterCategoryActivity",
        "members/com.app.livideo.activities.EnterDisplayNameActivity",
        "members/com.app.livideo.activities.EnterEmailActivity",
        "members/com.app.livideo.activities.EnterMoneyActivity",
        "members/com.app.livideo.activities.EnterPhoneNumberActivity",
        "members/com.app.livideo.activities.EnterProfilePictureActivity",
        "members/com.app.livideo.activities.ForgotPasswordActivity",
        "members/com.app.livideo.activities.GetStartedActivity",
        "members/com.app.livideo.activities.NewSettingsActivity",
        "members/com.app.livideo.activities.NoInternetActivity",
        "members/com.app.livideo.activities.OpenMicReviewActivity",
        "members/com.app.livideo.activities.PlayerActivity",
        "members/com.app.livideo.activities.PurchaseActivity",
        "members/com.app.livideo.activities.SearchArtistActivity",
        "members/com.app.livideo.activities.SignInActivity",
        "members/com.app.livideo.activities.SplashActivity",
        "members/com.app.livideo.activities.VerifyCodeActivity",
        "members/com.app.livideo.activities.VideoRecordActivity",
        "members/com.app.livideo.adapters.ArtistChatAdapter",
        "members/com.app.livideo.adapters.ArtistPageAdapter$TimeLinePageFragment",
        "members/com.app.livideo.adapters.DiscoverAdapter",
        "members/com.app.livideo.adapters.DiscoverChannelsRowAdapter",
        "members/com.app.livideo.adapters.DiscoverColumnAdapter",
        "members/com.app.livideo.adapters.DiscoverRowAdapter",
        "members/com.app.livideo.adapters.MePageAdapter$TimeLinePageFragment",
        "members/com.app.livideo.adapters.SearchArtistAdapter",
        "members/com.app.livideo.async_tasks.ReadFileFromURL",
        "members/com.app.livideo.dialogs.EmailForBigDataDialog",
        "members/com.app.livideo.dialogs.FlagChatMessageDialog",
        "members/com.app.livideo.dialogs.GuestWatchDialog",
        "members/com.app.livideo.dialogs.RemoveStreamDialog",
        "members/com.app.livideo.dialogs.VerifyNewDeviceDialog",
        "members/com.app.livideo.fragments.ChatFragment",
        "members/com.app.livideo.fragments.DiscoverFragment",
        "members/com.app.livideo.fragments.MePageFragment",
        "members/com.app.livideo.fragments.SettingsPageOneFragment",
        "members/com.app.livideo.notifications.GCMListenerService",
        "members/com.app.livideo.notifications.GCMRegistrationIntentService",
        "members/com.app.livideo.services.CacheVideosService",
        "members/com.app.livideo.services.S3UploadService",
        "members/com.app.livideo.services.UpdateDataService",
        "members/com.app.livideo.utils.SessionUtils"
    };
    /**
     * Empty: this module does no static field injection.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {};
    /**
     * Empty: this module includes no other modules.
     */
    private static final Class<?>[] INCLUDES = {};

    public LVModule$$ModuleAdapter() {
        // The boolean flags mean overrides false, complete true and library true. library matches
        // library = true on LVModule, so bindings no injected class uses are not reported as
        // errors.
        super(LVModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override
    public void getBindings(BindingsGroup bindings, LVModule module) {
        // The key is the bound type's full name, so any injected Context field is filled by
        // ProvideContextBinding.
        bindings.contributeProvidesBinding("android.content.Context", new ProvideContextBinding(module));
        bindings.contributeProvidesBinding("com.app.livideo.lv_app.LVSession", new ProvideSessionBinding(module));
        bindings.contributeProvidesBinding("com.android.volley.RequestQueue", new ProvideRequestQueueBinding(module));
        bindings.contributeProvidesBinding("com.app.livideo.services.CacheVideosServiceManager", new ProvideCacheVideosServiceManagerBinding(module));
        bindings.contributeProvidesBinding("com.danikula.videocache.HttpProxyCacheServer", new ProvideHttpProxyCacheServerBinding(module));
    }

    public static final class ProvideContextBinding extends ProvidesBinding<Context> implements Provider<Context> {
        private final LVModule module;

        public ProvideContextBinding(LVModule module) {
            super("android.content.Context", IS_SINGLETON, "com.app.livideo.lv_app.LVModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Context get() {
            // Calls the module every time Dagger asks. Because of IS_SINGLETON, Dagger keeps the
            // first result and does not ask again within the same graph.
            return module.provideContext();
        }
    }

    public static final class ProvideSessionBinding extends ProvidesBinding<LVSession> implements Provider<LVSession> {
        private final LVModule module;

        public ProvideSessionBinding(LVModule module) {
            super("com.app.livideo.lv_app.LVSession", IS_SINGLETON, "com.app.livideo.lv_app.LVModule", "provideSession");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public LVSession get() {
            // Gives the single LVSession that every injected LVSession field shares.
            return module.provideSession();
        }
    }

    public static final class ProvideRequestQueueBinding extends ProvidesBinding<RequestQueue> implements Provider<RequestQueue> {
        private final LVModule module;

        public ProvideRequestQueueBinding(LVModule module) {
            super("com.android.volley.RequestQueue", IS_SINGLETON, "com.app.livideo.lv_app.LVModule", "provideRequestQueue");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public RequestQueue get() {
            // One Volley queue shared by the injected classes, for example the one
            // VerifyNewDeviceDialog uses for its verification calls.
            return module.provideRequestQueue();
        }
    }

    public static final class ProvideCacheVideosServiceManagerBinding extends ProvidesBinding<CacheVideosServiceManager> implements Provider<CacheVideosServiceManager> {
        private final LVModule module;

        public ProvideCacheVideosServiceManagerBinding(LVModule module) {
            super("com.app.livideo.services.CacheVideosServiceManager", IS_SINGLETON, "com.app.livideo.lv_app.LVModule", "provideCacheVideosServiceManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CacheVideosServiceManager get() {
            // The one CacheVideosServiceManager built by the module for the whole graph.
            return module.provideCacheVideosServiceManager();
        }
    }

    public static final class ProvideHttpProxyCacheServerBinding extends ProvidesBinding<HttpProxyCacheServer> implements Provider<HttpProxyCacheServer> {
        private final LVModule module;

        public ProvideHttpProxyCacheServerBinding(LVModule module) {
            super("com.danikula.videocache.HttpProxyCacheServer", IS_SINGLETON, "com.app.livideo.lv_app.LVModule", "provideHttpProxyCacheServer");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public HttpProxyCacheServer get() {
            // The video cache proxy, built on the application context, so all injected users share
            // one instance.
            return module.provideHttpProxyCacheServer();
        }
    }
}
