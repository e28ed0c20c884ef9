/*
 * Checks that starting the registration service on a signed-in device gets a push token, keeps it
 * under lvGcmToken in the app's preferences and sends it to the test server for that user. The
 * test polls the server's user record until PushToken is non-empty, then checks that the stored
 * token and the server's copy agree.
 */
package com.app.livideo.notifications;

import android.content.Context;
import android.content.Intent;

import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationIntentServiceTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void startedServiceHandsThePushTokenToTheServer() throws Exception {
        device.signIn("12015550110", "viewer10");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GCMRegistrationIntentService.class);
        Robolectric.buildService(GCMRegistrationIntentService.class, intent).create().startCommand(0, 1);
        // waitFor runs the main looper between checks, so the server's reply to the registration
        // request is delivered before the record is read again.
        Device.waitFor(() -> !device.server.getUserByPhone("12015550110").get("PushToken").isEmpty());
        String token = Preferences.getPreference("lvGcmToken", app, "");
        assertFalse(token.isEmpty());
        assertEquals(token, device.server.getUserByPhone("12015550110").get("PushToken"));
    }
}
