package com.app.livideo;

import android.app.Activity;
import android.content.Intent;

import com.app.livideo.activities.SplashActivity;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, from the launcher's SplashActivity against the server stand-in,
 * follows the screens it opens and prints each screen with the texts it shows.
 * Run with: mvn -B test -Dtest=AppStart [-Dstart.phone=12015550110 -Dstart.password=viewer10 | -Dstart.guest=true]
 * (with a phone and password, the user is stored first, as after an earlier sign-in, so the splash routes it;
 * with start.guest, a guest is stored as after an earlier "continue as guest").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device device = Device.start();
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            device.signIn(phone, System.getProperty("start.password", ""));
        }
        if (Boolean.getBoolean("start.guest")) {
            Preferences.setPreference("lvUserType", 3, RuntimeEnvironment.getApplication());
        }
        // The app starts afresh: what is stored stays, the session in memory is gone.
        device.session.setUser(null);
        SessionUtils.isCaching = false;
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (true) {
            final Activity current = screen;
            final Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 5000;
            while (next[0] == null && System.currentTimeMillis() < end) {
                Device.waitFor(() -> true);
                next[0] = shadowOf(current).getNextStartedActivity();
                Thread.sleep(20);
            }
            System.out.println("Screen: " + current.getClass().getSimpleName());
            for (String text : Device.texts(current.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            if (next[0] == null) break;
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
        }
        device.stop();
    }
}
