package com.app.livideo.notifications;

import android.content.Context;
import android.content.Intent;

import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationIntentServiceTest {

    @Test
    public void startedServiceGetsThePushToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GCMRegistrationIntentService.class);
        Robolectric.buildService(GCMRegistrationIntentService.class, intent).create().startCommand(0, 1);
        Device.waitFor(() -> !Preferences.getPreference("lvGcmToken", app, "").isEmpty());
        assertFalse(Preferences.getPreference("lvGcmToken", app, "").isEmpty());
    }
}
