/*
 * Robolectric tests of the main menu's settings drawer and the screens it opens, each signed in as
 * the MAYA artist in setUp. The tests click drawer items and follow each started activity with
 * Device.next. They check the stats figures and SMS and email invitations sent through a fake
 * contacts provider. They check report and help pages that load in WebViews and are fetched again
 * from the test server to confirm their content. They also check that logging out clears the
 * session, the stored preferences and the server's login for this device. shown idles the main
 * looper before taking the newest dialog, so each dialog click follows the click that opened it.
 */
package com.app.livideo.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.livideo.R;
import com.app.livideo.activities.BigDataViewer;
import com.app.livideo.activities.ContactsSelectionActivity;
import com.app.livideo.activities.GetStartedActivity;
import com.app.livideo.activities.MainMenuTest;
import com.app.livideo.activities.NewMainMenu;
import com.app.livideo.activities.NewSettingsActivity;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.activities.WebGeneratedActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.EmailForBigDataDialog;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings drawer of the main screen and the screens it opens, for the artist Maya Stone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * MAYA is the artist id used in the report URL and in the login request; MAYA_PHONE signs in
     * and finds the user on the server.
     */
    static final String MAYA = "1.de.seedmaya", MAYA_PHONE = "12015550102";
    private Device device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        // Every test starts signed in as this artist account.
        device.signIn(MAYA_PHONE, "artist02");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The device's address book, as the contacts provider serves its email and phone rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is name, email, phone; query picks column 1 or 2 from this order.
         */
        static final String[][] PEOPLE = {{"Ann", "ann@example.com", "+12015550120"}, {"Bob", "bob@example.com", "+12015550121"},
                {"Cid", "cid@example.com", "+12015550122"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One provider answers both kinds of query: the Email content URI gets emails, and any
            // other URI gets phone numbers.
            boolean email = uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
            // The columns come from the caller's projection; addRow throws unless that projection
            // has exactly two columns, name and value.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) cursor.addRow(new Object[]{person[0], email ? person[1] : person[2]});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods below change
         * nothing and return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String get(String url) throws Exception {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body makes next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Depth-first search returning the first WebView in child order; a leaf that is not a
     * ViewGroup skips the loop and yields null.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The screen shows the page at url, and the server serves it. */
    static void assertPage(Activity screen, String url, String text) throws Exception {
        // The WebView may only appear after layout, so it is awaited; then the last loaded URL is
        // compared and the same URL is fetched to confirm the server serves the text.
        Device.waitFor(() -> webView(screen.getWindow().getDecorView()) != null);
        assertEquals(url, shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(get(url).contains(text));
    }

    /** The dialog just opened, once it is on screen. */
    static Dialog shown() {
        // Idling runs the posted show of the dialog opened by the last click, so the latest dialog
        // is the right one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void choose(ContactsSelectionActivity screen, String name) {
        ListView list = (ListView) screen.findViewById(R.id.contacts_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Items print as the name and a newline, so the newline suffix keeps "Ann" from
            // matching a longer name; every matching row is clicked.
            if (list.getItemAtPosition(i).toString().startsWith(name + "\n")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    @Test
    public void artistStatsShowTheServersFigures() throws Exception {
        // Maya has one subscriber (Vera, 4.99 a month) and one view of her stream this month.
        EnterStreamData[] entered = new EnterStreamData[1];
        // The enter request is finished before the menu opens, so the stats the menu loads come
        // after it.
        APICalls.requestEnterStream(device.session, null, app, "seed-stream-2", device.queue, data -> entered[0] = data);
        Device.waitFor(() -> entered[0] != null);
        NewMainMenu menu = MainMenuTest.open(device);
        // fans_number turns visible only once the stats answer is in, so it serves as the signal
        // that all figures below are set.
        Device.waitFor(() -> menu.findViewById(R.id.fans_number).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bigdata_stats).getVisibility());
        // 0.17 × 30 = 5.10, which shows without cents as $5.
        assertEquals("$5", text(menu, R.id.earnings_number)); // 0.17 a day for 30 days
        assertEquals("1", text(menu, R.id.fans_number));
        assertEquals("1", text(menu, R.id.views_number));
        assertEquals("1 subscriptions in your category", text(menu, R.id.category_number));
        assertEquals("1 subscriptions on LiVideo", text(menu, R.id.livideo_number));
        assertEquals("music", text(menu, R.id.category_title));
    }

    @Test
    public void invitationGoesToTheChosenContacts() throws Exception {
        // Registers Contacts under the contacts authority, so the selection screens read PEOPLE
        // instead of an empty address book.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting these up front keeps permission prompts from stopping the selection screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.SEND_SMS);
        NewMainMenu menu = MainMenuTest.open(device);

        menu.findViewById(R.id.invite_friends).performClick();
        // The text choice of the invite dialog opens a selection of phone numbers.
        shown().findViewById(R.id.invite_text).performClick();
        ContactsSelectionActivity phones = Device.next(menu, ContactsSelectionActivity.class);
        choose(phones, "Bob");
        phones.findViewById(R.id.contacts_send).performClick();
        // The shadow keeps the last SMS; choosing Bob must address his number from PEOPLE.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+12015550121", sms.getDestinationAddress());
        assertEquals(app.getString(R.string.invite_message), sms.getText());
        // Sending finishes the selection screen.
        assertTrue(phones.isFinishing());

        // Lets the finished screen and the old dialog settle before the drawer item is clicked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.invite_friends).performClick();
        shown().findViewById(R.id.invite_email).performClick();
        ContactsSelectionActivity emails = Device.next(menu, ContactsSelectionActivity.class);
        // Two contacts chosen, in list order; the mailto data joins them with a comma.
        choose(emails, "Ann");
        choose(emails, "Cid");
        emails.findViewById(R.id.contacts_send).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, so it is unwrapped before
        // its action and data are checked.
        Intent mail = shadowOf(emails).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ann@example.com,cid@example.com", mail.getDataString());
        assertEquals(app.getString(R.string.invite_message), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullReportOpensInBigDataViewerByBothWaysIn() throws Exception {
        // Built from the test server's port and MAYA, so it matches the URL the viewer loads.
        String report = "http://localhost:" + device.server.getPort() + "/reports/" + MAYA + ".csv";
        NewMainMenu menu = MainMenuTest.open(device);
        menu.findViewById(R.id.full_stats_button).performClick();
        // With an email already stored, the button opens the viewer directly.
        assertPage(Device.next(menu, BigDataViewer.class), report, "SubscriptionCount_Count,1");

        // No email stored: the dialog asks for one, the server keeps it, then the report opens.
        device.session.getUser().setEmail("");
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.full_stats_button).performClick();
        Dialog dialog = shown();
        assertTrue(dialog instanceof EmailForBigDataDialog);
        ((EditText) dialog.findViewById(R.id.email_for_bigdata)).setText("maya.stone@example.com");
        dialog.findViewById(R.id.email_for_bigdata_ok).performClick();
        assertPage(Device.next(menu, BigDataViewer.class), report, "SubscriptionCount_Count,1");
        // The server holds the entered address for this phone, so the dialog sent it before the
        // report opened.
        assertEquals("maya.stone@example.com", device.server.getUserByPhone(MAYA_PHONE).get("Email"));

        // The menu is closed before the link comes: nothing opens, and nothing breaks.
        device.session.getUser().setEmail("maya.stone@example.com");
        // Reset, so the wait below sees the answer to this request and not an earlier one.
        device.session.getUser().hasReportSent = false;
        // The click and the destroy run inside the server's monitor, so any server code that locks
        // the same object cannot answer until the menu is destroyed.
        synchronized (device.server) {
            menu.findViewById(R.id.full_stats_button).performClick();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(menu);
        }
        // The flag set again shows the answer arrived after the destroy.
        Device.waitFor(() -> device.session.getUser().hasReportSent);
        // The answer reaching a destroyed menu starts no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void helpTermsPrivacyAndFaqOpenTheirPages() throws Exception {
        String base = "http://localhost:" + device.server.getPort();
        NewMainMenu menu = MainMenuTest.open(device);
        menu.findViewById(R.id.settings_tab).performClick();
        // The settings tab opens the help screen as a NewSettingsActivity.
        NewSettingsActivity help = Device.next(menu, NewSettingsActivity.class);
        help.findViewById(R.id.help_terms).performClick();
        // Terms and privacy each open a new NewSettingsActivity; only terms and FAQ carry
        // broadcaster=true for this artist.
        assertPage(Device.next(help, NewSettingsActivity.class), base + "/terms-service.php?app=true&broadcaster=true",
                "For broadcasters on LiVideo.");
        help.findViewById(R.id.help_privacy).performClick();
        assertPage(Device.next(help, NewSettingsActivity.class), base + "/privacy-policy.php?app=true", "What LiVideo keeps");
        help.findViewById(R.id.help_faq).performClick();
        // The FAQ loads in the help screen itself, so that screen is checked instead of a new one.
        assertPage(help, base + "/faq.php?app=true&broadcaster=true", "Questions broadcasters ask.");

        // Launched directly with these extras, the screen loads the terms URL without the
        // broadcaster flag, whatever the stored role.
        Intent viewerTerms = new Intent().putExtra("webType", 0).putExtra("lvUserType", 1);
        assertPage(Device.launch(WebGeneratedActivity.class, viewerTerms).get(), base + "/terms-service.php?app=true",
                "For viewers of LiVideo.");
    }

    @Test
    public void logOutReturnsToGetStartedWithNothingOfTheUserLeft() throws Exception {
        NewMainMenu menu = MainMenuTest.open(device);
        menu.findViewById(R.id.log_out).performClick();
        // Logging out finishes the menu and goes through Splash to GetStarted.
        assertTrue(menu.isFinishing());
        SplashActivity splash = Device.next(menu, SplashActivity.class);
        Device.next(splash, GetStartedActivity.class);
        // The user id clears asynchronously, hence the wait.
        Device.waitFor(() -> device.session.getUser().getUserID() == null);
        assertNull(device.session.getDiscoverData());
        // The -1 default comes back, so the stored role is gone; the user id likewise returns
        // null.
        assertEquals(-1, Preferences.getPreference("lvUserType", app, -1));
        assertNull(Preferences.getPreference("lvUserId", app, (String) null));

        // The server logged this device out: the stored id signs in no more.
        int[] code = {-1};
        APICalls.requestLoginUser(null, MAYA, Device.DEVICE_ID, app, device.session, device.queue, (c, user) -> code[0] = c);
        Device.waitFor(() -> code[0] != -1);
        // Code 2 is the refusal the comment above describes for the stored id.
        assertEquals(2, code[0]);
    }
}
