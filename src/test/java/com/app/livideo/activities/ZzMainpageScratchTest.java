package com.app.livideo.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.app.livideo.R;
import com.app.livideo.utils.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzMainpageScratchTest {
    @Test
    public void scratch() throws Exception {
        Device device = Device.start();
        device.signIn("12015550102", "artist02");
        NewMainMenu menu = Device.launch(NewMainMenu.class, new Intent()).get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30); }
        Fragment f = menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        System.out.println("DBG2 f=" + f + " added=" + f.isAdded() + " hidden=" + f.isHidden() + " view=" + f.getView()
          + " token=" + (f.getView() == null ? null : f.getView().getWindowToken()) + " vis=" + f.isVisible() + " finishing=" + menu.isFinishing()
          + " toast=" + ShadowToast.getTextOfLatestToast() + " discover=" + device.session.getDiscoverData());
        device.stop();
    }
}
