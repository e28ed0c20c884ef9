/*
 * Robolectric tests of the main screen (NewMainMenu) after signing in as Maya against a local
 * server that is started from a seed file. The open helper holds the request queue while the
 * screen is created and waits for the Discover page, find searches the visible view tree for a
 * view by id and text, and started takes the next started activity and checks its class.
 * restartWith swaps in an edited seed before the server starts. The tests cover the drawer, the
 * header buttons, the channel cells, refresh, a failed load, an answer that arrives while paused,
 * and a picture that fails and is then loaded again.
 */
package com.app.livideo.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.livideo.R;
import com.app.livideo.adapters.DiscoverAdapter;
import com.app.livideo.fragments.DiscoverFragment;
import com.app.livideo.fragments.MePageFragment;
import com.app.livideo.models.Artist;
import com.app.livideo.models.Stream;
import com.app.livideo.utils.Device;
import com.bumptech.glide.request.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * MAYA is the artist id expected in Artist extras, and MAYA_PHONE is the phone number that
     * signs in together with the password "artist02".
     */
    static final String MAYA = "1.de.seedmaya", MAYA_PHONE = "12015550102";
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * The main screen as the sign-in paths start it, once the Discover page has loaded. The requests go out once the
     * screen is up, as over a real network (an answer that came before would be dropped: the page is not visible).
     */
    public static NewMainMenu open(Device device) throws Exception {
        device.queue.stop();
        NewMainMenu menu = Device.launch(NewMainMenu.class, new Intent()).get();
        // Starting the queue only after get() means no request can be answered before the activity
        // exists.
        device.queue.start();
        // "Latest streams" is one of the Discover page's section texts, so its presence marks the
        // page as loaded.
        Device.waitFor(() -> Device.texts(menu.findViewById(R.id.main_menu_content)).contains("Latest streams"));
        return menu;
    }

    /** The shown view with this id whose texts include the text. */
    static View find(View root, int id, String text) {
        // A hidden view ends the search of its whole subtree, so a match inside a GONE or
        // INVISIBLE parent is never returned even when it is itself visible.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id && Device.texts(root).contains(text)) return root;
        // Depth-first in child order: the first match found wins, and null comes back when the
        // tree has none.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the server again from seed.json with the first match of the pattern replaced. */
    private void restartWith(String pattern, String replacement) throws Exception {
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // replaceFirst takes a regular expression and changes only its first match; the rest of
        // the seed stays as it was.
        Files.write(seed.toPath(), text.replaceFirst(pattern, replacement).getBytes(StandardCharsets.UTF_8));
        // The running device is stopped before the new one starts, and the field is replaced, so
        // tearDown stops the restarted device.
        device.stop();
        System.setProperty("livideo.server.seed", seed.getPath());
        try {
            device = Device.start();
        } finally {
            // Clearing the property in finally keeps later Device.start calls on the default seed,
            // even when this start throws.
            System.clearProperty("livideo.server.seed");
        }
    }

    static Intent started(NewMainMenu menu, Class<?> expected) throws Exception {
        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen started after the previous check.
        Device.waitFor(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void mainMenuShowsDiscoverAndOpensItsScreens() throws Exception {
        device.signIn(MAYA_PHONE, "artist02");
        NewMainMenu menu = open(device);
        View content = menu.findViewById(R.id.main_menu_content);
        assertTrue(Device.texts(content).containsAll(Arrays.asList("Popular artists", "Maya Stone", "Latest streams", "Studio diary")));
        assertEquals(View.GONE, menu.findViewById(R.id.discover_progress_bar).getVisibility());

        menu.findViewById(R.id.header_left_card_view).performClick();
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.main_menu_drawer_layout);
        // At most 50 frames of 20 ms, which is one second of looper time, before the assertion
        // below decides.
        for (int frame = 0; frame < 50 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll(); // the drawer slides in as frames are drawn
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes the drawer before the header's right button is clicked.
        menu.onBackPressed();

        menu.findViewById(R.id.header_right_card_view).performClick();
        started(menu, SearchArtistActivity.class);

        find(content, R.id.channels_column_img_card_view, "Maya Stone").performClick();
        // The Artist extra sent to ArtistPageActivity must carry Maya's id.
        assertEquals(MAYA, ((Artist) started(menu, ArtistPageActivity.class).getSerializableExtra("Artist")).getArtistId());

        // Runway Rae's stream is free: entering it opens the player with the server's video.
        find(content, R.id.channels_column_img_card_view, "Fitting day").performClick();
        Stream stream = (Stream) started(menu, PlayerActivity.class).getSerializableExtra("Stream");
        assertEquals("seed-stream-5", stream.getStreamId());
        assertTrue(stream.getUrl().endsWith("/streams/seed-stream-5.mov"));

        Device.pauseFrames();
        menu.findViewById(R.id.me_button).performClick();
        Device.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof MePageFragment);
        menu.findViewById(R.id.header_right_card_view).performClick();
        assertEquals(MAYA, ((Artist) started(menu, ChatActivity.class).getSerializableExtra("Artist")).getArtistId());

        menu.findViewById(R.id.discover_button).performClick();
        // Returning to Discover must bring back a DiscoverFragment and its "Latest streams" text.
        Device.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof DiscoverFragment
                && Device.texts(content).contains("Latest streams"));
    }

    @Test
    public void refreshKeepsOneAutoAdvanceOfTheFeatures() throws Exception {
        device.signIn(MAYA_PHONE, "artist02");
        NewMainMenu menu = open(device);
        DiscoverFragment discover = (DiscoverFragment) menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.discover_recycler_view);
        // Two refreshes in a row; each waits for a new adapter with its feature holder bound and
        // for the swipe spinner to stop.
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter before = list.getAdapter();
            discover.onRefresh();
            Device.waitFor(() -> list.getAdapter() != before && ((DiscoverAdapter) list.getAdapter()).featureViewHolder != null
                    && !((SwipeRefreshLayout) menu.findViewById(R.id.discover_refresh_swipe)).isRefreshing());
        }
        ViewPager features = ((DiscoverAdapter) list.getAdapter()).featureViewHolder.mViewPager;
        // After the refreshes the feature pager starts at item 0 and must move one item per 5
        // seconds: 1 after 5 s, 2 after 10 s. Each extra auto-advance still running would move it
        // further in each interval.
        assertEquals(0, features.getCurrentItem());
        for (int step = 1; step <= 2; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(step, features.getCurrentItem());
        }
    }

    @Test
    public void failedFirstLoadOfArtistTypesClearsTheLoadingImage() throws Exception {
        // A server without artist types: the sign-in could not keep them, the Discover page asks again and fails.
        restartWith("\"ArtistTypes\": \\[[^\\]]*\\]", "\"ArtistTypes\": []");
        device.signIn(MAYA_PHONE, "artist02");
        NewMainMenu menu;
        // With the queue stopped, the progress bar is checked while the request is still
        // unanswered; after the failed answer it must be GONE.
        device.queue.stop();
        menu = Device.launch(NewMainMenu.class, new Intent()).get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.discover_progress_bar).getVisibility());
        device.queue.start();
        Device.waitFor(() -> menu.findViewById(R.id.discover_progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void discoverPageThatComesWhileAwayIsShownOnReturn() throws Exception {
        device.signIn(MAYA_PHONE, "artist02");
        device.queue.stop();
        ActivityController<NewMainMenu> controller = Device.launch(NewMainMenu.class, new Intent());
        // The screen is paused before any answer can come, so the Discover data reaches the
        // session while the screen is away; after resume it must show.
        controller.pause();
        device.queue.start();
        Device.waitFor(() -> device.session.getDiscoverData() != null);
        controller.resume();
        Device.waitFor(() -> Device.texts(controller.get().findViewById(R.id.main_menu_content)).contains("Latest streams"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void channelCellBoundAgainToAnArtistWhosePictureFailsTriesItAgain() throws Exception {
        // Each entry is a music artist with one picture named extra1 to extra9; they are inserted
        // at the start of the Users array.
        StringBuilder artists = new StringBuilder(); // nine more music artists: the music row scrolls and reuses its cells
        for (int i = 1; i <= 9; i++) {
            artists.append("{\"UserID\": \"1.de.extra" + i + "\", \"Displayname\": \"Extra " + i
                    + "\", \"isArtist\": 1, \"ArtistType\": \"music\", \"Pictures\": [\"extra" + i + "\"]},");
        }
        restartWith("\"Users\": \\[", "\"Users\": [" + artists);
        device.signIn(MAYA_PHONE, "artist02");
        // The picture's bytes are read first so the PUT below can put the same file back.
        URL picture = new URL("http://localhost:" + device.server.getPort() + "/livideodebug/1.de.extra9/extra9.jpg");
        byte[] bytes = picture.openStream().readAllBytes();
        send(picture, "DELETE", null); // not there yet when the row first shows the last one
        NewMainMenu menu = open(device);
        // The row is found through its "music" label: the label's parent holds the row's
        // horizontal list.
        RecyclerView row = (RecyclerView) ((View) find(menu.findViewById(R.id.main_menu_content), R.id.channels_row_label, "music")
                .getParent()).findViewById(R.id.channels_horizontal_view);
        // Each pass scrolls the row by one cell's width until an "Extra 9" cell is visible.
        while (find(row, R.id.channels_column_img_card_view, "Extra 9") == null) {
            row.scrollBy(row.getChildAt(0).getWidth(), 0);
            Device.waitFor(() -> true);
        }
        ImageView image = (ImageView) find(row, R.id.channels_column_img_card_view, "Extra 9").findViewById(R.id.channels_column_img_view);
        // The image view's tag holds the Glide Request; once it has failed, the picture is
        // restored and 3 seconds of looper time pass, after which a drawable must appear.
        Device.waitFor(() -> ((Request) image.getTag()).isFailed());
        send(picture, "PUT", bytes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Device.waitFor(() -> image.getDrawable() != null);
    }

    private static void send(URL url, String method, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        // A body is written only when one is given, as for the PUT; the DELETE sends none.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body);
        }
        // Reading the response code sends the request and waits for the server's answer before the
        // test goes on.
        connection.getResponseCode();
    }
}
