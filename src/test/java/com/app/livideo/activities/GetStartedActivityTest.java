/*
 * Robolectric tests of the get-started screen that click its buttons and check which screen opens
 * next, using a Device that is started before each test and stopped after it. The guest test also
 * checks the role in the device's session and the user type and id that guest login stores in
 * preferences. The third test holds the server object's lock while clicking and pausing, so the
 * pause happens before the guest request can be answered, and then checks that the button works
 * again after resume.
 */
package com.app.livideo.activities;

import android.content.Context;
import android.view.View;

import com.app.livideo.R;
import com.app.livideo.models.User;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {
    /**
     * Replaced in every setUp, so no server, queue or session state carries over from one test to
     * the next.
     */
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
    public void getStartedAndSignInOpenTheirScreens() throws Exception {
        GetStartedActivity screen = Device.launch(GetStartedActivity.class, null).get();
        screen.findViewById(R.id.get_started_button).performClick();
        // Device.next checks that the started screen is ViewerOrArtistActivity, so the second
        // click below must then open SignInActivity.
        Device.next(screen, ViewerOrArtistActivity.class);
        screen.findViewById(R.id.get_started_sign_in).performClick();
        Device.next(screen, SignInActivity.class);
    }

    @Test
    public void guestLoginReachesTheMainMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GetStartedActivity screen = Device.launch(GetStartedActivity.class, null).get();
        screen.findViewById(R.id.get_started_guest).performClick();
        Device.next(screen, NewMainMenu.class);
        assertEquals(User.UserRole.GUEST, device.session.getUser().getUserRole());
        // A guest login must store user type 3 under "lvUserType"; the default of -1 makes the
        // assertion fail if nothing was stored.
        assertEquals(3, Preferences.getPreference("lvUserType", app, -1));
        // The stored id is "temp_" followed by the device's DEVICE_ID.
        assertEquals("temp_" + Device.DEVICE_ID, Preferences.getPreference("lvUserId", app, ""));
    }

    @Test
    public void guestLoginAnsweredWhileAwayCanBeTriedAgain() throws Exception {
        ActivityController<GetStartedActivity> controller = Device.launch(GetStartedActivity.class, null);
        GetStartedActivity screen = controller.get();
        synchronized (device.server) { // the user leaves before the server answers
            screen.findViewById(R.id.get_started_guest).performClick();
            controller.pause();
        }
        // The touch blocker going back to GONE while the screen is paused shows that the answer
        // was handled and the screen unblocked itself; without that, the second click after resume
        // could not reach NewMainMenu.
        Device.waitFor(() -> screen.findViewById(R.id.get_started_touch_blocker).getVisibility() == View.GONE);
        controller.resume();
        screen.findViewById(R.id.get_started_guest).performClick();
        Device.next(screen, NewMainMenu.class);
    }
}
