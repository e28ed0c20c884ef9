/*
 * Checks three things: signing in makes the caching service download the public stream videos of
 * the subscribed artists, a Type C push after a new subscription starts another pass, and logging
 * out stops a pass part-way. Progress is observed through stored(), which parses the
 * CACHED_VIDEOS_LABEL preference as a map from video URL to file path, and through the manager's
 * isCaching flag.
 */
package com.app.livideo.services;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.app.livideo.R;
import com.app.livideo.activities.MainMenuTest;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.api.APICalls;
import com.app.livideo.models.Stream;
import com.app.livideo.notifications.GCMListenerService;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheVideosTest {
    private Device device;
    private Application app;
    private CacheVideosServiceManager manager;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
        manager = device.caching.cacheVideosServiceManager;
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void signingInCachesTheSubscribedArtistsVideosAndACPushStartsAnotherPass() throws Exception {
        device.signIn("12015550110", "viewer10"); // Vera subscribes to Maya: her two public streams
        // Waiting for isCaching to turn false as well makes sure the pass has ended, not only that
        // two entries exist.
        Device.waitFor(() -> stored().size() == 2 && !manager.isCaching());
        for (String stream : new String[]{"seed-stream-2", "seed-stream-3"}) {
            // Each entry points at a complete 64 KiB file, the size the test server serves, and
            // not at a partial file ending in .download.
            File file = new File(stored().get(device.video(stream)));
            assertTrue(file.getPath(), file.isFile());
            assertEquals(64 * 1024, file.length());
            assertFalse(file.getPath().endsWith(".download"));
        }
        // Every cached stream on the session's user must appear in the stored map under its URL.
        assertEquals(2, device.session.getUser().getCachedStreams().size());
        for (Stream s : device.session.getUser().getCachedStreams()) assertTrue(stored().containsKey(s.getUrl()));

        // Vera subscribes to Runway Rae; the server's "C" push has the app cache Rae's stream too.
        final boolean[] subscribed = {false};
        // The callback sets the flag only when ok is true, and waitFor runs the looper until the
        // server's answer arrives.
        APICalls.requestFreeArtistSubscription(null, app, device.session, "1.de.seedrun", device.queue, ok -> subscribed[0] = ok);
        Device.waitFor(() -> subscribed[0]);
        Bundle push = new Bundle();
        push.putString("Type", "C");
        push.putString("alert", "");
        Robolectric.buildService(GCMListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push))
                .create().startCommand(0, 1);
        Device.waitFor(() -> stored().size() == 3 && !manager.isCaching());
        assertEquals(64 * 1024, new File(stored().get(device.video("seed-stream-5"))).length());
        // As on Android, where a connection already bound is not called back again, it was bound once.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void loggingOutStopsTheCaching() throws Exception {
        // Overriding the AsyncTask executor queues each download task in this list instead of
        // running it, so the test chooses when and on which thread it runs.
        final List<Runnable> download = new ArrayList<>(); // the device runs the download task when the test says
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        device.signIn("12015550110", "viewer10");
        NewMainMenu menu = MainMenuTest.open(device);
        Device.waitFor(() -> !download.isEmpty());
        assertTrue(manager.isCaching());
        synchronized (device.server) { // the first video is asked for, but not sent, before the user logs out
            // The task runs on its own thread so that this thread keeps the lock, and the wait
            // ends once that thread's stack shows an HttpURLConnection frame, meaning its request
            // is under way.
            Thread task = new Thread(download.get(0));
            task.start();
            Device.waitFor(() -> Arrays.stream(task.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("HttpURLConnection")));
            menu.findViewById(R.id.log_out).performClick();
            // Logging out while the request is pending must clear isCaching at once, before the
            // server answers.
            assertFalse(manager.isCaching());
        }
        // Once the lock is released, the first video's answer can still be stored, so the test
        // waits for both the cleared user id and that entry.
        Device.waitFor(() -> device.session.getUser().getUserID() == null && !stored().isEmpty());
        // Half a second more of looper runs gives a second download the chance to appear if the
        // pass had not stopped.
        long end = System.currentTimeMillis() + 500;
        Device.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, stored().size()); // the second video was never fetched
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> stored() {
        // An empty preference yields an empty map, and otherwise Gson parses the JSON object into
        // a Map.
        String json = Preferences.getPreference("CACHED_VIDEOS_LABEL", app, "");
        return json.isEmpty() ? new java.util.HashMap<String, String>() : new Gson().fromJson(json, Map.class);
    }
}
