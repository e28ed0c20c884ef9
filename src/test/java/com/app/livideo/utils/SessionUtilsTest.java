package com.app.livideo.utils;

import com.app.livideo.services.UpdateDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The application's graph injects the first commit's classes with its one session, queue and caching manager. */
@RunWith(RobolectricTestRunner.class)
public class SessionUtilsTest {

    @Test
    public void everySessionUtilsGetsTheAppsOneSessionQueueAndCacheManager() {
        SessionUtils first = new SessionUtils(null, RuntimeEnvironment.getApplication());
        SessionUtils second = new SessionUtils(null, RuntimeEnvironment.getApplication());
        assertNotNull(first.mSession);
        assertNotNull(first.mRequestQueue);
        assertNotNull(first.cacheVideosServiceManager);
        assertSame(first.mSession, second.mSession);
        assertSame(first.mRequestQueue, second.mRequestQueue);
        assertSame(first.cacheVideosServiceManager, second.cacheVideosServiceManager);
        // It injects itself in its constructor and has no adapter: the module must list it.
        assertNotNull(Robolectric.buildService(UpdateDataService.class).create().get());
    }
}
