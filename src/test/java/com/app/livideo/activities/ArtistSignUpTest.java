package com.app.livideo.activities;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.livideo.R;
import com.app.livideo.utils.Device;
import com.app.livideo.utils.Preferences;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import net.londatiga.android.instagram.Instagram;
import net.londatiga.android.instagram.InstagramUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.app.livideo.activities.FanSignUpTest.click;
import static com.app.livideo.activities.FanSignUpTest.dialogText;
import static com.app.livideo.activities.FanSignUpTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistSignUpTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        TwitterAuthClient.setNextSignIn(null, null);
        Instagram.setNextSignIn(null);
        device.stop();
    }

    @Test
    public void twitterArtistIsStoredWithItsChoicesAndTheSplashOpensTheMainMenu() throws Exception {
        TwitterAuthClient.setNextSignIn(4242L, "stagename");
        Map<String, String> stored = register(R.id.social_sign_up_twitter, "stagename", "12015550192",
                R.id.enter_category_yes_card_view, R.id.enter_money_paypal_button, false);
        assertEquals("4242", stored.get("SocialID"));
        assertEquals("twitter", stored.get("SocialType"));
        assertEquals("0", stored.get("isAllAges"));
        assertEquals("paypal", stored.get("PaymentArt"));

        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        Device.next(splash, NewMainMenu.class);
        // The new artist has no picture yet: Discover, on a screen that lays out every artist at once, still shows the
        // other artists.
        RuntimeEnvironment.setQualifiers("w2000dp-h6000dp");
        NewMainMenu menu = MainMenuTest.open(device);
        assertTrue(Device.texts(menu.findViewById(R.id.main_menu_content)).contains("Maya Stone"));
    }

    @Test
    public void instagramArtistIsStoredWithItsChoicesAndTheSplashOpensTheCameraFirst() throws Exception {
        InstagramUser user = new InstagramUser();
        user.id = "77123";
        user.username = "instaname";
        Instagram.setNextSignIn(user);
        Map<String, String> stored = register(R.id.social_sign_up_instagram, "instaname", "12015550193",
                R.id.enter_category_no_card_view, R.id.enter_money_check_button, true);
        assertEquals("77123", stored.get("SocialID"));
        assertEquals("instagram", stored.get("SocialType"));
        assertEquals("1", stored.get("isAllAges"));
        assertEquals("check", stored.get("PaymentArt"));

        Preferences.setPreference("lvCameraFirst", 1, RuntimeEnvironment.getApplication());
        SplashActivity splash = Device.launch(SplashActivity.class, null).get();
        ArtistRecordActivity record = Device.next(splash, ArtistRecordActivity.class);
        assertTrue(record.getIntent().getBooleanExtra("fromSplash", false));
    }

    /**
     * From GetStarted as a celebrity through the social sign-in and every screen, "comedy" as the category; refusing
     * Next on category and payout while nothing is chosen; with leaveWhileRegistering the payout screen is left before
     * the server answers. Answers what the server stored for the phone.
     */
    private Map<String, String> register(int socialButton, String socialName, String phone, int ratingCard,
                                         int payoutButton, boolean leaveWhileRegistering) throws Exception {
        GetStartedActivity start = Device.launch(GetStartedActivity.class, null).get();
        click(start, R.id.get_started_button);
        ViewerOrArtistActivity choice = Device.next(start, ViewerOrArtistActivity.class);
        click(choice, R.id.im_a_celebrity_button);
        ArtistSocialSignUp social = Device.next(choice, ArtistSocialSignUp.class);
        click(social, socialButton);
        EnterPhoneNumberActivity phoneScreen = Device.next(social, EnterPhoneNumberActivity.class);
        assertTrue(Device.texts(phoneScreen.getWindow().getDecorView()).contains("Welcome, " + socialName + "!"));
        EnterBirthdayActivity birthday = FanSignUpTest.fillIn(device, phoneScreen, phone, socialName + "@example.com",
                socialName + "Live", "password7");
        click(birthday, R.id.enter_bday_male_card_view);
        click(birthday, R.id.enter_bday_action_button);

        EnterCategoryActivity category = Device.next(birthday, EnterCategoryActivity.class);
        NumberPicker picker = (NumberPicker) category.findViewById(R.id.enter_category_number_picker);
        Device.waitFor(() -> picker.getVisibility() == View.VISIBLE);
        click(category, R.id.enter_category_action_button);
        assertEquals("You need to rate your content: is it for adults only?", dialogText());
        assertNull(shadowOf(category).getNextStartedActivity());
        picker.setValue(2);
        click(category, ratingCard);
        click(category, R.id.enter_category_action_button);

        EnterMoneyActivity money = Device.next(category, EnterMoneyActivity.class);
        click(money, R.id.enter_money_action_button);
        assertEquals("You need to choose one payout option", dialogText());
        click(money, payoutButton);
        synchronized (device.server) {
            click(money, R.id.enter_money_action_button);
            if (leaveWhileRegistering) InstrumentationRegistry.getInstrumentation().callActivityOnPause(money);
        }
        Intent next = started(money);
        assertEquals(EnterProfilePictureActivity.class.getName(), next.getComponent().getClassName());
        Device.launch(EnterProfilePictureActivity.class, next);

        Map<String, String> stored = device.server.getUserByPhone(phone);
        assertEquals("1", stored.get("isArtist"));
        assertEquals(socialName + "Live", stored.get("Displayname"));
        assertEquals("comedy", stored.get("ArtistType"));
        assertEquals(2, Preferences.getPreference("lvUserType", RuntimeEnvironment.getApplication(), -1));
        assertEquals(stored.get("UserID"), Preferences.getPreference("lvUserId", RuntimeEnvironment.getApplication(), ""));
        return stored;
    }
}
