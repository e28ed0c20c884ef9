package com.app.livideo;

import com.app.livideo.activities.GetStartedActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        Robolectric.buildActivity(GetStartedActivity.class).setup();
    }
}
