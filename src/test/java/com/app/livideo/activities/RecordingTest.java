/*
 * Tests an artist's recording flow: ArtistRecordActivity, then the review screen, then
 * VideoRecordActivity, then the S3UploadService upload, and last the artist page on the server.
 * The Recording helper walks that launch chain for one record type, and toggle starts or stops
 * recording with a tap. uploadStartedBy picks the upload intent out of the services a screen
 * started. Tests that upload fill the video file through recorded, run the service, and poll
 * artistStreams until the stream id appears; pushed and thumbnailMade check the service's
 * notification and log. Other tests cover going live, stops caused by back or a phone call, an
 * unreachable server, and two uploads handled by one service instance.
 */
package com.app.livideo.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.models.Stream;
import com.app.livideo.services.S3UploadService;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private Device device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Every test here runs signed in as the same artist account.
        device.signIn("12015550104", "artist04");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void scheduledAndOpenMicVideosBecomeTheArtistsStreams() throws Exception {
        // The whole flow runs once for the scheduled type and once for open mic; the title
        // includes the view id, so the two headlines differ.
        for (int type : new int[]{R.id.artist_record_scheduled, R.id.artist_record_open_mic}) {
            Recording recording = new Recording(type, "Night session " + type);
            // The first tap starts recording, which must set the recordingStatus preference and
            // show the recording status text.
            click(recording.toggle());
            assertTrue(Preferences.getPreference("recordingStatus", app, false));
            assertEquals(app.getString(R.string.record_status_recording), recording.status());
            click(recording.toggle());

            // Stopping finishes the record screen with RESULT_OK; handing that result to the
            // review screen must finish it as well.
            assertTrue(recording.screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(recording.screen).getResultCode());
            shadowOf(recording.review).receiveResult(recording.intent, Activity.RESULT_OK, null);
            assertTrue(recording.review.isFinishing());

            // The stopped record screen started the upload; its S3 file name is the stream id that
            // is later looked up on the artist page.
            Intent upload = uploadStartedBy(recording.screen);
            String name = upload.getStringExtra(S3UploadService.EXTRA_FILENAME_ON_S3);
            // The file the upload will send is filled with bytes first, because the shadow media
            // recorder wrote nothing.
            recorded((File) upload.getSerializableExtra(S3UploadService.EXTRA_LOCAL_FILE));
            ServiceController<S3UploadService> service = Robolectric.buildService(S3UploadService.class, upload).create().startCommand(0, 1);

            long end = System.currentTimeMillis() + 60000;
            while (!artistStreams().containsKey(name)) {
                assertTrue("not listed", System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
            // The server keeps the title typed on the review screen as the stream's headline.
            assertEquals("Night session " + type, artistStreams().get(name));
            // Both the push notification and a successful thumbnail response must follow the
            // upload.
            Device.waitFor(() -> pushed(service, "Night session " + type) && thumbnailMade());
            // Clearing the log stops the next iteration's thumbnailMade from matching this
            // iteration's log line.
            ShadowLog.clear();
        }
    }

    @Test
    public void goLiveSessionStartsAndStops() throws Exception {
        // The expected live status text is formatted with this server address.
        String server = "rtmp://localhost/live_debug/"; // no streamer setting: the app's server host
        Recording live = new Recording(R.id.artist_record_go_live, "Live");

        click(live.toggle());
        assertEquals(app.getString(R.string.record_status_live, server), live.status());
        assertTrue(Preferences.getPreference("goLiveStatus", app, false));
        // Back is ignored while a live session runs, so the screen must not be finishing.
        live.screen.onBackPressed(); // ignored while live
        assertFalse(live.screen.isFinishing());

        click(live.toggle());
        assertFalse(Preferences.getPreference("recordingStatus", app, false));
        assertEquals(Activity.RESULT_OK, shadowOf(live.screen).getResultCode());
        // A live session's upload is started with push-on-upload-completed set to true.
        assertTrue(uploadStartedBy(live.screen).getBooleanExtra(S3UploadService.EXTRA_PUSH_ON_UPLOAD_COMPLETED, false));
    }

    @Test
    public void backAndAPhoneCallStopARecordingWithoutUploadingIt() throws Exception {
        Recording openMic = new Recording(R.id.artist_record_open_mic, "Mic");
        click(openMic.toggle());
        // Back during an open-mic recording stops it, and nothing is uploaded.
        openMic.screen.onBackPressed();
        openMic.assertStoppedWithoutUpload();

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pass records, then lets the phone ring; ringing alone must leave the recording on,
        // going off-hook must stop it, and the line is set back to idle before the next pass.
        for (int call = 0; call < 2; call++) {
            // The second call reaches only the screen recording then, not the finished one.
            Recording scheduled = new Recording(R.id.artist_record_scheduled, "Call " + call);
            click(scheduled.toggle());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            assertTrue(Preferences.getPreference("recordingStatus", app, false));
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            scheduled.assertStoppedWithoutUpload();
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        }
    }

    @Test
    public void aFailedVideoUploadLetsTheDeviceSleepAndStops() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so every request to this server URL fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("livideo.server.url", "http://localhost:" + closed.getLocalPort());
        File video = recorded(new File(app.getFilesDir(), "failed.mov"));
        Intent upload = new Intent(app, S3UploadService.class)
                .putExtra(S3UploadService.EXTRA_LOCAL_FILE, video)
                .putExtra(S3UploadService.EXTRA_FILENAME_ON_S3, "failed")
                .putExtra(S3UploadService.EXTRA_STREAM_TITLE, "Lost")
                .putExtra(S3UploadService.EXTRA_PUSH_ON_UPLOAD_COMPLETED, true);
        ServiceController<S3UploadService> service = Robolectric.buildService(S3UploadService.class, upload).create().startCommand(0, 1);

        // After the failure the service stops itself; the wake lock must be released and the last
        // foreground notification must carry the failed title.
        Device.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification failed = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_upload_video_title_failed), failed.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void twoVideosUploadedByOneServiceBothBecomeStreams() throws Exception {
        // Both are started before either has finished, so one service instance uploads both.
        S3UploadService service = Robolectric.buildService(S3UploadService.class).create().get();
        List<String> names = Arrays.asList("first-video", "second-video");
        for (String name : names) {
            service.onStartCommand(new Intent(app, S3UploadService.class)
                    .putExtra(S3UploadService.EXTRA_LOCAL_FILE, recorded(new File(app.getFilesDir(), name + ".mov")))
                    .putExtra(S3UploadService.EXTRA_FILENAME_ON_S3, name)
                    .putExtra(S3UploadService.EXTRA_STREAM_TITLE, name)
                    .putExtra(S3UploadService.EXTRA_PUSH_ON_UPLOAD_COMPLETED, true), 0, names.indexOf(name) + 1);
        }
        long end = System.currentTimeMillis() + 60000;
        while (!artistStreams().keySet().containsAll(names)) {
            assertTrue("not listed", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    /** ArtistRecordActivity, the chosen type's review screen with a title, and the record screen it opens for a result. */
    private class Recording {
        /**
         * The review screen that opened the record screen; tests deliver the record screen's
         * result to it.
         */
        final OpenMicReviewActivity review;
        /**
         * The intent the review screen started, used as the request when its result is delivered.
         */
        final Intent intent;
        /**
         * Kept so assertStoppedWithoutUpload can take the record screen through pause, stop and
         * destroy.
         */
        final ActivityController<VideoRecordActivity> controller;
        final VideoRecordActivity screen;

        Recording(int type, String title) throws Exception {
            ArtistRecordActivity start = Device.launch(ArtistRecordActivity.class, null).get();
            // Tapping the type button opens the review screen; the title is typed there before
            // start is tapped.
            click(start.findViewById(type));
            review = Device.next(start, OpenMicReviewActivity.class);
            ((EditText) review.findViewById(R.id.artist_record_view_title)).setText(title);
            click(review.findViewById(R.id.artist_record_view_start));
            intent = shadowOf(review).getNextStartedActivity();
            assertEquals(VideoRecordActivity.class.getName(), intent.getComponent().getClassName());
            // setup() creates, starts and resumes the record screen, since Robolectric does not
            // launch the started activity by itself.
            controller = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
            screen = controller.get();
        }

        View toggle() {
            return screen.findViewById(R.id.record_toggle);
        }

        String status() {
            return ((TextView) screen.findViewById(R.id.record_status)).getText().toString();
        }

        /** Stopped and closing with nothing handed to the upload; then Android ends the screen. */
        void assertStoppedWithoutUpload() {
            // A stopped recording clears recordingStatus and shows the ready status text.
            assertFalse(Preferences.getPreference("recordingStatus", app, false));
            assertEquals(app.getString(R.string.record_status_ready), status());
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
            assertNull(uploadStartedBy(screen));
            // Destroying the screen keeps it from reacting to the next pass's call states, which
            // the call loop in the phone-call test depends on.
            controller.pause().stop().destroy();
        }
    }

    private static void click(View view) {
        view.performClick();
        // Runs every task posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent uploadStartedBy(Activity activity) {
        // Each call consumes the started-service intents it reads, so intents for other services
        // are dropped and a second call sees only newer starts.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(S3UploadService.class.getName())) return started;
        }
        return null;
    }

    /** Robolectric's media recorder writes nothing: the device's part writes the recorded video where it was told to. */
    private static File recorded(File video) throws Exception {
        // FileOutputStream creates or truncates the file, and 64 KiB of zero bytes are written
        // into it.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64 * 1024]);
        }
        return video;
    }

    /** The streams on the signed-in artist's page: id to headline. */
    private Map<String, String> artistStreams() throws Exception {
        final Map<String, String> streams = new HashMap<>();
        final boolean[] done = {false};
        // The artist page's timeline mixes item types; only Stream items are kept, keyed by stream
        // id with their headline as the value.
        APICalls.requestArtistPage(device.session.getUser().getUserID(), null, app, device.session, device.queue, (ok, page) -> {
            for (Object item : page.getTimeLines()) if (item instanceof Stream) streams.put(((Stream) item).getStreamId(), ((Stream) item).getHeadline());
            done[0] = true;
        });
        // The done flag is a one-element array so the callback can set it, and waitFor blocks
        // until the page has been read.
        Device.waitFor(() -> done[0]);
        return streams;
    }

    private static boolean pushed(ServiceController<S3UploadService> service, String title) {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Null until the service posts a foreground notification; after that, its info text must
        // read exactly "<title> has been pushed!".
        return notification != null && (title + " has been pushed!").equals(notification.extras.getString(Notification.EXTRA_INFO_TEXT));
    }

    /** The service logs the server's answer to the thumbnail request. */
    private static boolean thumbnailMade() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches only a response log line whose JSON body contains "Code":0, so a thumbnail
            // answer with any other code does not count.
            if (item.msg.startsWith("requestCreateThumbnail - response: ") && item.msg.contains("\"Code\":0")) return true;
        }
        return false;
    }
}
