/*
 * Tests SignInActivity and ForgotPasswordActivity against the test server. signInScreen waits
 * until the country spinner has loaded and US is selected. logIn types the national phone number
 * and password and taps login, and assertSignedIn checks the move to NewMainMenu, the session user
 * id and the stored lvUserType. Codes the server texts are read back through device.sms.
 */
package com.app.livideo.activities;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.ForgotPasswordDialog;
import com.app.livideo.dialogs.VerifyNewDeviceDialog;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private Device device;
    /**
     * Resources and preferences are read through the test application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        device = Device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** A sign-in screen once its country list is loaded and the device's country (US) is selected. */
    private SignInActivity signInScreen() throws Exception {
        SignInActivity screen = Device.launch(SignInActivity.class, null).get();
        Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
        // The screen's country must be the same object as the spinner's selected item, which shows
        // the selection has reached the screen.
        Device.waitFor(() -> spinner.getCount() > 0 && screen.country == spinner.getSelectedItem());
        assertEquals("US", screen.country.getCountryISO());
        return screen;
    }

    private void logIn(SignInActivity screen, String nationalPhone, String password) throws Exception {
        Device.waitFor(() -> true); // ButterKnife takes a click only after the last one's frame has passed
        ((EditText) screen.findViewById(R.id.phone)).setText(nationalPhone);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
    }

    private void assertSignedIn(SignInActivity screen, String userId, int userType) throws Exception {
        Device.next(screen, NewMainMenu.class);
        assertEquals(userId, device.session.getUser().getUserID());
        assertEquals(userType, Preferences.getPreference("lvUserType", app, -1));
    }

    @Test
    public void artistSignsInOnAKnownDevice() throws Exception {
        final int[] code = {-1};
        // The device is verified for this number beforehand: a code is sent, then the texted code
        // is checked; the second callback adds 10, so waiting for 10 tells its success apart from
        // the first call's 0.
        APICalls.requestSendVerificationCode("12015550102", null, device.queue, (c, u) -> code[0] = c);
        Device.waitFor(() -> code[0] == 0);
        APICalls.requestCheckVerificationCode("12015550102", device.sms("12015550102"), Device.DEVICE_ID, null,
                device.queue, (c, u) -> code[0] = c + 10);
        Device.waitFor(() -> code[0] == 10);

        SignInActivity screen = signInScreen();
        // Only the national part is typed; with US selected it matches the number registered as
        // 12015550102.
        logIn(screen, "2015550102", "artist02");
        // The stored user type is 2 for this broadcaster.
        assertSignedIn(screen, "1.de.seedmaya", 2);
        assertEquals(User.UserRole.BROADCASTER, device.session.getUser().getUserRole());
    }

    @Test
    public void newDeviceIsVerifiedWithTheTextedCodeAndThenSignsIn() throws Exception {
        SignInActivity screen = signInScreen();
        logIn(screen, "2015550110", "viewer10");
        // An unverified device gets a verification dialog instead of the main menu; the texted
        // code is typed into it.
        Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyNewDeviceDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Device.waitFor(() -> device.sms("12015550110") != null);
        ((EditText) dialog.findViewById(R.id.verify_new_device_code)).setText(device.sms("12015550110"));
        dialog.findViewById(R.id.verify_new_device_done).performClick();
        // The stored user type is 1 for this viewer.
        assertSignedIn(screen, "1.de.seedviewer", 1);
        assertEquals(User.UserRole.VIEWER, device.session.getUser().getUserRole());
    }

    @Test
    public void refusedSignInsShowTheirMessages() throws Exception {
        SignInActivity screen = signInScreen();
        logIn(screen, "12", "viewer10");
        // A two-digit number fails phone validation, so the error is shown on the phone field
        // itself.
        assertEquals(app.getString(R.string.invalled_phone), ((EditText) screen.findViewById(R.id.phone)).getError().toString());

        logIn(screen, "2015550110", "wrong-password");
        // Each wait holds until the toast has this exact text, so the test tells a wrong password
        // apart from an unknown user.
        Device.waitFor(() -> app.getString(R.string.wrong_un_or_pw).equals(ShadowToast.getTextOfLatestToast()));
        logIn(screen, "2015550199", "viewer10");
        Device.waitFor(() -> app.getString(R.string.user_does_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused attempts started another screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsChangedAndTheNewOneSignsIn() throws Exception {
        SignInActivity screen = signInScreen();
        screen.findViewById(R.id.forgot_pw).performClick();
        ForgotPasswordActivity forgot = Device.next(screen, ForgotPasswordActivity.class);
        Spinner spinner = (Spinner) forgot.findViewById(R.id.forgot_pw_spinner);
        // The forgot-password screen loads its own country list, which the test waits for before
        // typing the phone number.
        Device.waitFor(() -> spinner.getCount() > 0 && forgot.country == spinner.getSelectedItem());
        ((EditText) forgot.findViewById(R.id.forgot_pw_phone)).setText("2015550110");
        forgot.findViewById(R.id.forgot_pw_send).performClick();
        Device.waitFor(() -> device.sms("12015550110") != null);
        ((EditText) forgot.findViewById(R.id.forgot_pw_code)).setText(device.sms("12015550110"));
        forgot.findViewById(R.id.forgot_pw_verify).performClick();
        Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForgotPasswordDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_password_pw)).setText("newpass77");
        ((EditText) dialog.findViewById(R.id.forgot_password_reenter_pw)).setText("newpass77");
        dialog.findViewById(R.id.forgot_password_done).performClick();
        // The forgot-password screen finishes once the new password has been accepted.
        Device.waitFor(forgot::isFinishing);

        // The old password must now be refused, and only the new one signs in.
        logIn(screen, "2015550110", "viewer10");
        Device.waitFor(() -> app.getString(R.string.wrong_un_or_pw).equals(ShadowToast.getTextOfLatestToast()));
        logIn(screen, "2015550110", "newpass77");
        assertSignedIn(screen, "1.de.seedviewer", 1);
    }
}
