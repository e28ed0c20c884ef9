/*
 * Declares what the app-wide object graph can create and which classes may receive injection.
 * LVApplication builds one instance when the app starts and hands it to LVInject.init, and each
 * provide method runs at most once per graph because of @Singleton. Only the classes in injects
 * can be passed to LVInject.inject. Adding one, or adding a provide method, also means changing
 * LVModule$$ModuleAdapter to match, since Dagger reads that adapter, not these annotations.
 */
package com.app.livideo.lv_app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.livideo.services.CacheVideosServiceManager;
import com.danikula.videocache.HttpProxyCacheServer;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app-wide bindings: one of each for the whole app. Dagger 1 loads this module through the
 * hand-written {@code LVModule$$ModuleAdapter}, which must list the same injects and provides.
 */
@Module(
        injects = {
                com.app.livideo.activities.ArtistPageActivity.class,
                com.app.livideo.activities.ArtistSocialSignUp.class,
                com.app.livideo.activities.ChatActivity.class,
                com.app.livideo.activities.CropImageActivity.class,
                com.app.livideo.activities.EnterBirthdayActivity.class,
                com.app.livideo.activities.EnterCategoryActivity.class,
                com.app.livideo.activities.EnterDisplayNameActivity.class,
                com.app.livideo.activities.EnterEmailActivity.class,
                com.app.livideo.activities.EnterMoneyActivity.class,
                com.app.livideo.activities.EnterPhoneNumberActivity.class,
                com.app.livideo.activities.EnterProfilePictureActivity.class,
                com.app.livideo.activities.ForgotPasswordActivity.class,
                com.app.livideo.activities.GetStartedActivity.class,
                com.app.livideo.activities.NewSettingsActivity.class,
                com.app.livideo.activities.NoInternetActivity.class,
                com.app.livideo.activities.OpenMicReviewActivity.class,
                com.app.livideo.activities.PlayerActivity.class,
                com.app.livideo.activities.PurchaseActivity.class,
                com.app.livideo.activities.SearchArtistActivity.class,
                com.app.livideo.activities.SignInActivity.class,
                com.app.livideo.activities.SplashActivity.class,
                com.app.livideo.activities.VerifyCodeActivity.class,
                com.app.livideo.activities.VideoRecordActivity.class,
                com.app.livideo.adapters.ArtistChatAdapter.class,
                com.app.livideo.adapters.ArtistPageAdapter.TimeLinePageFragment.class,
                com.app.livideo.adapters.DiscoverAdapter.class,
                com.app.livideo.adapters.DiscoverChannelsRowAdapter.class,
                com.app.livideo.adapters.DiscoverColumnAdapter.class,
                com.app.livideo.adapters.DiscoverRowAdapter.class,
                com.app.livideo.adapters.MePageAdapter.TimeLinePageFragment.class,
                com.app.livideo.adapters.SearchArtistAdapter.class,
                com.app.livideo.async_tasks.ReadFileFromURL.class,
                com.app.livideo.dialogs.EmailForBigDataDialog.class,
                com.app.livideo.dialogs.FlagChatMessageDialog.class,
                com.app.livideo.dialogs.GuestWatchDialog.class,
                com.app.livideo.dialogs.RemoveStreamDialog.class,
                com.app.livideo.dialogs.VerifyNewDeviceDialog.class,
                com.app.livideo.fragments.ChatFragment.class,
                com.app.livideo.fragments.DiscoverFragment.class,
                com.app.livideo.fragments.MePageFragment.class,
                com.app.livideo.fragments.SettingsPageOneFragment.class,
                com.app.livideo.notifications.GCMListenerService.class,
                com.app.livideo.notifications.GCMRegistrationIntentService.class,
                com.app.livideo.services.CacheVideosService.class,
                com.app.livideo.services.S3UploadService.class,
                com.app.livideo.services.UpdateDataService.class,
                com.app.livideo.utils.SessionUtils.class
        },
        library = true
)
public class LVModule {
    // Application context, kept so the singletons built here never hold on to an activity.
    private final Context mContext;

    public LVModule(Context context) {
        // Takes getApplicationContext even when given an activity, because the graph lives as long
        // as the app and would otherwise keep that activity alive.
        mContext = context.getApplicationContext();
    }

    @Provides @Singleton Context provideContext() {
        return mContext;
    }

    // A new session object, made once per graph and then shared by every class that injects
    // LVSession.
    @Provides @Singleton LVSession provideSession() {
        return new LVSession();
    }

    @Provides @Singleton RequestQueue provideRequestQueue() {
        // Volley.newRequestQueue creates and starts a queue with its own worker threads, and
        // @Singleton keeps the app to one such queue.
        return Volley.newRequestQueue(mContext);
    }

    @Provides @Singleton CacheVideosServiceManager provideCacheVideosServiceManager() {
        // A plain new manager with no setup; @Singleton makes every injected field see this same
        // object.
        return new CacheVideosServiceManager();
    }

    @Provides @Singleton HttpProxyCacheServer provideHttpProxyCacheServer() {
        // One proxy server on the application context, so every class that injects it shares the
        // same cache.
        return new HttpProxyCacheServer(mContext);
    }
}
