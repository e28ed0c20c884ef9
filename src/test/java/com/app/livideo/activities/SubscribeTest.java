/*
 * Checks the subscription step between an artist page and its chat for a signed-in fan, using
 * ArtistPageTest helpers to open the page and tap the chat preview. Each tap starts
 * PurchaseActivity, and its result dialog decides what comes next. On the free channel, success
 * leads on to ChatActivity. A paid artist fails until IabHelper is given a test purchase. After
 * each flow the test reads the artist's getIsHero, which is 1 once subscribed, and checks that a
 * later tap no longer asks for a subscription. The IabHelper test result is static, so tearDown
 * sets it back to null.
 */
package com.app.livideo.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.livideo.R;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.dialogs.SubscribeSuccessDialog;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.inappbilling.IabHelper;
import com.app.livideo.utils.inappbilling.Purchase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.app.livideo.activities.ArtistPageTest.artist;
import static com.app.livideo.activities.ArtistPageTest.open;
import static com.app.livideo.activities.ArtistPageTest.shown;
import static com.app.livideo.activities.ArtistPageTest.tapChatPreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A fan with no subscription (Finn) joins an artist's chat, which first asks them to subscribe. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    /**
     * Artist ids for open and artist: LIVIDEO subscribes without a purchase, while MAYA needs one.
     */
    static final String MAYA = "1.de.seedmaya", LIVIDEO = "1.de.5668d6b3f3171";
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        device.signIn("12015550111", "viewer11");
    }

    @After
    public void tearDown() throws Exception {
        IabHelper.setTestPurchaseResult(null);
        device.stop();
    }

    /** The dialog once its window is on the screen: a tap before its first frame finds no view to tap. */
    static Dialog shownDialog(Class<? extends Dialog> type) throws Exception {
        // All three conditions are read again from ShadowDialog on every poll, because a newer
        // dialog can replace the latest one while the wait is running.
        Device.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow());
        return ShadowDialog.getLatestDialog();
    }

    private static String nextStarted(ArtistPageActivity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        // Returns null when the page has started nothing. Each call takes one started intent off
        // the shadow, so two calls in a row can give different results.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void fanSubscribesToTheFreeLiVideoChannelAndThenJoinsTheChat() throws Exception {
        ArtistPageActivity page = open(device, LIVIDEO);
        tapChatPreview(page);
        PurchaseActivity purchase = Device.next(page, PurchaseActivity.class);
        shownDialog(SubscribeSuccessDialog.class).findViewById(R.id.subscribe_success_ok).performClick();
        // The purchase screen finishes after the OK tap, and only then is the chat start expected
        // from the page.
        Device.waitFor(purchase::isFinishing);
        Device.next(page, ChatActivity.class);
        assertEquals(1, artist(device, LIVIDEO).getIsHero());

        // A second tap on the same page goes straight to ChatActivity, with no PurchaseActivity in
        // between.
        tapChatPreview(page);
        assertEquals(ChatActivity.class.getName(), nextStarted(page));
    }

    @Test
    public void paidArtistIsSubscribedOnlyAfterAPurchase() throws Exception {
        ArtistPageActivity page = open(device, MAYA);
        tapChatPreview(page);
        PurchaseActivity purchase = Device.next(page, PurchaseActivity.class);
        // Without a test purchase result, billing reports failure: the message is the
        // purchase_failed string followed by " Billing unavailable".
        Dialog failed = shownDialog(CustomAlertDialog.class);
        assertEquals(purchase.getString(R.string.purchase_failed) + " Billing unavailable",
                ((TextView) failed.findViewById(R.id.custom_alert_message)).getText().toString());
        failed.findViewById(R.id.custom_alert_ok).performClick();
        Device.waitFor(purchase::isFinishing);
        // After the failed purchase the page starts nothing and the subscription flag stays 0.
        assertNull(nextStarted(page));
        assertEquals(0, artist(device, MAYA).getIsHero());

        // From here IabHelper hands back a purchase with this token, so the same tap flow now
        // succeeds.
        IabHelper.setTestPurchaseResult(new Purchase("play-token-1"));
        tapChatPreview(page);
        PurchaseActivity paid = Device.next(page, PurchaseActivity.class);
        shownDialog(SubscribeSuccessDialog.class).findViewById(R.id.subscribe_success_ok).performClick();
        Device.waitFor(paid::isFinishing);
        assertEquals(ChatActivity.class.getName(), nextStarted(page));
        assertEquals(1, artist(device, MAYA).getIsHero());

        // Back from the chat, the timeline's card shows the subscription and offers no second one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        View decor = page.getWindow().getDecorView();
        Device.waitFor(() -> shown(decor, R.id.time_line_full_access_text_view) != null && page.getString(R.string.full_access)
                .equals(((TextView) shown(decor, R.id.time_line_full_access_text_view)).getText().toString()));
        // For a subscribed artist, tapping the card shows how to unsubscribe instead of starting
        // another purchase, as the null next intent confirms.
        shown(decor, R.id.time_line_full_access_card_view).performClick();
        Dialog howTo = shownDialog(CustomAlertDialog.class);
        assertEquals(page.getString(R.string.how_to_unsubscribe), ((TextView) howTo.findViewById(R.id.custom_alert_message)).getText().toString());
        assertNull(nextStarted(page));
    }
}
