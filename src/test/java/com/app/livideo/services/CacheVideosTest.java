package com.app.livideo.services;

import android.app.Application;
import android.content.ComponentName;

import com.app.livideo.R;
import com.app.livideo.activities.MainMenuTest;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.models.Stream;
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

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void aSignedInUsersCachedStreamsAreFetchedThroughTheProxyIntoFiles() throws Exception {
        device.signIn("12015550110", "viewer10");
        // The device's part: binding reaches the service.
        CacheVideosService service = Robolectric.buildService(CacheVideosService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheVideosService.class), service.onBind(null));
        final CacheVideosServiceManager manager = service.cacheVideosServiceManager;
        // What sign-in, the session restore and the "C" push start in release builds.
        manager.init(app, () -> manager.startCaching(null, device.session, device.queue));

        Device.waitFor(() -> stored().size() == 2 && !manager.isCaching());
        for (String stream : new String[]{"seed-stream-2", "seed-stream-3"}) {
            String url = "http://localhost:" + device.server.getPort() + "/livideodebug/streams/" + stream + ".mov";
            File file = new File(stored().get(url));
            assertTrue(file.getPath(), file.isFile());
            assertEquals(64 * 1024, file.length());
            assertFalse(file.getPath().endsWith(".download"));
        }
        assertEquals(2, device.session.getUser().getCachedStreams().size());
        for (Stream s : device.session.getUser().getCachedStreams()) assertTrue(stored().containsKey(s.getUrl()));
    }

    @Test
    public void loggingOutStopsTheCaching() throws Exception {
        device.signIn("12015550110", "viewer10");
        NewMainMenu menu = MainMenuTest.open(device);
        CacheVideosService service = Robolectric.buildService(CacheVideosService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheVideosService.class), service.onBind(null));
        final CacheVideosServiceManager manager = service.cacheVideosServiceManager;
        final List<Runnable> download = new ArrayList<>(); // the device runs the download task when the test says
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        manager.init(app, () -> manager.startCaching(null, device.session, device.queue));
        Device.waitFor(() -> !download.isEmpty());
        assertTrue(manager.isCaching());
        synchronized (device.server) { // the first video is asked for, but not sent, before the user logs out
            Thread task = new Thread(download.get(0));
            task.start();
            Device.waitFor(() -> Arrays.stream(task.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("HttpURLConnection")));
            menu.findViewById(R.id.log_out).performClick();
            assertFalse(manager.isCaching());
        }
        Device.waitFor(() -> device.session.getUser().getUserID() == null && !stored().isEmpty());
        long end = System.currentTimeMillis() + 500;
        Device.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, stored().size()); // the second video was never fetched
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> stored() {
        String json = Preferences.getPreference("CACHED_VIDEOS_LABEL", app, "");
        return json.isEmpty() ? new java.util.HashMap<String, String>() : new Gson().fromJson(json, Map.class);
    }
}
