/*
 * Drives SplashActivity on a fresh Robolectric device to see where app start leads. With nothing
 * stored it goes to GetStartedActivity. With a stored viewer or artist it signs that user in again
 * and opens NewMainMenu, or ArtistRecordActivity when the lvCameraFirst preference is 1. Each test
 * signs in through Device and then calls restart, so only the stored preferences drive the launch.
 * A stored login is made to fail by changing the secure ANDROID_ID between sign-in and launch.
 */
package com.app.livideo.activities;

import android.content.Intent;
import android.provider.Settings;

import com.app.livideo.R;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Device device;

    /**
     * Device.start runs before each test and device.stop after it, so every started device is
     * stopped again.
     */
    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The app is started again: the stored preferences remain, the session in memory is gone. */
    private void restart() {
        // With no session user and caching off, the launch that follows must sign in from stored
        // data, as a cold start would.
        device.session.setUser(null);
        SessionUtils.isCaching = false;
    }

    @Test
    public void freshInstallGoesToGetStarted() throws Exception {
        // No sign-in came first, so nothing is stored for the splash to restore.
        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        Device.next(splash, GetStartedActivity.class);
    }

    @Test
    public void storedViewerIsSignedInAgainAndReachesTheMainMenu() throws Exception {
        device.signIn("12015550110", "viewer10");
        restart();
        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        NewMainMenu menu = Device.next(splash, NewMainMenu.class);
        assertNotNull(menu);
        // Checking the session user id shows the splash really signed the stored viewer in, not
        // just that it navigated.
        assertEquals("1.de.seedviewer", device.session.getUser().getUserID());
    }

    @Test
    public void storedArtistReachesTheMainMenuOrTheCameraFirst() throws Exception {
        device.signIn("12015550102", "artist02");
        restart();
        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        Device.next(splash, NewMainMenu.class);
        assertEquals("1.de.seedmaya", device.session.getUser().getUserID());

        // The same stored artist is launched again, now with lvCameraFirst set. The session is not
        // cleared a second time, and the next screen must be ArtistRecordActivity with fromSplash
        // true.
        Preferences.setPreference("lvCameraFirst", 1, RuntimeEnvironment.getApplication());
        splash = Device.launch(SplashActivity.class, null).get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ArtistRecordActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromSplash", false));
    }

    @Test
    public void storedUserWhoseLoginFailsGoesToGetStarted() throws Exception {
        // The server no longer knows this device (code 40) for the stored viewer, nor for the stored artist.
        for (String[] account : new String[][]{{"12015550110", "viewer10"}, {"12015550101", "artist01"}}) {
            // The account is tied to Device.DEVICE_ID at sign-in, then ANDROID_ID is changed
            // before launch so the stored login comes from a device the server does not know.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, Device.DEVICE_ID);
            device.signIn(account[0], account[1]);
            restart();
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "another-device");
            // Resetting the toasts keeps the assertion below from reading a toast left by the
            // previous pass of the loop.
            ShadowToast.reset();
            SplashActivity splash = Device.launch(SplashActivity.class, null).get();
            Device.next(splash, GetStartedActivity.class);
            // The user sees the wrong-username-or-password text even though the failure comes from
            // the device check.
            assertEquals(splash.getString(R.string.wrong_un_or_pw), ShadowToast.getTextOfLatestToast());
        }
    }
}
