/*
 * Calls APICalls directly, with no activity, against the server that Device.start brings up, and
 * checks both the values each callback delivers and the integer codes callers branch on. The
 * helper answer turns any callback-style call into a return value: it boxes the delivered value
 * and idles the main looper until the box changes, so each test reads as straight-line code. Small
 * wrappers over answer cover the recurring requests, and ids flattens result lists into strings
 * that can be compared. The last test points SplashActivity.mServerUrl at local sockets to cause a
 * time-out and a non-JSON reply.
 */
package com.app.livideo.api;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.livideo.activities.SplashActivity;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.ArtistPicture;
import com.app.livideo.models.Discover;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.SearchData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.services.S3UploadService;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.TextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** APICalls against the server stand-in, one test per group of jobs, then the error codes callers branch on. */
@RunWith(RobolectricTestRunner.class)
public class APICallsTest {
    /**
     * A unique sentinel marks the empty box in answer, so a callback that delivers null still
     * counts as an answer.
     */
    private static final Object NONE = new Object();
    /**
     * VERA is a phone number used for login, while MAYA, JOKE and RAE are artist ids from the
     * seeded data.
     */
    private static final String VERA = "12015550110", MAYA = "1.de.seedmaya", JOKE = "1.de.seedjoke", RAE = "1.de.seedrun";
    private Device device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** Makes one call and runs the main looper until its callback has handed over a value (up to 30 s). */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<Consumer<T>> call) throws Exception {
        // A one-element array lets the lambda write the result, since a captured local variable
        // cannot be reassigned.
        final Object[] box = {NONE};
        call.accept(value -> box[0] = value);
        // until idles the main looper between checks, so callbacks posted there get to run.
        until(() -> box[0] != NONE);
        // The cast is unchecked: a wrong T shows up as a ClassCastException at the caller, not
        // here.
        return (T) box[0];
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s of wall-clock time; once it has passed with the condition still
        // false, the assertion fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // The sleep gives request threads time to finish before the looper runs whatever they
            // posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Object[] login(String phone, String password, String deviceId) throws Exception {
        // The password goes out as its SHA-1 hash from TextUtils.getSHA1String. The callback's
        // code and user are packed as [code, user], so index 0 is the code and index 1 the user or
        // null.
        return this.<Object[]>answer(done -> APICalls.requestPhoneNumberLogin(null, app, phone, TextUtils.getSHA1String(password), ".",
                deviceId, device.session, device.queue, (code, user) -> done.accept(new Object[]{code, user})));
    }

    private int register(boolean broadcaster, String phone, String email, String name) throws Exception {
        // Every registration uses the password "secret" and the fixed device id, so login with
        // "secret" works afterwards from this device.
        Intent intent = new Intent().putExtra("PHONE_NUMBER_KEY_INTENT", phone).putExtra("EMAIL_KEY_INTENT", email)
                .putExtra("DISPLAY_NAME_KEY_INTENT", name).putExtra("PASSWORD_KEY_INTENT", TextUtils.getSHA1String("secret"))
                .putExtra("DEVICE_ID_KEY_INTENT", Device.DEVICE_ID).putExtra("BIRTHDAY_KEY_INTENT", "1990-01-01 00:00:00")
                .putExtra("ARTIST_CATEGORY_KEY_INTENT", "music");
        return this.<Integer>answer(done -> {
            // broadcaster picks the social registration, which the test shows creates a
            // BROADCASTER; the other path makes a VIEWER. Only the code is returned and the id is
            // dropped.
            if (broadcaster) APICalls.requestBroadcasterSocialRegistration(device.session, null, app, intent, device.queue, (c, id) -> done.accept(c));
            else APICalls.requestEmailRegistration(null, app, intent, device.session, device.queue, (c, id) -> done.accept(c));
        });
    }

    private int code(String phone, String code) throws Exception {
        return this.<Integer>answer(done -> APICalls.requestCheckVerificationCode(phone, code, Device.DEVICE_ID, null, device.queue,
                (c, user) -> done.accept(c)));
    }

    private boolean available(String action, String field, String value) throws Exception {
        return this.<Boolean>answer(done -> APICalls.requestDataAvailabilityCheck(device.session, null, app, action, field, value,
                Device.DEVICE_ID, device.queue, done::accept));
    }

    /**
     * Maps each item to one string by its type: stream id, artist display name, picture id, or
     * else chat message text. Any other type fails with a ClassCastException.
     */
    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof Stream ? ((Stream) item).getStreamId() : item instanceof Artist ? ((Artist) item).getDisplayName()
                    : item instanceof ArtistPicture ? ((ArtistPicture) item).getPictureId() : ((ArtistChatMessage) item).getMessage());
        }
        return ids;
    }

    @Test
    public void registrationStoresTheUserAndRefusesATakenPhoneEmailOrName() throws Exception {
        assertEquals(0, register(false, "+12015550150", "nia@example.com", "Nia"));
        Object[] nia = login("12015550150", "secret", Device.DEVICE_ID);
        assertEquals(0, nia[0]);
        assertEquals("Nia", ((User) nia[1]).getDisplayName());
        assertEquals(User.UserRole.VIEWER, ((User) nia[1]).getUserRole());
        assertEquals(1, register(false, "+12015550150", "other@example.com", "Other"));
        assertEquals(1, register(false, "+12015550151", "NIA@example.com", "Other"));
        assertEquals(1, register(false, "+12015550151", "other@example.com", "nia"));
        // Registration succeeds once phone, email and name are all unused, and login then reports
        // the BROADCASTER role.
        assertEquals(0, register(true, "+12015550151", "other@example.com", "Other"));
        assertEquals(User.UserRole.BROADCASTER, ((User) login("12015550151", "secret", Device.DEVICE_ID)[1]).getUserRole());
    }

    @Test
    public void phoneLoginChecksThePasswordHashAndANewDeviceGetsInWithTheTextedCode() throws Exception {
        // A wrong password gives 2. The right password from a device the account does not know
        // gives 40 and no user.
        assertEquals(2, login(VERA, "viewer11", Device.DEVICE_ID)[0]);
        Object[] newDevice = login(VERA, "viewer10", Device.DEVICE_ID);
        assertEquals(40, newDevice[0]);
        assertNull(newDevice[1]);
        // Sending the code answers 0. A wrong code gives 1 and the code read back through
        // device.sms gives 0, after which the same login returns 0 with the seeded user.
        assertEquals(0, (int) this.<Integer>answer(done -> APICalls.requestSendVerificationCode(VERA, null, device.queue,
                (c, user) -> done.accept(c))));
        assertEquals(1, code(VERA, "12345"));
        assertEquals(0, code(VERA, device.sms(VERA)));
        Object[] vera = login(VERA, "viewer10", Device.DEVICE_ID);
        assertEquals(0, vera[0]);
        assertEquals("1.de.seedviewer", ((User) vera[1]).getUserID());
        // The stored id logs in again until the user logs out on this device.
        assertEquals(0, (int) this.<Integer>answer(done -> APICalls.requestLoginUser(null, "1.de.seedviewer", Device.DEVICE_ID, app,
                device.session, device.queue, (c, u) -> done.accept(c))));
        // requestLogout reports only completion, so the wrapper delivers true just to end the
        // wait.
        this.<Boolean>answer(done -> APICalls.requestLogout(device.session, null, app, "1.de.seedviewer", Device.DEVICE_ID,
                device.queue, () -> done.accept(true)));
        // After logout the stored-id login gives 2, the same code as a wrong password.
        assertEquals(2, (int) this.<Integer>answer(done -> APICalls.requestLoginUser(null, "1.de.seedviewer", Device.DEVICE_ID, app,
                device.session, device.queue, (c, u) -> done.accept(c))));
    }

    @Test
    public void availabilityChecksLookUpNamesEmailsAndPhones() throws Exception {
        // false means taken and true free; display names match ignoring case, so "maya stone" is
        // taken and "Maya Stein" is free.
        assertFalse(available("136", "Displayname", "maya stone"));
        assertTrue(available("136", "Displayname", "Maya Stein"));
        assertFalse(available("137", "SocialID", "vera@example.com"));
        assertTrue(available("137", "SocialID", "vera2@example.com"));
        assertFalse(available("147", "phoneNumber", "+12015550110"));
        assertTrue(available("147", "phoneNumber", "+12015550199"));
    }

    @Test
    public void contentPagesComeFromTheStoredArtistsStreamsAndSubscriptions() throws Exception {
        device.signIn(VERA, "viewer10");
        Discover discover = this.<Discover>answer(done -> APICalls.requestDiscoverPage(null, app, device.session, device.queue,
                (c, d) -> done.accept(d)));
        assertEquals(Arrays.asList("seed-stream-3", "seed-stream-5", "seed-stream-4", "seed-stream-2", "seed-stream-1"),
                ids(discover.getLatestStreams()));
        assertEquals("Maya Stone", discover.getPopularArtists().get(0).getDisplayName());
        // The channel keys are copied into a list, so their order is asserted as well, not just
        // which keys exist.
        assertEquals(Arrays.asList("music", "fashion", "comedy"), new ArrayList<>(discover.getArtistChannels().keySet()));
        assertEquals(Arrays.asList("LiVideo", "Maya Stone"), ids(discover.getArtistChannels().get("music")));

        ArtistPage page = this.<ArtistPage>answer(done -> APICalls.requestArtistPage(MAYA, null, app, device.session, device.queue,
                (ok, p) -> done.accept(ok ? p : null)));
        assertTrue(page.getArtist().isSubscribed());
        assertEquals(Arrays.asList("seed-maya-2", "seed-maya-1", "seed-stream-3", "seed-stream-2"), ids(page.getTimeLines()));

        List<Stream> me = this.<List<Stream>>answer(done -> APICalls.requestMePage(null, app, device.session, device.queue,
                (c, list) -> done.accept(list)));
        assertEquals("seed-stream-3", me.get(0).getStreamId());
        assertEquals(4, me.size());

        SearchData search = this.<SearchData>answer(done -> APICalls.requestSearchData(null, app, device.session, device.queue,
                (c, s) -> done.accept(s)));
        assertEquals(4, search.getArtists().size());
        assertEquals(5, search.getStreams().size());
    }

    @Test
    public void streamInfoAndEnteringAStreamFollowTheSubscriptions() throws Exception {
        device.signIn(VERA, "viewer10");
        Stream info = this.<Stream>answer(done -> APICalls.requestStreamInfo(null, app, "seed-stream-4", device.session, device.queue,
                (ok, s) -> done.accept(ok ? s : null)));
        assertEquals("Midnight set", info.getHeadline());
        assertEquals("Late Joke", info.getArtist().getDisplayName());
        assertNull(this.<Stream>answer(done -> APICalls.requestStreamInfo(null, app, "nope", device.session, device.queue,
                (ok, s) -> done.accept(ok ? s : null))));

        // Entering gives 0 and a playback URL for streams the viewer may watch, 2 for
        // seed-stream-4 whose artist the viewer has not subscribed to, and 1 for an unknown id.
        EnterStreamData subscribed = enter("seed-stream-2");
        assertEquals(0, subscribed.getCode());
        assertTrue(subscribed.getUrl().endsWith("/seed-stream-2.mov"));
        assertEquals(0, enter("seed-stream-1").getCode());
        assertEquals(2, enter("seed-stream-4").getCode());
        assertEquals(1, enter("nope").getCode());
    }

    private EnterStreamData enter(String streamId) throws Exception {
        return this.<EnterStreamData>answer(done -> APICalls.requestEnterStream(device.session, null, app, streamId, device.queue,
                done::accept));
    }

    /**
     * after is a message id, or "0" to start from the newest, and limit is a count; both are
     * passed as strings.
     */
    private List<ArtistChatMessage> chat(String artistId, String after, String limit) throws Exception {
        return this.<List<ArtistChatMessage>>answer(done -> APICalls.requestChatMsgs(null, app, artistId, after, limit, device.session,
                device.queue, done::accept));
    }

    @Test
    public void chatMessagesAreStoredAndFetchedAfterAnIdNewestFirst() throws Exception {
        device.signIn(VERA, "viewer10");
        // A blank message is refused with false and not stored: the total below is 4, the three
        // seeded messages plus this one.
        assertTrue(this.<Boolean>answer(done -> APICalls.requestSendChatMessage(null, app, MAYA, "Hello from the test", device.session,
                device.queue, done::accept)));
        assertFalse(this.<Boolean>answer(done -> APICalls.requestSendChatMessage(null, app, MAYA, "  ", device.session,
                device.queue, done::accept)));
        List<ArtistChatMessage> newest = chat(MAYA, "0", "2");
        // Messages come newest first and limit caps their number: with limit 2, only the message
        // just sent and the newest seeded one come back.
        assertEquals(Arrays.asList("Hello from the test", "Play the old one too please"), ids(newest));
        assertEquals("Vera Viewer", newest.get(0).getDisplayName());
        List<ArtistChatMessage> all = chat(MAYA, "0", "10");
        assertEquals(4, all.size());
        // all.get(3) is the oldest of the 4. Fetching after it returns only newer messages, and
        // with limit 1 it returns "Can't wait", the one right after it, not the newest. So with an
        // after id the limit counts from the oldest end, while the list is still ordered newest
        // first.
        String first = all.get(3).getMessageId();
        assertEquals(Arrays.asList("Can't wait"), ids(chat(MAYA, first, "1")));
        assertEquals(Arrays.asList("Hello from the test", "Play the old one too please", "Can't wait"), ids(chat(MAYA, first, "10")));
        // Nothing is newer than the newest message, so the result is an empty list, not null.
        assertTrue(chat(MAYA, newest.get(0).getMessageId(), "10").isEmpty());
    }

    /**
     * Gives answer's Boolean case a name, so the favourite and subscription calls read as
     * conditions.
     */
    private boolean ok(Consumer<Consumer<Boolean>> call) throws Exception {
        return this.<Boolean>answer(call);
    }

    /**
     * Looks the artist up in the full channel list and returns null when the id is missing, so the
     * caller's isFavorite would then throw a NullPointerException.
     */
    private Artist channel(String artistId) throws Exception {
        List<Artist> all = this.<List<Artist>>answer(done -> APICalls.requestArtistChannels(null, app, true, device.session,
                device.queue, null, (ok, list) -> done.accept(list)));
        for (Artist artist : all) if (artist.getArtistId().equals(artistId)) return artist;
        return null;
    }

    @Test
    public void favouritesAndSubscriptionsAreKeptAndPaidOnesNeedAToken() throws Exception {
        device.signIn(VERA, "viewer10");
        assertTrue(ok(done -> APICalls.requestAddToFavorites(null, app, RAE, device.session, device.queue, done::accept)));
        assertTrue(channel(RAE).isFavorite());
        assertTrue(ok(done -> APICalls.requestRemoveFromFavorites(null, app, RAE, device.session, device.queue, done::accept)));
        assertFalse(channel(RAE).isFavorite());

        // JOKE cannot be subscribed for free while RAE can. The paid route then fails without a
        // purchase token and succeeds with one.
        assertFalse(ok(done -> APICalls.requestFreeArtistSubscription(null, app, device.session, JOKE, device.queue, done::accept)));
        assertTrue(ok(done -> APICalls.requestFreeArtistSubscription(null, app, device.session, RAE, device.queue, done::accept)));
        assertFalse(ok(done -> APICalls.requestAddArtistToSubscriptions(null, app, device.session, JOKE, null, device.queue, done::accept)));
        assertTrue(ok(done -> APICalls.requestAddArtistToSubscriptions(null, app, device.session, JOKE, "purchase-token", device.queue,
                done::accept)));
        List<Artist> subscribed = this.<List<Artist>>answer(done -> APICalls.requestSubscribedArtists(null, app, device.session,
                device.queue, (ok, list) -> done.accept(list)));
        // MAYA was already subscribed, as the content-page test shows, and the list ends with RAE
        // then JOKE.
        assertEquals(Arrays.asList("Maya Stone", "Runway Rae", "Late Joke"), ids(subscribed));
        assertTrue(channel(JOKE).isSubscribed());
    }

    @Test
    public void aCroppedPictureIsUploadedAndJoinsTheUsersPictures() throws Exception {
        device.signIn(VERA, "viewer10");
        File picture = File.createTempFile("crop", ".jpg");
        byte[] content = "a cropped picture".getBytes("UTF-8");
        Files.write(picture.toPath(), content);
        Intent intent = new Intent(app, S3UploadService.class).putExtra("com.app.livideo.services.extra.LOCAL_FILE", picture)
                .putExtra("com.app.livideo.services.extra.EXTRA_IS_PICTURE", true);
        // The upload service is built, created and given one start command directly. The upload
        // goes on in the background, so the test polls for its result.
        Robolectric.buildService(S3UploadService.class, intent).create().startCommand(0, 1);
        User vera = null;
        long end = System.currentTimeMillis() + 30000;
        // The user's pictures show up only through a fresh login, so the loop logs in every 100 ms
        // until a user with at least one picture arrives or 30 s pass.
        while (vera == null || vera.getPictures().isEmpty()) {
            assertTrue("picture not listed", System.currentTimeMillis() < end);
            Thread.sleep(100);
            Object[] login = login(VERA, "viewer10", Device.DEVICE_ID);
            vera = (User) login[1];
        }
        InputStream in = new URL(vera.getPictures().get(0).getUrl()).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Reads byte by byte until -1 and compares the result with what was written, so the served
        // file must match the uploaded bytes exactly.
        for (int b; (b = in.read()) != -1; ) served.write(b);
        in.close();
        assertArrayEquals(content, served.toByteArray());
    }

    /** A local socket on loopback that never answers, or answers a page that is not JSON. */
    private static ServerSocket fakeServer(final boolean answers) throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 50 and the socket is bound to
        // loopback only.
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    // A silent server accepts connections but never reads or replies, so the
                    // client waits until its own time-out.
                    if (!answers) continue;
                    InputStream in = client.getInputStream();
                    // Reads until four line-end bytes arrive in a row, the CR LF CR LF that ends a
                    // request header; any other byte resets the count to 0.
                    for (int n = 0, b; n < 4 && (b = in.read()) != -1; ) n = (b == '\r' || b == '\n') ? n + 1 : 0;
                    OutputStream out = client.getOutputStream();
                    // Content-Length 11 matches the body "<html>oops!", which is 6 + 5 = 11 bytes.
                    out.write("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: 11\r\nConnection: close\r\n\r\n<html>oops!".getBytes("UTF-8"));
                    client.close();
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // As a daemon the thread does not keep the JVM alive. Closing the socket makes accept
        // throw, which ends the loop.
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    @Test
    public void aTimeOutGives20AndAnAnswerThatIsNotJsonGives3() throws Exception {
        try (ServerSocket silent = fakeServer(false); ServerSocket garbage = fakeServer(true)) {
            // mServerUrl is static, so setting it redirects every APICalls request that follows.
            SplashActivity.mServerUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api";
            // The silent socket leads to code 20; the HTML reply leads to code 3 with a null user.
            assertEquals(20, login(VERA, "viewer10", Device.DEVICE_ID)[0]);
            SplashActivity.mServerUrl = "http://127.0.0.1:" + garbage.getLocalPort() + "/api";
            Object[] invalid = login(VERA, "viewer10", Device.DEVICE_ID);
            assertEquals(3, invalid[0]);
            assertNull(invalid[1]);
        }
    }
}
