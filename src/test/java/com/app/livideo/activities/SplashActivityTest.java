package com.app.livideo.activities;

import com.app.livideo.utils.Device;
import com.app.livideo.lv_app.LVSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
    public void freshInstallGoesToGetStarted() throws Exception {
        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        Device.next(splash, GetStartedActivity.class);
    }

    @Test
    public void storedViewerIsSignedInAgainAndReachesTheMainMenu() throws Exception {
        device.signIn("12015550110", "viewer10");
        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        NewMainMenu menu = Device.next(splash, NewMainMenu.class);
        assertNotNull(menu);
    }
}
