/*
 * One Robolectric test points the app's API URL at a loopback port with nothing listening and
 * sends the same request twice. With a network, the failure reaches the callback, nothing is
 * queued and no screen starts. With no active network, the request goes into the session's delayed
 * list and NoInternetActivity is started. A server is then started on that port and the network
 * restored; the screen finishes, the request is resent and its callback receives the list. until
 * polls with real sleeps and idles the main looper, because answers arrive from other threads and
 * are delivered through main-looper work.
 */
package com.app.livideo.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.app.livideo.activities.NoInternetActivity;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.server.LVServer;
import com.app.livideo.utils.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A request that finds no server fails while the phone has a network; without one it keeps itself for NoInternetActivity,
 * which sends it again once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class LVStringRequestTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Thirty seconds of wall-clock time, after which the assertion fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // The sleep lets network threads progress; idling then runs whatever they posted to
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aServerDownIsAnErrorButWithoutNetworkARequestWaitsAndIsSentWhenTheNetworkIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Port 0 makes the system pick a free port; the socket is closed at once, so connections
        // to it are refused until LVServer binds it.
        try (ServerSocket free = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // Static URL that the request builders read, so both requests below go to the dead port.
        SplashActivity.mServerUrl = "http://127.0.0.1:" + port + "/api";
        // With a network, a server that does not answer is an error like any other, handed to the caller.
        final List<?>[] types = {null};
        // The list is stored only on failure, so a non-null value means the error reached the
        // caller.
        APICalls.requestArtistTypes(null, app, device.session, device.queue, (ok, list) -> types[0] = ok ? null : list);
        until(() -> types[0] != null);
        assertTrue(device.session.getDelayedAPIRequestList().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        types[0] = null;
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This callback stores the list whatever ok is, so any delivery at all would show up
        // below.
        APICalls.requestArtistTypes(null, app, device.session, device.queue, (ok, list) -> types[0] = list);
        until(() -> device.session.getDelayedAPIRequestList().size() == 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent, so the screen gets the extras the app sent it.
        ActivityController<NoInternetActivity> screen = Robolectric.buildActivity(NoInternetActivity.class, started).setup();
        // Three seconds offline: the screen must stay and the queued request must not have
        // answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(screen.get().isFinishing());
        assertNull(types[0]);

        // Started on the same port, so the resent request reaches it.
        LVServer back = LVServer.start(port);
        try {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Gives the screen's delayed main-thread work time to see the restored network and
            // resend.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            until(() -> types[0] != null);
            assertTrue(screen.get().isFinishing());
            // The restarted server's answer has 8 entries, and the delayed list is emptied once it
            // is sent.
            assertEquals(8, types[0].size());
            assertTrue(device.session.getDelayedAPIRequestList().isEmpty());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            back.stop();
        }
    }
}
