package com.app.livideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.adapters.ArtistPageAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.GuestWatchDialog;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.utils.Device;
import com.app.livideo.views.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistPageTest {
    static final String MAYA = "1.de.seedmaya", RAE = "1.de.seedrun", JOKE = "1.de.seedjoke";
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The artist as Discover and search hand it to the page: the server's copy, as the signed-in user sees it. */
    static Artist artist(Device device, String id) throws Exception {
        Artist[] found = new Artist[1];
        APICalls.requestArtistInfo(id, null, RuntimeEnvironment.getApplication(), device.session, device.queue, (ok, a) -> found[0] = a);
        Device.waitFor(() -> found[0] != null);
        return found[0];
    }

    /** Opens the artist's page as Discover does and waits until it has loaded. */
    static ArtistPageActivity open(Device device, String id) throws Exception {
        return loaded(Device.launch(ArtistPageActivity.class, intent(device, id)).get());
    }

    static Intent intent(Device device, String id) throws Exception {
        Device.pauseFrames();
        return new Intent().putExtra("Artist", artist(device, id)).putExtra("Activity", 0);
    }

    static ArtistPageActivity loaded(ArtistPageActivity page) throws Exception {
        Device.waitFor(() -> page.findViewById(R.id.artist_page_touch_blocker).getVisibility() == View.GONE
                && ((RecyclerView) page.findViewById(R.id.artist_page_preview_chat)).getChildCount() > 0);
        return page;
    }

    /** The shown view with this id, on whichever timeline page shows it. */
    static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tapChatPreview(ArtistPageActivity page) {
        ((RecyclerView) page.findViewById(R.id.artist_page_preview_chat)).getChildAt(0).performClick();
    }

    @Test
    public void pageShowsTheArtistsTimelineAndChatAndStaysBlockedUntilLoaded() throws Exception {
        device.signIn("12015550110", "viewer10");
        Intent intent = new Intent().putExtra("Artist", artist(device, MAYA)).putExtra("Activity", 0);
        Device.pauseFrames();
        ArtistPageActivity page;
        synchronized (device.server) { // the server answers nothing until the page has been shown
            page = Device.launch(ArtistPageActivity.class, intent).get();
            assertEquals(View.VISIBLE, page.findViewById(R.id.artist_page_touch_blocker).getVisibility());
        }
        ArtistPageActivity loaded = page;
        Device.waitFor(() -> loaded.findViewById(R.id.artist_page_touch_blocker).getVisibility() == View.GONE
                && ((RecyclerView) loaded.findViewById(R.id.artist_page_preview_chat)).getChildCount() > 0);

        assertEquals("Maya Stone", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        assertEquals(4, ((VerticalViewPager) page.findViewById(R.id.artist_page_time_line)).getAdapter().getCount());
        assertTrue(Device.texts(page.findViewById(R.id.artist_page_preview_chat)).containsAll(
                Arrays.asList("Play the old one too please", "Can't wait", "Hi everyone, new song tonight!")));
    }

    @Test
    public void emptyChatPreviewShowsTheFirstMessageOnceItIsWritten() throws Exception {
        device.signIn("12015550110", "viewer10");
        ArtistPageActivity page = open(device, RAE);
        LVSession rae = device.otherUser("12015550104", "artist04");
        final boolean[] sent = {false};
        APICalls.requestSendChatMessage(null, RuntimeEnvironment.getApplication(), RAE, "Doors open at ten", rae,
                device.queue, ok -> sent[0] = ok);
        Device.waitFor(() -> sent[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the preview polls every 3 s
        Device.waitFor(() -> Device.texts(page.findViewById(R.id.artist_page_preview_chat)).contains("Doors open at ten"));
    }

    @Test
    public void favouriteOnAndOffIsStoredByTheServer() throws Exception {
        device.signIn("12015550110", "viewer10");
        ArtistPageActivity page = open(device, RAE);
        View card = shown(page.getWindow().getDecorView(), R.id.time_line_full_access_card_view);
        TextView label = (TextView) shown(card, R.id.time_line_full_access_text_view);
        assertEquals(page.getString(R.string.favorite), label.getText().toString());

        card.performClick();
        assertEquals(page.getString(R.string.favorited), label.getText().toString());
        Device.waitFor(() -> artist(device, RAE).getIsWatching() == 1);

        card.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        Device.waitFor(() -> page.getString(R.string.favorite).equals(label.getText().toString()));
        Device.waitFor(() -> artist(device, RAE).getIsWatching() == 0);
    }

    @Test
    public void backFromASecondArtistsPageTheFirstPagerShowsItsOwnTimeline() throws Exception {
        device.signIn("12015550110", "viewer10");
        ArtistPageActivity maya = open(device, MAYA);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(maya);
        open(device, JOKE).onBackPressed(); // Late Joke's page, with two entries, opened over Maya's and left
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(maya);
        ((VerticalViewPager) maya.findViewById(R.id.artist_page_time_line)).setCurrentItem(3);
        Device.waitFor(() -> Device.texts(maya.findViewById(R.id.artist_page_time_line)).contains("Acoustic session"));
    }

    @Test
    public void pageRestoredAfterTheAppWasKilledShowsItsTimeline() throws Exception {
        device.signIn("12015550110", "viewer10");
        Intent intent = intent(device, MAYA);
        ActivityController<ArtistPageActivity> first = Device.launch(ArtistPageActivity.class, intent);
        loaded(first.get());
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();
        // A new process: whatever the adapter keeps in statics, and the session's user, are gone.
        for (Field field : ArtistPageAdapter.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) { field.setAccessible(true); field.set(null, null); }
        }
        device.session.setUser(null);
        ArtistPageActivity page = loaded(Robolectric.buildActivity(ArtistPageActivity.class, intent).setup(saved).get());
        Device.waitFor(() -> Device.texts(page.findViewById(R.id.artist_page_time_line)).contains(page.getString(R.string.full_access)));
    }

    @Test
    public void guestWhoTapsTheChatGetsTheGuestDialog() throws Exception {
        GetStartedActivity start = Device.launch(GetStartedActivity.class, null).get();
        start.findViewById(R.id.get_started_guest).performClick();
        Device.next(start, NewMainMenu.class);
        ArtistPageActivity page = open(device, MAYA);
        tapChatPreview(page);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuestWatchDialog);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pictureOpensFullScreenAndFlicksAway() throws Exception {
        device.signIn("12015550110", "viewer10");
        ArtistPageActivity page = open(device, MAYA);
        shown(page.getWindow().getDecorView(), R.id.time_line_main_img).performClick();
        DisplayImageActivity viewer = Device.next(page, DisplayImageActivity.class);
        assertEquals(1, viewer.getIntent().getIntExtra("ARTIST_POSITION_KEY_INTENT", -1));
        Device.waitFor(() -> shown(viewer.getWindow().getDecorView(), R.id.display_image_share) != null);

        View picture = ((View) shown(viewer.getWindow().getDecorView(), R.id.display_image_share).getParent())
                .findViewById(R.id.display_image_view);
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 4; i++) {
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 8 * i, MotionEvent.ACTION_MOVE, 100, 100 + 100 * i, 0));
        }
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 500, 0));
        Device.waitFor(viewer::isFinishing);
    }

    @Test
    public void userWithoutPicturesGetsAnEmptyViewer() throws Exception {
        device.signIn("12015550110", "viewer10");
        Intent intent = new Intent().putExtra("IS_USER_INTENT", true).putExtra("Artist", device.session.getUser());
        DisplayImageActivity viewer = Device.launch(DisplayImageActivity.class, intent).get();
        assertEquals(0, viewer.mPager.getAdapter().getCount());
    }
}
