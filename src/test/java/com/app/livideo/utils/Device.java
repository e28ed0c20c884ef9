package com.app.livideo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.interfaces.SessionHandler;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.server.LVServer;
import com.app.livideo.services.CacheVideosService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the tests and the start: a phone with Play services and an ANDROID_ID, the app's
 * server stand-in on this machine, and a way to wait for the server's answers on the main looper.
 */
public class Device {
    public static final String DEVICE_ID = "robolectric-device";
    public LVServer server;
    public LVSession session;
    public RequestQueue queue;
    /** The app's caching service, which the device hands to every bind. */
    public CacheVideosService caching;
    private final List<Activity> screens = new ArrayList<>();

    /** Starts a fresh server stand-in and points the app at it, as SplashActivity does for the default host. */
    public static Device start() throws Exception {
        // Each test is a fresh start of the app's process: the statics that one JVM keeps between tests go back to
        // their first values (ButterKnife re-enables clicks through a main-looper post that a test's end drops).
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        SessionUtils.isCaching = false;
        Device device = new Device();
        device.server = LVServer.start(0);
        System.setProperty("livideo.server.url", "http://localhost:" + device.server.getPort());
        SplashActivity.mServerUrl = UrlBuilder.create(UrlBuilder.Endpoint.API).build(UrlBuilder.DEFAULT_HOST);
        SplashActivity.mThumbnailEndpoint = UrlBuilder.Endpoint.DEBUG_THUMBNAILS;
        SplashActivity.mImgUploadEndpoint = UrlBuilder.Endpoint.DEBUG_IMG_UPLOAD;
        SplashActivity.mImgUploadString = "livideodebug";
        SplashActivity.mStreamingServer = "live_debug/";
        SplashActivity.LIVIDEO_USER_ID = "1.de.5668d6b3f3171";
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { device.screens.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Binding reaches the app's caching service, as Android would create it (Robolectric only records a bind).
        device.caching = Robolectric.buildService(CacheVideosService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheVideosService.class), device.caching.onBind(null));
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        SessionUtils holder = new SessionUtils(null, app);
        device.session = holder.mSession;
        device.queue = holder.mRequestQueue;
        return device;
    }

    /** Ends the test as the process's end would: the server goes and no screen of this test draws in the next one. */
    public void stop() {
        server.stop();
        for (Activity screen : screens) {
            View decor = screen.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) screen.getWindowManager().removeViewImmediate(decor);
        }
    }

    /**
     * Runs the main looper until the condition holds, as answers arrive from the server. While frames run only as the
     * clock moves (ShadowChoreographer paused), it moves a frame each time: a pending layout holds back the looper's
     * other messages until its frame has run.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            else shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * For screens whose hint arrows animate for ever (the artist page, the Me tab), where Robolectric would run frames
     * without end inside every idle: from here on frames come only as the clock moves, which waitFor does a frame at a
     * time.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Waits until the activity starts another one and starts that one as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Every text the screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return result;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /** The address at which the server stand-in serves the stream's video. */
    public String video(String streamId) {
        return "http://localhost:" + server.getPort() + "/livideodebug/streams/" + streamId + ".mov";
    }

    /** The text the server stand-in has sent to this phone by SMS. */
    public String sms(String phone) {
        return server.getSmsCode(phone);
    }

    /**
     * Signs in as a stored user the way the app keeps a signed-in user: proves the device with the code sent to the
     * phone, logs in, stores the user's preferences as SignInActivity does and lets SessionUtils restore the session.
     */
    public void signIn(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.app.livideo.models.User user = logIn(phone, password, DEVICE_ID, session);
        Preferences.setPreference("lvUserType", user.getUserRole() == com.app.livideo.models.User.UserRole.VIEWER ? 1 : 2, app);
        Preferences.setPreference("lvUserId", user.getUserID(), app);
        final boolean[] done = {false, false};
        new SessionUtils(null, app).cacheUserSession((ok, type) -> { done[0] = true; done[1] = ok; });
        waitFor(() -> done[0]);
        assertTrue(done[1]);
    }

    /** A second phone's session: its owner proves the phone and logs in. */
    public LVSession otherUser(String phone, String password) throws Exception {
        LVSession other = new LVSession();
        other.setUser(logIn(phone, password, "other-phone", other));
        return other;
    }

    /** Proves the phone with the code sent to it, so that the device is known, and logs in from that device. */
    private com.app.livideo.models.User logIn(String phone, String password, String deviceId, LVSession into) throws Exception {
        final int[] code = {-1};
        APICalls.requestSendVerificationCode(phone, null, queue, (c, u) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        code[0] = -1;
        APICalls.requestCheckVerificationCode(phone, sms(phone), deviceId, null, queue, (c, u) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        final com.app.livideo.models.User[] user = new com.app.livideo.models.User[1];
        code[0] = -1;
        APICalls.requestPhoneNumberLogin(null, RuntimeEnvironment.getApplication(), phone, TextUtils.getSHA1String(password),
                ".", deviceId, into, queue, (c, u) -> { code[0] = c; user[0] = u; });
        waitFor(() -> code[0] != -1);
        assertEquals(0, code[0]);
        assertNotNull(user[0]);
        return user[0];
    }
}
