/*
 * Robolectric tests of playing streams from an artist page, each run after signing in as a viewer
 * on a fresh device. The tests open the page through ArtistPageTest.open, fetch the stream from
 * the server with requestStreamInfo and hand it to performStreamClick, then check the screen that
 * starts. The player's video view URI is read and its bytes compared with the server's video, and
 * the window's texts are checked for comments and titles. Other cases cover the update service's
 * alarm path, the age dialog, a removed stream and a user who is not subscribed.
 */
package com.app.livideo.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.AreYou18Dialog;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Stream;
import com.app.livideo.services.UpdateDataService;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Device device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
        // The viewer's session from this sign-in is the one every test uses, except where it signs
        // in again.
        device.signIn("12015550110", "viewer10");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void subscribersTapPlaysTheStreamWithItsCommentsAndOnceCachedWithTheServerGone() throws Exception {
        PlayerActivity player = tapPlay(openPage("1.de.seedmaya"), PlayerActivity.class);
        byte[] video = read(device.video("seed-stream-3"));
        // The bytes are read through the video view's URI, so the cache's copy and the proxied
        // stream must both match the server's file.
        assertArrayEquals(video, played(player));
        Device.waitFor(() -> texts(player).contains("Vera Viewer: Beautiful song"));
        assertTrue(texts(player).contains("Studio diary"));
        assertTrue(texts(player).contains("Maya Stone"));

        // The sign-in's caching pass stores Vera's subscribed streams; the cache's copy plays without the server.
        Device.waitFor(() -> Preferences.getPreference("CACHED_VIDEOS_LABEL", app, "").contains(device.video("seed-stream-3")));
        // The cache preference must list the video URL before the server stops; the new player,
        // launched with the same intent, must still play the same bytes.
        device.server.stop();
        PlayerActivity offline = Device.launch(PlayerActivity.class, player.getIntent()).get();
        assertArrayEquals(video, played(offline));
    }

    @Test
    public void aNewCommentShowsAfterTheUpdateServicesRefresh() throws Exception {
        PlayerActivity player = tapPlay(openPage("1.de.seedmaya"), PlayerActivity.class);
        Device.waitFor(() -> texts(player).contains("Vera Viewer: Beautiful song"));
        // The comment exists only on the server; the player shows it only after the service's
        // refresh below.
        device.server.addComment("seed-stream-3", "1.de.seedmaya", "Thanks for watching");

        // The device's part: the service the player bound sets its alarm, the alarm reaches the
        // repeater receiver, and the receiver's start request reaches the service.
        Intent bind = null;
        // If several UpdateDataService intents were started, the last one is kept.
        for (Intent i : shadowOf(app).getAllStartedServices()) if (i.getComponent().getClassName().equals(UpdateDataService.class.getName())) bind = i;
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class, bind).create().get();
        service.onBind(bind);
        // Clearing the started services makes the next started service the one the alarm's
        // receiver requests.
        shadowOf(app).clearStartedServices();
        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        // The alarm's PendingIntent is sent by hand, because the shadow AlarmManager only records
        // alarms.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Device.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent tick = shadowOf(app).getNextStartedService();
        // A new service instance handles the receiver's intent with flags 0 and start id 1.
        Robolectric.buildService(UpdateDataService.class, tick).create().startCommand(0, 1);
        Device.waitFor(() -> texts(player).contains("Maya Stone: Thanks for watching"));
    }

    @Test
    public void aStreamNotForAllAgesPlaysOnlyAfterYes() throws Exception {
        final boolean[] subscribed = {false};
        // Subscribing first means only the age dialog stands between the tap and the player.
        APICalls.requestAddArtistToSubscriptions(null, app, device.session, "1.de.seedjoke", "token-1", device.queue,
                ok -> subscribed[0] = ok);
        Device.waitFor(() -> subscribed[0]);
        ArtistPageActivity page = openPage("1.de.seedjoke");
        page.performStreamClick(stream("seed-stream-4"));
        SubscribeTest.shownDialog(AreYou18Dialog.class).findViewById(R.id.are_you_18_no).performClick();
        // After "No", no screen is started.
        assertNull(shadowOf(page).getNextStartedActivity());

        page.performStreamClick(stream("seed-stream-4"));
        SubscribeTest.shownDialog(AreYou18Dialog.class).findViewById(R.id.are_you_18_yes).performClick();
        PlayerActivity player = Device.next(page, PlayerActivity.class);
        assertArrayEquals(read(device.video("seed-stream-4")), played(player));
    }

    @Test
    public void anUnavailableStreamSaysSoAndANonSubscriberIsSentToSubscribe() throws Exception {
        // A second session signed in as Maya, the owner of the stream, removes it while the
        // viewer's page still holds its Stream object.
        LVSession maya = device.otherUser("12015550102", "artist02");
        ArtistPageActivity page = openPage("1.de.seedmaya");
        Stream removed = stream("seed-stream-3");
        final boolean[] done = {false};
        APICalls.requestRemoveStream(null, app, removed, maya, device.queue, streams -> done[0] = true);
        Device.waitFor(() -> done[0]);
        page.performStreamClick(removed);
        Device.waitFor(() -> app.getString(R.string.stream_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        // After the toast the touch blocker must be GONE and no screen started.
        assertEquals(View.GONE, page.findViewById(R.id.artist_page_touch_blocker).getVisibility());
        assertNull(shadowOf(page).getNextStartedActivity());

        device.signIn("12015550101", "artist01"); // LiVideo, not subscribed to Maya
        ArtistPageActivity other = openPage("1.de.seedmaya");
        other.performStreamClick(stream("seed-stream-2"));
        Device.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        // The other user is not subscribed, so the tap must open PurchaseActivity instead of the
        // player.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, other.findViewById(R.id.artist_page_touch_blocker).getVisibility());
    }

    private ArtistPageActivity openPage(String artistId) throws Exception {
        return ArtistPageTest.open(device, artistId);
    }

    /** The stream as the page holds it, for the play icon's target, ArtistPageActivity.performStreamClick. */
    private Stream stream(String streamId) throws Exception {
        // A one-element array lets the callback pass the stream out; the wait ends only when a
        // non-null stream arrives.
        final Stream[] stream = new Stream[1];
        APICalls.requestStreamInfo(null, app, streamId, device.session, device.queue, (ok, st) -> stream[0] = st);
        Device.waitFor(() -> stream[0] != null);
        return stream[0];
    }

    /** Taps Maya's newest stream and starts the screen it opens. */
    private <T extends android.app.Activity> T tapPlay(ArtistPageActivity page, Class<T> expected) throws Exception {
        page.performStreamClick(stream("seed-stream-3"));
        return Device.next(page, expected);
    }

    /** What the player's video view plays: the video cache's copy, or the stream through the cache's proxy. */
    private static byte[] played(PlayerActivity player) throws Exception {
        // The shadow VideoView records the URI the player set.
        return read(shadowOf((VideoView) player.findViewById(R.id.player_video)).getVideoURIString());
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static List<String> texts(android.app.Activity activity) {
        return Device.texts(activity.getWindow().getDecorView());
    }
}
