/*
 * Tests SearchArtistActivity against the test server. setUp signs in a viewer, pauses frames,
 * launches the screen and waits until its list shows rows. type sets the search field and returns
 * the list's texts after Device.waitFor has let pending work run; tapMic taps the mic icon the
 * same way. The tests cover case-insensitive matching, the no-results view, speech input with and
 * without a recognizer, clearing pictures in reused rows, opening an artist page, and server
 * answers that arrive while the screen is paused.
 */
package com.app.livideo.activities;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.models.Artist;
import com.app.livideo.utils.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Device device;
    private ActivityController<SearchArtistActivity> screen;
    private SearchArtistActivity search;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        device.signIn("12015550110", "viewer10");
        Device.pauseFrames();
        screen = Device.launch(SearchArtistActivity.class, null);
        search = screen.get();
        // The screen is ready once the list has an adapter and at least one row.
        Device.waitFor(() -> list().getAdapter() != null && list().getChildCount() > 0);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private RecyclerView list() {
        return (RecyclerView) search.findViewById(R.id.search_artist_recyclerview);
    }

    private List<String> type(String text) throws Exception {
        ((EditText) search.findViewById(R.id.header_search)).setText(text);
        // An always-true condition lets the filtering caused by the new text run before the rows
        // are read.
        Device.waitFor(() -> true);
        return Device.texts(list());
    }

    private void tapMic() throws Exception {
        search.findViewById(R.id.header_right_icon).performClick();
        Device.waitFor(() -> true);
    }

    @Test
    public void typingPartOfANameListsThatArtistAndTheirStreamsOnly() throws Exception {
        // "mAy" matches "Maya Stone" despite the mixed case, and the list holds that artist
        // followed only by her streams.
        assertEquals(Arrays.asList("Maya Stone", "Studio diary", "Acoustic session"), type("mAy"));
        assertEquals(View.GONE, search.findViewById(R.id.search_artist_no_results).getVisibility());
    }

    @Test
    public void textThatMatchesNothingShowsNoResults() throws Exception {
        assertEquals(Collections.emptyList(), type("zzz"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_artist_no_results).getVisibility());
    }

    @Test
    public void spokenWordsFillTheFieldAndWithoutARecognizerItSays() throws Exception {
        tapMic();
        // The mic asks for a speech-recognition result; the returned word "rae" is then fed back
        // as the recognizer's answer.
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> words = new ArrayList<>(Collections.singletonList("rae"));
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, words));
        assertEquals("rae", ((EditText) search.findViewById(R.id.header_search)).getText().toString());
        Device.waitFor(() -> true);
        // Recognized words filter the list the same way typed text does.
        assertEquals(Arrays.asList("Runway Rae", "Fitting day"), Device.texts(list()));

        type("");
        // With activity checking on, starting an intent that no registered activity handles fails,
        // so tapping the mic now has no recognizer and shows the not-supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMic();
        assertEquals(search.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void artistWithoutPicturesDoesNotKeepThePictureOfTheArtistBefore() throws Exception {
        // A new artist, who has no picture yet.
        Intent nova = new Intent().putExtra("PHONE_NUMBER_KEY_INTENT", "12015550195").putExtra("DISPLAY_NAME_KEY_INTENT", "Nova")
                .putExtra("ARTIST_CATEGORY_KEY_INTENT", "music");
        // The code stays -1 until the registration callback runs, and the test waits for 0.
        int[] code = {-1};
        APICalls.requestBroadcasterSocialRegistration(null, null, RuntimeEnvironment.getApplication(), nova, device.queue, (c, id) -> code[0] = c);
        Device.waitFor(() -> code[0] == 0);
        // Clearing the cached search data makes the new screen fetch it again, so the newly
        // registered Nova is included.
        device.session.setSearchData(null);
        search = Device.launch(SearchArtistActivity.class, null).get();
        Device.waitFor(() -> list().getAdapter() != null && list().getChildCount() > 0);
        type("maya");
        // The first row's picture is loaded for Maya; after typing "nova" the same row shows Nova,
        // so the picture must be cleared rather than left over from Maya.
        ImageView picture = (ImageView) list().getChildAt(0).findViewById(R.id.artist_img);
        Device.waitFor(() -> picture.getDrawable() != null);
        assertEquals(Arrays.asList("Nova"), type("nova"));
        assertNull(picture.getDrawable());
        // The row's progress bar must be hidden as well, not left spinning for a picture that
        // never loads.
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.artist_progress_bar).getVisibility());
    }

    @Test
    public void tappingAnArtistOpensTheirPage() throws Exception {
        type("late");
        list().getChildAt(0).performClick();
        ArtistPageActivity page = Device.next(search, ArtistPageActivity.class);
        // The artist page gets the tapped artist as a serializable extra and -1 under "Activity".
        assertEquals("1.de.seedjoke", ((Artist) page.getIntent().getSerializableExtra("Artist")).getArtistId());
        assertEquals(-1, page.getIntent().getIntExtra("Activity", 0));
    }

    @Test
    public void answersThatComeWhileThePageIsPausedLeaveItUsable() throws Exception {
        device.session.setSearchData(null);
        // The first screen is paused before the second one is launched.
        screen.pause();
        synchronized (device.server) { // the search data is asked for, and the screen left, before the server answers
            screen = Device.launch(SearchArtistActivity.class, null);
            search = screen.get();
            screen.pause();
        }
        View blocker = search.findViewById(R.id.search_artist_touch_blocker);
        // The server's answer arrived while the screen was paused; it must still hide the touch
        // blocker and set the adapter so the screen is usable after resume.
        Device.waitFor(() -> blocker.getVisibility() == View.GONE && list().getAdapter() != null);
        screen.resume();
        assertEquals(Arrays.asList("Runway Rae", "Fitting day"), type("rae"));

        // Row 1 is "Fitting day"; tapping it shows the blocker while a request is pending, and
        // pausing before the answer must hide the blocker and start no activity.
        list().getChildAt(1).performClick();
        assertEquals(View.VISIBLE, blocker.getVisibility());
        screen.pause();
        Device.waitFor(() -> blocker.getVisibility() == View.GONE);
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
