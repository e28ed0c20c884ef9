package com.app.livideo.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.dialogs.SubscribeSuccessDialog;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.inappbilling.IabHelper;
import com.app.livideo.utils.inappbilling.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

import static com.app.livideo.activities.ArtistPageTest.artist;
import static com.app.livideo.activities.ArtistPageTest.open;
import static com.app.livideo.activities.ArtistPageTest.tapChatPreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A fan with no subscription (Finn) joins an artist's chat, which first asks them to subscribe. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    static final String MAYA = "1.de.seedmaya", RAE = "1.de.seedrun";
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        device.signIn("12015550111", "viewer11");
    }

    @After
    public void tearDown() throws Exception {
        IabHelper.setTestPurchaseResult(null);
        debugBuild(true);
        device.stop();
    }

    /** Plays the release build (BuildConfig.DEBUG false), in which only the store makes a paid subscription. */
    private static void debugBuild(boolean debug) throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Field field = BuildConfig.class.getField("DEBUG");
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), debug);
    }

    /** The dialog once its window is on the screen: a tap before its first frame finds no view to tap. */
    static Dialog shownDialog(Class<? extends Dialog> type) throws Exception {
        Device.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow());
        return ShadowDialog.getLatestDialog();
    }

    private static String nextStarted(ArtistPageActivity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void fanSubscribesToAFreeArtistAndThenJoinsTheChat() throws Exception {
        ArtistPageActivity page = open(device, RAE);
        tapChatPreview(page);
        PurchaseActivity purchase = Device.next(page, PurchaseActivity.class);
        shownDialog(SubscribeSuccessDialog.class).findViewById(R.id.subscribe_success_ok).performClick();
        Device.waitFor(purchase::isFinishing);
        Device.next(page, ChatActivity.class);
        assertEquals(1, artist(device, RAE).getIsHero());

        tapChatPreview(page);
        assertEquals(ChatActivity.class.getName(), nextStarted(page));
    }

    @Test
    public void debugBuildsFreePathCannotSubscribeToAPaidArtist() throws Exception {
        ArtistPageActivity page = open(device, MAYA);
        tapChatPreview(page);
        PurchaseActivity purchase = Device.next(page, PurchaseActivity.class);
        Device.waitFor(purchase::isFinishing);
        assertEquals(purchase.getString(R.string.retry_later), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(page));
        assertEquals(0, artist(device, MAYA).getIsHero());
    }

    @Test
    public void paidArtistIsSubscribedOnlyAfterAPurchase() throws Exception {
        debugBuild(false);
        ArtistPageActivity page = open(device, MAYA);
        tapChatPreview(page);
        PurchaseActivity purchase = Device.next(page, PurchaseActivity.class);
        Dialog failed = shownDialog(CustomAlertDialog.class);
        assertEquals(purchase.getString(R.string.purchase_failed) + " Billing unavailable",
                ((TextView) failed.findViewById(R.id.custom_alert_message)).getText().toString());
        failed.findViewById(R.id.custom_alert_ok).performClick();
        Device.waitFor(purchase::isFinishing);
        assertNull(nextStarted(page));
        assertEquals(0, artist(device, MAYA).getIsHero());

        IabHelper.setTestPurchaseResult(new Purchase("play-token-1"));
        tapChatPreview(page);
        PurchaseActivity paid = Device.next(page, PurchaseActivity.class);
        shownDialog(SubscribeSuccessDialog.class).findViewById(R.id.subscribe_success_ok).performClick();
        Device.waitFor(paid::isFinishing);
        assertEquals(ChatActivity.class.getName(), nextStarted(page));
        assertEquals(1, artist(device, MAYA).getIsHero());
    }
}
