/*
 * Robolectric tests drive the Me tab of the main menu against the test device's server and request
 * queue. openMe stops that queue before clicking the tab, so the tab's first load stays held.
 * While it is held, the test checks that the touch blocker is up. It then restarts the queue and
 * waits until the blocker hides and the timeline pager has an adapter. assertPages then checks
 * each child page kept alive by the pager. setUp gives each test a fresh Device and tearDown stops
 * it, so each test must sign in after setUp, before openMe.
 */
package com.app.livideo.fragments;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.livideo.R;
import com.app.livideo.activities.MainMenuTest;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.RemoveStreamDialog;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.Stream;
import com.app.livideo.utils.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a phone of 800dp: the stream and its chat preview fit in one page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MePageTest {
    static final String MAYA = "1.de.seedmaya", JOKE = "1.de.seedjoke";
    /**
     * Replaced before every test, so no session, server state or queue carries over between tests.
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

    /** The Me tab, opened from Discover; its first load blocks the page until the server's answer. */
    static MePageFragment openMe(Device device) throws Exception {
        NewMainMenu menu = MainMenuTest.open(device);
        MePageFragment me;
        // Frames are paused and the queue stopped before the click, so the held first request
        // cannot answer before the blocker is checked; without this, the blocker could already be
        // GONE at the assertion.
        Device.pauseFrames();
        device.queue.stop();
        menu.findViewById(R.id.me_button).performClick();
        // The fragment transaction runs asynchronously after the click, so the content slot is
        // polled instead of read at once.
        Device.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof MePageFragment);
        me = (MePageFragment) menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content);
        assertTrue(me.isResumed());
        // The blocker must still be VISIBLE here, because the stopped queue has not yet delivered
        // the server's answer.
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.me_page_touch_blocker).getVisibility());
        // Restarting releases the held request; only its answer clears the blocker and fills the
        // pager.
        device.queue.start();
        // Both conditions are needed: the blocker hides and the adapter is set, so the caller gets
        // a page that has its data.
        Device.waitFor(() -> me.getView().findViewById(R.id.me_page_touch_blocker).getVisibility() == View.GONE
                && ((ViewPager) me.getView().findViewById(R.id.me_page_time_line)).getAdapter() != null);
        return me;
    }

    /** The pages kept alive (0 to 2), once their chat previews are in: each shows its artist's chat, none is blocked. */
    static void assertPages(MePageFragment me, List<Stream> timeline) throws Exception {
        // Waits for three child fragments whose preview lists each have at least one row; checking
        // texts earlier could read lists that are still empty.
        Device.waitFor(() -> me.getChildFragmentManager().getFragments().size() == 3
                && me.getChildFragmentManager().getFragments().stream().allMatch(page ->
                ((RecyclerView) page.getView().findViewById(R.id.me_page_preview_chat)).getChildCount() > 0));
        for (Fragment page : me.getChildFragmentManager().getFragments()) {
            View view = page.getView();
            List<String> preview = Device.texts(view.findViewById(R.id.me_page_preview_chat));
            // The "ObjectType" argument holds the page's position in the timeline, used here to
            // find its stream's artist.
            String artist = timeline.get(page.getArguments().getInt("ObjectType")).getArtist().getArtistId();
            // MAYA's page must show her message and a reply; JOKE's page, with no chat, shows only
            // the join prompt; pages of other artists get only the progress bar check.
            if (artist.equals(MAYA)) {
                assertTrue(preview.containsAll(Arrays.asList("Hi everyone, new song tonight!", "Vera Viewer", "Can't wait")));
            } else if (artist.equals(JOKE)) {
                assertEquals(Collections.singletonList(me.getString(R.string.chat_preview_join)), preview);
            }
            assertEquals(View.GONE, view.findViewById(R.id.time_line_progress_bar).getVisibility());
        }
    }

    @Test
    public void meTabShowsTheTimelineAndItsChatPreviews() throws Exception {
        device.signIn("12015550110", "viewer10");
        MePageFragment me = openMe(device);
        // The same list the fragment pages through, so the page positions above index into it.
        List<Stream> timeline = device.session.getMyTimeLines();
        assertEquals(MAYA, timeline.get(0).getArtist().getArtistId()); // the subscribed artist first
        assertEquals(JOKE, timeline.get(2).getArtist().getArtistId()); // no chat messages yet
        assertPages(me, timeline);

        // Shown again from the session: the thumbnails now come from memory before the chat previews are asked for.
        NewMainMenu menu = (NewMainMenu) me.getActivity();
        // Going to Discover and back rebuilds the Me fragment from the session; assertPages then
        // runs on the new instance fetched after the wait, not on the old me.
        menu.findViewById(R.id.discover_button).performClick();
        Device.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof DiscoverFragment);
        menu.findViewById(R.id.me_button).performClick();
        Device.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content) instanceof MePageFragment);
        assertPages((MePageFragment) menu.getSupportFragmentManager().findFragmentById(R.id.main_menu_content), timeline);
    }

    @Test
    public void artistRemovesOneOfTheirStreams() throws Exception {
        device.signIn("12015550102", "artist02");
        MePageFragment me = openMe(device);
        RecyclerView videos = (RecyclerView) me.getView().findViewById(R.id.me_page_my_videos);
        // The list fills only after the server answers, so both titles are awaited before the rows
        // are searched.
        Device.waitFor(() -> Device.texts(videos).containsAll(Arrays.asList("Studio diary", "Acoustic session")));
        View row = null;
        // Keeps the row whose texts contain the title; if several match, the last one wins.
        for (int i = 0; i < videos.getChildCount(); i++) {
            if (Device.texts(videos.getChildAt(i)).contains("Acoustic session")) row = videos.getChildAt(i);
        }
        row.findViewById(R.id.my_video_remove).performClick();
        // The latest dialog is the one opened by the remove click just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoveStreamDialog);
        // The delete button is clicked only once the dialog's window is attached.
        Device.waitFor(() -> dialog.getWindow().getDecorView().isAttachedToWindow());
        dialog.findViewById(R.id.remove_stream_delete).performClick();
        // The dialog closes at the click itself, before the server has answered.
        assertFalse(dialog.isShowing());
        // The row disappears only after the delete round trip, hence the wait, while the other
        // stream must stay.
        Device.waitFor(() -> !Device.texts(videos).contains("Acoustic session"));
        assertTrue(Device.texts(videos).contains("Studio diary"));
        assertEquals(View.GONE, me.getView().findViewById(R.id.me_page_my_videos_progress_bar).getVisibility());

        // Gone from the server too: entering it now answers "unavailable".
        EnterStreamData[] entered = new EnterStreamData[1];
        APICalls.requestEnterStream(device.session, null, RuntimeEnvironment.getApplication(), "seed-stream-2", device.queue,
                data -> entered[0] = data);
        Device.waitFor(() -> entered[0] != null);
        // Code 1 is the answer that the comment above calls unavailable, for the stream just
        // removed.
        assertEquals(1, entered[0].getCode());
    }
}
