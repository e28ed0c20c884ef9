/*
 * Robolectric tests drive the profile-picture flow end to end. A signed-in user taps the picture
 * and picks gallery or camera in the upload dialog, and the returned photo goes to
 * CropImageActivity. Saving the crop adds a picture to the session user and starts
 * S3UploadService. cropAndUpload then runs that service, polls the server through
 * APICalls.requestLoginUser until the new picture id is listed, and waits for the screen to show
 * the image. Before each test, setUp starts a Device and grants the storage and camera
 * permissions, and tearDown stops it.
 */
package com.app.livideo.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.dialogs.ImageUploadFromDialog;
import com.app.livideo.models.User;
import com.app.livideo.models.UserImage;
import com.app.livideo.services.S3UploadService;
import com.app.livideo.utils.Device;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {
    /**
     * The started test device; the tests read its session, request queue and server through it,
     * and it is stopped after each test.
     */
    private Device device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = Device.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is launched, so the gallery, camera and crop screens find
        // these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void fanPicksFromTheGalleryAndStartsWatching() throws Exception {
        device.signIn("12015550110", "viewer10");
        EnterProfilePictureActivity screen = Device.launch(EnterProfilePictureActivity.class, null).get();

        // Tapping the action button before any picture is chosen opens the requirement alert
        // instead of moving on; the test checks its text and dismisses it.
        click(screen.findViewById(R.id.enter_profile_pic_action_button));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof CustomAlertDialog);
        assertTrue(Device.texts(alert.getWindow().getDecorView()).contains(screen.getString(R.string.upload_profile_pic_requirement)));
        alert.dismiss();

        // The gallery choice must start an ACTION_PICK intent; its result hands back the file URI
        // of a 640x480 JPEG.
        Intent pick = chooseFrom(screen, R.id.upload_image_from_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(640, 480))));
        cropAndUpload(screen);

        // With a picture uploaded, the same button now leads on to NewMainMenu.
        click(screen.findViewById(R.id.enter_profile_pic_action_button));
        Device.next(screen, NewMainMenu.class);
    }

    @Test
    public void artistTakesAPhotoWithTheCamera() throws Exception {
        device.signIn("12015550102", "artist02");
        // Launched with IS_USER_INTENT false and a Music category, so the screen runs for an
        // artist rather than a fan.
        Intent intent = new Intent(app, EnterProfilePictureActivity.class)
                .putExtra("IS_USER_INTENT", false).putExtra("ARTIST_CATEGORY_KEY_INTENT", "Music");
        EnterProfilePictureActivity screen = Device.launch(EnterProfilePictureActivity.class, intent).get();

        Intent camera = chooseFrom(screen, R.id.upload_image_from_camera);
        // The camera choice opens CameraActivity, whose result carries the photo file under
        // "taken_photo"; it is portrait (480x640) so the crop check also covers the other
        // orientation.
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The device's camera took this photo.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("taken_photo", photo(480, 640)));
        cropAndUpload(screen);
    }

    @Test
    public void aCropThatCannotBeSavedIsCancelledAndAddsNothing() throws Exception {
        device.signIn("12015550110", "viewer10");
        // Count taken before cropping, so the test can show that the failed save added no picture.
        int pictures = device.session.getUser().getPictures().size();
        Intent intent = new Intent(app, CropImageActivity.class).putExtra("IMAGE_PATH", photo(64, 64).getPath());
        CropImageActivity crop = Device.launch(CropImageActivity.class, intent).get();
        // mkdirs returns true only when it creates the directory, so this both proves the path was
        // free and turns it into a directory that a file cannot be written to.
        assertTrue(crop.imageFile.mkdirs()); // the cache file cannot be written

        click(crop.findViewById(R.id.header_right_card_view));

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(pictures, device.session.getUser().getPictures().size());
        // No S3UploadService start may follow a failed save.
        assertEquals(null, uploadStartedBy(crop));
    }

    /** A tap, after which the main looper runs what it posted (ButterKnife's debouncer lets the next tap through). */
    private static void click(View view) {
        view.performClick();
        // Idling runs every task posted to the main looper, so click handlers and what they post
        // have finished before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture, then one choice of the upload dialog; answers what that choice started for its result. */
    private Intent chooseFrom(EnterProfilePictureActivity screen, int choice) {
        click(screen.findViewById(R.id.enter_profile_pic_upload));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageUploadFromDialog);
        click(dialog.findViewById(choice));
        // The dialog closes itself on a choice; getNextStartedActivity then returns and consumes
        // the intent that choice launched, so the next call sees only later starts.
        assertFalse(dialog.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The cropper the screen opens saves the crop and starts the upload, which the server lists; the screen shows it. */
    private void cropAndUpload(EnterProfilePictureActivity screen) throws Exception {
        // chooseFrom already consumed the pick or camera intent, so after receiveResult the next
        // started activity is the cropper the screen opened.
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the cropper is built from its
        // intent and taken through setup() here.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        click(crop.findViewById(R.id.header_right_card_view));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        List<UserImage> pictures = device.session.getUser().getPictures();
        // The new picture is the last one in the session user's list; its url is a local file URI
        // whose path is read back to check the saved crop.
        String url = pictures.get(pictures.size() - 1).getUrl();
        BufferedImage cropped = ImageIO.read(new File(Uri.parse(url).getPath()));
        // The crop is the largest centred square, whose side is the shorter side: 640x480 gives
        // min(640, 480) = 480, so 480x480.
        assertEquals(480, cropped.getWidth()); // the centred square of the 640x480 or 480x640 photo
        assertEquals(480, cropped.getHeight());

        Intent upload = uploadStartedBy(crop);
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(S3UploadService.class, upload).create().startCommand(0, 1);
        final String pictureId = pictures.get(pictures.size() - 1).getPictureId();
        assertNotNull(pictureId);
        // Polls every 200 ms for up to 60 seconds; after the deadline the assertion fails with
        // "not listed".
        long end = System.currentTimeMillis() + 60000;
        while (!serverPictures().contains(pictureId)) {
            assertTrue("not listed", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }

        // The cropper's RESULT_OK is handed back to the screen, which then loads the picture;
        // waiting for a GlideBitmapDrawable shows that a decoded bitmap, not an empty view, is
        // displayed.
        shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_OK, null);
        ImageView shown = (ImageView) screen.findViewById(R.id.enter_profile_pic_upload);
        Device.waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
    }

    /** The S3UploadService start among the services started so far, or null. */
    private static Intent uploadStartedBy(Activity activity) {
        // getNextStartedService consumes each intent it returns, so intents for other services are
        // dropped on the way, and a later call only sees services started after this one.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(S3UploadService.class.getName())) return started;
        }
        return null;
    }

    /** The picture ids the server holds for the signed-in user. */
    private List<String> serverPictures() throws Exception {
        // A one-element array lets the callback store the user, because a lambda may only capture
        // effectively final locals.
        final User[] user = new User[1];
        User me = device.session.getUser();
        // Running the login request again fetches the user as the server now holds it, including
        // the current picture list.
        APICalls.requestLoginUser(null, me.getUserID(), Device.DEVICE_ID, app, device.session, device.queue, (c, u) -> user[0] = u);
        Device.waitFor(() -> user[0] != null);
        List<String> ids = new ArrayList<>();
        for (UserImage picture : user[0].getPictures()) ids.add(picture.getPictureId());
        return ids;
    }

    /** A real JPEG in the app's files, as the gallery or the camera leaves it. */
    private File photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Each pixel gets red x % 256, green y % 256 and blue 128, so the photo is not a flat
        // colour; for example, pixel (300, 10) is (44, 10, 128).
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, new Color(x % 256, y % 256, 128).getRGB());
        // The name comes from the size, so photo(640, 480) writes photo640x480.jpg, and a second
        // call with the same size overwrites that file.
        File file = new File(app.getFilesDir(), "photo" + width + "x" + height + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
