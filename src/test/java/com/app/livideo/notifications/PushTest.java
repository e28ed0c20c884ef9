/*
 * Drives GCMListenerService with pushes of each Type code, delivered as GCM would. It checks how
 * many notifications are posted and which screen each tap intent opens. Each test starts a fresh
 * Device with a signed-in viewer. The push helper builds the data bundle, starts the service and
 * waits on the shadow NotificationManager's count. The open helper checks the tap intent's target
 * class before launching it.
 */
package com.app.livideo.notifications;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.app.livideo.R;
import com.app.livideo.activities.ChatActivity;
import com.app.livideo.activities.PlayerActivity;
import com.app.livideo.activities.PopUpActivity;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.models.Artist;
import com.app.livideo.receivers.NewArtistMessageReceiver;
import com.app.livideo.utils.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Device device;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        device.signIn("12015550110", "viewer10");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void newStreamPushOpensThePlayerWithTheStreamAndItsComments() throws Exception {
        // A Type S push with a stream id posts one notification whose tap intent targets
        // PlayerActivity, and that screen's texts include the seed data for that stream.
        Intent tap = push("S", "seed-stream-3", "Maya Stone is live", 1);
        Activity player = open(tap, PlayerActivity.class);
        List<String> texts = Device.texts(player.getWindow().getDecorView());
        assertTrue(texts.contains("Studio diary"));
        assertTrue(texts.contains("Vera Viewer: Beautiful song"));
    }

    @Test
    public void messagePushShowsItInAPopUp() throws Exception {
        // A Type M push carries no ID, and its alert becomes the pop-up's body below the app's
        // new-message string.
        Intent tap = push("M", null, "Free stream tonight", 1);
        List<String> texts = Device.texts(open(tap, PopUpActivity.class).getWindow().getDecorView());
        assertTrue(texts.contains(app.getString(R.string.new_message_string)));
        assertTrue(texts.contains("Free stream tonight"));
    }

    @Test
    public void chatPushesOpenTheArtistsChatUnlessItIsOpen() throws Exception {
        Intent tap = push("P", "1.de.seedmaya", "Maya Stone: hello", 1);
        // The tap intent carries the artist as a serializable extra named Artist, with the id
        // taken from the push.
        assertEquals("1.de.seedmaya", ((Artist) tap.getSerializableExtra("Artist")).getArtistId());
        open(tap, ChatActivity.class);
        // Opening the chat loads its messages into the session's current artist, and waiting for
        // all three makes that chat current before the next pushes.
        Device.waitFor(() -> device.session.getCurrentArtist().getChatMessageList() != null
                && device.session.getCurrentArtist().getChatMessageList().size() == 3);

        // The chat of that artist is the current one now: its messages post nothing, entering does.
        push("P", "1.de.seedmaya", "Maya Stone: again", 1);
        // Expected is 2 because the first notification is still posted, and push finds the new one
        // by its alert text.
        tap = push("K", "1.de.seedmaya", "Maya Stone entered the chat", 2);
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void otherPushesOpenTheSplashAndCachingPostsNothing() throws Exception {
        // With 0 expected and 0 shown, push waits its fixed pause, checks that nothing was posted
        // and returns null.
        push("C", null, "", 0);
        Intent tap = push("X", null, "Welcome back", 1);
        open(tap, SplashActivity.class);
    }

    @Test
    public void theMessageReceiverShowsThePopUpFromOutsideAnActivity() throws Exception {
        Intent broadcast = new Intent().setComponent(new ComponentName(app, NewArtistMessageReceiver.class))
                .putExtra("KEY_NOTIFICATION_TITLE", "Maya Stone")
                .putExtra("KEY_NOTIFICATION_MESSAGE", "Thanks for subscribing")
                .putExtra("IS_TITLE_VIEW_KEY", true);
        // The receiver is called directly with the application as its context, so any activity it
        // starts needs FLAG_ACTIVITY_NEW_TASK.
        new NewArtistMessageReceiver().onReceive(app, broadcast);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        List<String> texts = Device.texts(open(started, PopUpActivity.class).getWindow().getDecorView());
        assertTrue(texts.contains("Maya Stone"));
        assertTrue(texts.contains("Thanks for subscribing"));
    }

    @Test
    public void twoChatPushesTakenTogetherEachShowTheirOwnTextAndArtist() throws Exception {
        // One service takes both; the second comes before the server has answered for the first.
        GCMListenerService gcm = Robolectric.buildService(GCMListenerService.class).create().get();
        // Each notification is checked against the Artist in its own tap intent, so a text paired
        // with the other push's artist fails the test.
        for (String[] push : new String[][]{{"1.de.seedmaya", "Maya Stone: hello"}, {"1.de.seedjoke", "Late Joke: hi"}}) {
            // Moving the clock 10 ms before each push gives each one a distinct time, which the
            // helper's own comment ties to a distinct notification id.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Bundle data = new Bundle();
            data.putString("Type", "P");
            data.putString("ID", push[0]);
            data.putString("alert", push[1]);
            gcm.onMessageReceived(null, data);
        }
        Device.waitFor(() -> shadowOf(notifications).size() == 2);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            Artist artist = (Artist) shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("Artist");
            assertTrue(shadowOf(n).getContentText().toString().startsWith(artist.getDisplayName() + ":"));
        }
    }

    /**
     * Delivers a push as GCM does and waits until the expected number of notifications is posted;
     * answers the new one's tap intent (none when no new one is expected, after checking none came).
     */
    private Intent push(String type, String id, String alert, int expected) throws Exception {
        Bundle data = new Bundle();
        data.putString("Type", type);
        if (id != null) data.putString("ID", id);
        data.putString("alert", alert);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the clock gives each push its own id
        // Counting first lets the helper tell whether this push should add a notification: if
        // expected is above before, one new notification is due.
        final int before = shadowOf(notifications).size();
        Robolectric.buildService(GCMListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data))
                .create().startCommand(0, 1);
        // For example, with expected 1 and 1 already shown, the helper sleeps 1.5 s and idles the
        // looper so that a late notification would be posted, and the exact size check below then
        // fails.
        if (before >= expected) { // none is to come: give the server time to answer
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Device.waitFor(() -> shadowOf(notifications).size() >= expected);
        // Exact equality also catches a push that posts more notifications than expected.
        assertEquals(expected, shadowOf(notifications).size());
        if (expected == before) return null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // The new notification is matched by content text equal to the alert, so with
            // duplicate alerts the first one found is returned.
            if (alert.equals(shadowOf(n).getContentText().toString())) return shadowOf(n.contentIntent).getSavedIntent();
        }
        throw new AssertionError("no notification says " + alert);
    }

    private Activity open(Intent tap, Class<? extends Activity> expected) {
        // Checking the component first makes a wrong target fail with both class names instead of
        // opening the wrong screen.
        assertEquals(expected.getName(), tap.getComponent().getClassName());
        return Device.launch(expected, tap).get();
    }
}
