package com.app.livideo.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.livideo.R;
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

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FanSignUpTest {
    /**
     * Made fresh for each test, so no server state or session carries over from one test to the
     * next.
     */
    private Device device;

    @Before
    public void setUp() throws Exception {
        // This must run before any activity is launched, because it resets the click flag and
        // caching statics and points the app at a new server.
        device = Device.start();
    }

    @After
    public void tearDown() {
        // Stops the server and detaches every window this test created, so no screen of this test
        // draws into the next one.
        device.stop();
    }

    @Test
    public void newFanRegistersFromGetStartedAndSignsInAgain() throws Exception {
        GetStartedActivity start = Device.launch(GetStartedActivity.class, null).get();
        click(start, R.id.get_started_button);
        ViewerOrArtistActivity choice = Device.next(start, ViewerOrArtistActivity.class);
        click(choice, R.id.im_a_fan_button);
        EnterPhoneNumberActivity phoneScreen = Device.next(choice, EnterPhoneNumberActivity.class);
        // The phone is passed without "+" because fillIn adds it when typing, and device.sms looks
        // the code up by digits alone.
        EnterBirthdayActivity birthday = fillIn(device, phoneScreen, "390612345678", "fan@example.com", "NewFan", "password7");
        assertEquals("7", birthday.getIntent().getStringExtra("Activity"));

        // A gender has to be chosen before the action button is pressed; otherwise the screen
        // shows the gender dialog that the birthday test checks.
        click(birthday, R.id.enter_bday_female_card_view);
        click(birthday, R.id.enter_bday_action_button);
        // started waits because the registration request is answered on the main looper some time
        // after the click.
        Intent next = started(birthday);
        assertEquals(EnterProfilePictureActivity.class.getName(), next.getComponent().getClassName());
        // With CLEAR_TASK set and the birthday screen finishing, back navigation cannot return to
        // the sign-up screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(birthday.isFinishing());
        Device.launch(EnterProfilePictureActivity.class, next);

        // The server stores every field as a string, so the fan flag reads "0" and the gender is
        // lowercase.
        Map<String, String> stored = device.server.getUserByPhone("390612345678");
        assertEquals("0", stored.get("isArtist"));
        assertEquals("NewFan", stored.get("Displayname"));
        assertEquals("fan@example.com", stored.get("Email"));
        assertEquals("female", stored.get("gender"));
        // The value 1 is the viewer type that Device.signIn also writes; the default of -1 makes a
        // missing preference fail the check.
        assertEquals(1, Preferences.getPreference("lvUserType", RuntimeEnvironment.getApplication(), -1));
        assertEquals(stored.get("UserID"), Preferences.getPreference("lvUserId", RuntimeEnvironment.getApplication(), ""));

        // Signing in again: the Italian number keeps its leading zero.
        SignInActivity signIn = Device.launch(SignInActivity.class, null).get();
        // The number is typed with "+" here, whereas the server and sms lookups use digits only.
        type(signIn, R.id.phone, "+390612345678");
        type(signIn, R.id.login_password, "password7");
        click(signIn, R.id.login_button);
        // Reaching NewMainMenu shows the sign-in succeeded, and the session's user must be the one
        // that was just created.
        Device.next(signIn, NewMainMenu.class);
        assertEquals(stored.get("UserID"), device.session.getUser().getUserID());
    }

    @Test
    public void phoneScreenRefusesInvalidAndTakenNumbers() throws Exception {
        EnterPhoneNumberActivity screen = Device.launch(EnterPhoneNumberActivity.class,
                new Intent().putExtra("IS_USER_INTENT", true)).get();
        waitForCountries(screen);
        // This number is refused locally, so the error appears without waiting for the server.
        type(screen, R.id.enter_phone_edittext, "+1201555");
        assertEquals("Invalid phone number", error(screen, R.id.enter_phone_error_text));
        // The click must not start anything; the final assertNull covers both clicks, because any
        // started intent would still be queued.
        click(screen, R.id.enter_phone_send_button);
        type(screen, R.id.enter_phone_edittext, "+12015550110");
        // The progress bar shows while the server checks the number, so the error is read only
        // once the bar is gone.
        waitGone(screen, R.id.enter_phone_progress_bar);
        assertEquals("This phone number is already registered", error(screen, R.id.enter_phone_error_text));
        click(screen, R.id.enter_phone_send_button);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void codeScreenRefusesAWrongCode() throws Exception {
        VerifyCodeActivity screen = Device.launch(VerifyCodeActivity.class,
                new Intent().putExtra("PHONE_NUMBER_KEY_INTENT", "+12015550191")).get();
        Device.waitFor(() -> device.sms("12015550191") != null);
        // Adds one and wraps at 10000, so the result always differs from the real code and keeps
        // four digits: "0412" becomes "0413" and "9999" becomes "0000".
        String wrong = String.format("%04d", (Integer.parseInt(device.sms("12015550191")) + 1) % 10000);
        type(screen, R.id.enter_value_edittext, wrong);
        click(screen, R.id.enter_value_action_button);
        // The check is answered asynchronously, so the error text appears only after a wait.
        Device.waitFor(() -> error(screen, R.id.enter_value_error_text) != null);
        assertEquals("That code is not right", error(screen, R.id.enter_value_error_text));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emailScreenRefusesMalformedAndTakenAddresses() throws Exception {
        EnterEmailActivity screen = Device.launch(EnterEmailActivity.class,
                new Intent().putExtra("DEVICE_ID_KEY_INTENT", Device.DEVICE_ID)).get();
        // With no "@", the address is refused locally and immediately.
        type(screen, R.id.enter_value_edittext, "maya.livideo.example");
        assertEquals("Please enter a valid email", error(screen, R.id.enter_value_error_text));
        type(screen, R.id.enter_value_edittext, "free@livideo.example");
        ImageView icon = (ImageView) screen.findViewById(R.id.enter_value_icon);
        // The icon switches to ic_email_on only once the server reports the address as free.
        Device.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_email_on);
        type(screen, R.id.enter_value_edittext, "maya@livideo.example");
        click(screen, R.id.enter_value_action_button); // before the server has answered for the edited address
        // Even though the previous address was accepted, the new one has no answer yet, so nothing
        // may start.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Device.waitFor(() -> "This email is already in use".equals(error(screen, R.id.enter_value_error_text)));
        click(screen, R.id.enter_value_action_button);
        // Clicking on a taken address shows a toast instead of moving on.
        assertEquals(screen.getString(R.string.email_registration_email), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void displayNameScreenRefusesSpacesLongAndTakenNames() throws Exception {
        EnterDisplayNameActivity screen = Device.launch(EnterDisplayNameActivity.class,
                new Intent().putExtra("DEVICE_ID_KEY_INTENT", Device.DEVICE_ID)).get();
        type(screen, R.id.enter_value_edittext, "NewFan");
        // The spaced name must keep its own error when the late answer for "NewFan" arrives; the
        // touch blocker going away marks the end of the pending check.
        type(screen, R.id.enter_value_edittext, "New Fan"); // while the server still checks "NewFan"
        waitGone(screen, R.id.enter_value_touch_blocker);
        assertEquals("Up to 25 characters, no spaces", error(screen, R.id.enter_value_error_text));
        // Twenty-six letters, one over the 25 allowed.
        type(screen, R.id.enter_value_edittext, "abcdefghijklmnopqrstuvwxyz");
        assertEquals("Display name is too long (25 characters at most)", error(screen, R.id.enter_value_error_text));
        type(screen, R.id.enter_value_edittext, "LiVideo");
        waitGone(screen, R.id.enter_value_touch_blocker);
        assertEquals("This display name is already taken", error(screen, R.id.enter_value_error_text));
        click(screen, R.id.enter_value_action_button);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void passwordScreenRefusesSpacesAndShortPasswords() throws Exception {
        EnterPasswordActivity screen = Device.launch(EnterPasswordActivity.class,
                new Intent().putExtra("DISPLAY_NAME_KEY_INTENT", "NewFan")).get();
        // The hint is visible before anything is typed.
        assertTrue(Device.texts(screen.getWindow().getDecorView()).contains("At least 7 characters, no spaces"));
        type(screen, R.id.enter_value_edittext, "pass word");
        assertEquals("No spaces allowed", error(screen, R.id.enter_value_error_text));
        click(screen, R.id.enter_value_action_button);
        type(screen, R.id.enter_value_edittext, "pass");
        // Four characters show no error while typing, yet the click that follows must still not
        // advance, because the minimum is seven.
        assertNull(error(screen, R.id.enter_value_error_text));
        click(screen, R.id.enter_value_action_button);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void birthdayScreenRefusesUnderThirteenAndNoGender() throws Exception {
        EnterBirthdayActivity screen = Device.launch(EnterBirthdayActivity.class, new Intent()).get();
        NumberPicker picker = (NumberPicker) screen.findViewById(R.id.enter_bday_number_picker);
        // Value 0 brings up the under-13 refusal and value 4 passes the age check; the test
        // depends on nothing more about these values.
        picker.setValue(0);
        click(screen, R.id.enter_bday_male_card_view);
        click(screen, R.id.enter_bday_action_button);
        assertEquals("Sorry, ages 7 - 12 are not eligible for LiVideo", dialogText());
        picker.setValue(4);
        // This second click on the male card leaves no gender selected, so the age now passes and
        // the gender check refuses.
        click(screen, R.id.enter_bday_male_card_view);
        click(screen, R.id.enter_bday_action_button);
        assertEquals("You need to select a gender", dialogText());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Types the phone, the code sent to it, email, display name and password; answers the birthday screen. */
    static EnterBirthdayActivity fillIn(Device device, EnterPhoneNumberActivity phoneScreen, String phone, String email,
                                        String name, String password) throws Exception {
        // Every step waits for the server's answer before clicking, because the email test shows
        // that a click made before the answer does not advance.
        waitForCountries(phoneScreen);
        type(phoneScreen, R.id.enter_phone_edittext, "+" + phone);
        waitGone(phoneScreen, R.id.enter_phone_progress_bar);
        click(phoneScreen, R.id.enter_phone_send_button);
        VerifyCodeActivity verify = Device.next(phoneScreen, VerifyCodeActivity.class);
        Device.waitFor(() -> device.sms(phone) != null);
        type(verify, R.id.enter_value_edittext, device.sms(phone));
        click(verify, R.id.enter_value_action_button);
        EnterEmailActivity emailScreen = Device.next(verify, EnterEmailActivity.class);
        type(emailScreen, R.id.enter_value_edittext, email);
        ImageView icon = (ImageView) emailScreen.findViewById(R.id.enter_value_icon);
        Device.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_email_on);
        click(emailScreen, R.id.enter_value_action_button);
        EnterDisplayNameActivity nameScreen = Device.next(emailScreen, EnterDisplayNameActivity.class);
        type(nameScreen, R.id.enter_value_edittext, name);
        waitGone(nameScreen, R.id.enter_value_touch_blocker);
        click(nameScreen, R.id.enter_value_action_button);
        EnterPasswordActivity passwordScreen = Device.next(nameScreen, EnterPasswordActivity.class);
        type(passwordScreen, R.id.enter_value_edittext, password);
        click(passwordScreen, R.id.enter_value_action_button);
        return Device.next(passwordScreen, EnterBirthdayActivity.class);
    }

    static void waitForCountries(Activity screen) throws Exception {
        Spinner spinner = (Spinner) screen.findViewById(R.id.enter_phone_spinner);
        // Waits until the spinner has countries before the number is typed.
        Device.waitFor(() -> spinner.getAdapter().getCount() > 0);
    }

    /**
     * setText fires the screen's text watchers just as typing would.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks, then lets the main looper run as a device would before the next touch (ButterKnife's debounce). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Without this idle, ButterKnife's debounce would still be disabled and the next click
        // would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitGone(Activity screen, int id) throws Exception {
        Device.waitFor(() -> screen.findViewById(id).getVisibility() == View.GONE);
    }

    /** The error the screen shows, null when its error text is hidden. */
    static String error(Activity screen, int id) {
        TextView view = (TextView) screen.findViewById(id);
        // Returns null for any state that is not VISIBLE, so INVISIBLE and GONE both count as
        // hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static Intent started(Activity screen) throws Exception {
        // A one-element array lets the lambda store the intent; getNextStartedActivity removes
        // what it returns, so the intent is kept the first time it is seen.
        Intent[] next = new Intent[1];
        Device.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The message of the alert last shown, which is then dismissed. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.custom_alert_message)).getText().toString();
        // Dismissing the dialog leaves the screen clear, so the next dialogText call reads only a
        // dialog that a later click showed.
        dialog.dismiss();
        return text;
    }
}
