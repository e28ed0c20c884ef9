/*
 * Runs ChatActivity against the server and a second LVSession from device.otherUser. It checks
 * that messages arrive once and in order through a 2 s poll, that tapping the top message loads
 * older ones, that a flag reaches the server, and that a guest cannot send. The list under test is
 * the current artist's chat message list in device.session: shown reads it, and waitFor waits for
 * an exact count. Polling is driven by hand, as poll advances the main looper in 2 s steps and
 * gives network answers time to arrive. openChat fetches the artist first and passes it in the
 * intent under the key "Artist".
 */
package com.app.livideo.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.livideo.R;
import com.app.livideo.activities.ChatActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.User;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String MAYA = "1.de.seedmaya";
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

    @Test
    public void twoUsersSeeEachOthersMessagesOnceAndInOrder() throws Exception {
        device.signIn("12015550110", "viewer10");
        ChatActivity chat = openChat();
        waitFor(3);
        poll(3); // several polls with nothing new: still one polling chain
        LVSession maya = device.otherUser("12015550102", "artist02");
        send(maya, "Tonight at nine");
        poll(1);
        // The other user's message comes in with the next poll, bringing the list to 4.
        waitFor(4);

        EditText field = chat.findViewById(R.id.chat_edit_msg);
        field.setText("See you there");
        chat.findViewById(R.id.chat_send_msg_button).performClick();
        waitFor(5);
        poll(3);
        // Three more polls after the viewer's own message still leave 5, so neither the send
        // answer nor later polls add a duplicate.
        assertEquals(5, shown().size());
        assertEquals("Tonight at nine", shown().get(3).getMessage());
        assertEquals("See you there", shown().get(4).getMessage());
        assertTrue(Device.texts(chat.getWindow().getDecorView()).contains("See you there"));

        // The other user's fetch is newest first, so the viewer's reply comes before the artist's
        // message; "70" is the limit.
        List<ArtistChatMessage> mayaSees = fetch(maya, "70");
        assertEquals("See you there", mayaSees.get(0).getMessage());
        assertEquals("Tonight at nine", mayaSees.get(1).getMessage());
        assertEquals(5, mayaSees.size());

        // A send answered once the user has left the chat: polling stays stopped.
        field.setText("Bye");
        // The click and the pause run with no idling of the main looper in between, so the send's
        // answer is handled only after the activity has paused.
        synchronized (device.server) {
            chat.findViewById(R.id.chat_send_msg_button).performClick();
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        }
        // The message sent before leaving still lands, making 6, but the other user's later
        // message is not polled in.
        waitFor(6);
        send(maya, "Still there?");
        poll(2);
        assertEquals(6, shown().size());
    }

    @Test
    public void tappingTheTopMessageLoadsOlderOnes() throws Exception {
        LVSession maya = device.otherUser("12015550102", "artist02");
        for (int i = 1; i <= 72; i++) send(maya, "Line " + i);
        device.signIn("12015550110", "viewer10");
        ChatActivity chat = openChat();
        waitFor(70);
        assertEquals("Line 3", shown().get(0).getMessage());

        RecyclerView list = chat.findViewById(R.id.viewer_artist_chat_recycler_view);
        list.scrollToPosition(0);
        // The view holder at position 0 exists only after a layout pass, which idling the looper
        // for 100 ms lets run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(75);
        assertEquals("Hi everyone, new song tonight!", shown().get(0).getMessage());
        assertEquals("Line 72", shown().get(74).getMessage());
    }

    @Test
    public void aLongPressedMessageIsFlaggedOnTheServerAndOnlyATakenFlagIsThanked() throws Exception {
        device.signIn("12015550110", "viewer10");
        ChatActivity chat = openChat();
        waitFor(3);
        RecyclerView list = chat.findViewById(R.id.viewer_artist_chat_recycler_view);
        // Long-pressing the image in row 2 opens the flag dialog, whose report button sends the
        // flag for that message.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chatLeftImage).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flag_chat_message_report).performClick();
        String flagged = shown().get(2).getMessageId();
        // The server's /flags page must hold exactly this one message id once trimmed.
        Device.waitFor(() -> get("/flags").trim().equals(flagged));
        Device.waitFor(() -> app.getString(R.string.flag_chat_message_sent).equals(ShadowToast.getTextOfLatestToast()));

        device.server.stop(); // a report the server does not take gets no thanks
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chatLeftImage).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flag_chat_message_report).performClick();
        Device.waitFor(() -> app.getString(R.string.an_error_string).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestRestoredOnOpeningGetsPolledMessagesButCannotSend() throws Exception {
        // User type 3 is stored with no signed-in user; the chat restores this as a guest, as the
        // role check below confirms.
        Preferences.setPreference("lvUserType", 3, app);
        ChatActivity chat = openChat(); // no session user: the chat re-caches the guest first
        waitFor(3);
        assertEquals(User.UserRole.GUEST, device.session.getUser().getUserRole());
        LVSession maya = device.otherUser("12015550102", "artist02");
        send(maya, "Welcome, guests");
        poll(1);
        waitFor(4);

        EditText field = chat.findViewById(R.id.chat_edit_msg);
        field.setText("Let me in");
        chat.findViewById(R.id.chat_send_msg_button).performClick();
        poll(2);
        // The text stays in the field and the list stays at 4, so the guest's message was not
        // sent; the other user's fetch still shows its own message as the newest.
        assertEquals("Let me in", field.getText().toString());
        assertEquals(4, shown().size());
        assertEquals("Welcome, guests", fetch(maya, "70").get(0).getMessage());
    }

    private ChatActivity openChat() throws Exception {
        final Artist[] artist = new Artist[1];
        APICalls.requestArtistInfo(MAYA, null, app, device.session, device.queue, (ok, a) -> artist[0] = a);
        // ChatActivity receives the artist through its intent, so the fetch must finish before the
        // launch.
        Device.waitFor(() -> artist[0] != null);
        return Device.launch(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("Artist", artist[0])).get();
    }

    private List<ArtistChatMessage> shown() {
        return device.session.getCurrentArtist().getChatMessageList();
    }

    private void waitFor(int count) throws Exception {
        // The count must be exact, so a duplicate that pushes the list past the count can never
        // satisfy the wait; shown() is checked for null first.
        Device.waitFor(() -> shown() != null && shown().size() == count);
    }

    /** Lets the 2 s poll tick run the given number of times, each with its answer. */
    private void poll(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // idleFor moves the paused looper's clock 2 s so the poll tick fires. The sleep gives
            // the request time to be answered, and the second idle runs the callback it posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void send(LVSession session, String message) throws Exception {
        final boolean[] sent = {false};
        // The message is sent with the given session, so it belongs to that user; the wait ends
        // only on a true answer.
        APICalls.requestSendChatMessage(null, app, MAYA, message, session, device.queue, ok -> sent[0] = ok);
        Device.waitFor(() -> sent[0]);
    }

    private List<ArtistChatMessage> fetch(LVSession session, String limit) throws Exception {
        final List<ArtistChatMessage> messages = new ArrayList<>();
        final boolean[] done = {false};
        // Starting from "0" with the given limit returns the newest messages first.
        APICalls.requestChatMsgs(null, app, MAYA, "0", limit, session, device.queue, m -> { messages.addAll(m); done[0] = true; });
        Device.waitFor(() -> done[0]);
        return messages;
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:" + device.server.getPort() + path).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body gives "".
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }
}
