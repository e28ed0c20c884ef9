/*
 * Activity where a new user must upload a profile picture before reaching the main menu. Tapping
 * the upload image opens a picker dialog once storage permission is granted. Gallery or camera
 * results are sent to a crop screen, and the crop result unlocks the next button. Pressing it
 * blocks touches and starts several server requests. Subscribed artists are fetched first, then
 * their channels, and the main menu opens after that, but only if the activity is still in the
 * foreground.
 */
package com.app.livideo.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.dialogs.ImageUploadFromDialog;
import com.app.livideo.interfaces.ArtistListHandler;
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.User;
import com.app.livideo.notifications.GCMRegistrationIntentService;
import com.app.livideo.services.CacheVideosServiceManager;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.FileUtils;
import com.app.livideo.utils.LocationUtils;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class EnterProfilePictureActivity extends AppCompatActivity {

    @Bind(R.id.header_title)
    TextView header_title;

    @Bind(R.id.enter_profile_pic_root)
    View mRootLayout;

    @Bind(R.id.enter_profile_pic_upload)
    ImageView upload_image_view;

    @Bind(R.id.enter_profile_pic_touch_blocker)
    FrameLayout touchBlocker;

    @Bind(R.id.enter_profile_pic_action_button)
    CardView nextCartView;

    @Inject
    RequestQueue mRequestQueue;

    @Inject
    LVSession mSession;

    @Inject
    Context mContext;

    @Inject
    CacheVideosServiceManager cacheVideosServiceManager;

    /**
     * Becomes true only when the crop screen returns OK with request code 2, and gates the
     * next-step button.
     */
    private boolean hasUploadedImage;
    /**
     * isViewer is read from the launch intent, and isActive is kept by onPause/onResume so
     * navigation is skipped while the screen is hidden.
     */
    private boolean isViewer, isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_profile_picture);
        // Views must be bound before initialize, which uses header_title and touchBlocker, and
        // injection must happen before the AWS identity call, which uses the injected context,
        // queue and session.
        ButterKnife.bind(this);
        LVInject.inject(this);
        initialize();

        APICalls.SendAWSIdentity(mContext, mRequestQueue, mSession);
    }

    private void initialize() {
        // A missing extra counts as a viewer, and then the layout's own header text is kept.
        isViewer = getIntent().getBooleanExtra("IS_USER_INTENT", true);

        if (!isViewer) {
            header_title.setText(getIntent().getStringExtra("ARTIST_CATEGORY_KEY_INTENT"));
        }

        // The touch blocker only takes effect once it is made visible while requests run.
        touchBlocker.setOnTouchListener(AppConstants.touchListner);
    }

    @OnClick(R.id.enter_profile_pic_upload)
    protected void onUploadClick() {
        // Both read and write storage permission are required; if either is missing, a permission
        // request is made instead and the user must tap again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            ImageUploadFromDialog dialog = new ImageUploadFromDialog(this);
            dialog.show();

        } else {
            AndroidUtils.requestStoragePermission(this, mRootLayout);
        }
    }

    @OnClick(R.id.enter_profile_pic_action_button)
    protected void onStartWatchingClick() {
        // Without a finished upload only an alert is shown, and no request is sent.
        if (hasUploadedImage) {
            // Showing the blocker stops further taps until launchMainActivity hides it.
            touchBlocker.setVisibility(View.VISIBLE);

            PerformBasicApiCalls();

        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.upload_profile_pic_requirement), false);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent(this, CropImageActivity.class);
        // Any result other than OK, including cancel, leaves the screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // image picked from the gallery
                    case 1:
                        intent.putExtra("IMAGE_PATH", FileUtils.getFilePath(data.getData(), mContext));
                        startActivityForResult(intent, 2);
                        break;
                    // cropped image uploaded
                    case 2:
                        hasUploadedImage = true;
                        if (this.isViewer)
                            nextCartView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_dark_pink));
                        else
                            nextCartView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.livideo_teal_primary));

                        Preferences.setPreference("KEY_HAS_UPLOADED_PROFILE_PIC", true, mContext);

                        // The last entry of the session user's picture list is shown, so that list
                        // must be non-empty when the crop result arrives.
                        Glide.with(mContext)
                                .load(mSession.getUser().getPictures().get(mSession.getUser().getPictures().size() - 1).getUrl())
                                .into(upload_image_view);
                        break;
                    // photo taken with the camera
                    case 3:
                        intent.putExtra("IMAGE_PATH", ((File) data.getSerializableExtra("taken_photo")).getAbsolutePath());
                        startActivityForResult(intent, 2);
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    private void PerformBasicApiCalls() {
        // Push registration starts only when the Play Services check passes; otherwise the rest of
        // the setup still runs.
        if (AndroidUtils.checkPlayServices(mContext, this)) {
            Intent intent = new Intent(mContext, GCMRegistrationIntentService.class);
            mContext.startService(intent);
        }

        // Video caching starts only for non-guest users in release builds, and startCaching runs
        // from the callback passed to init.
        if (mSession.getUser().getUserRole() != User.UserRole.GUEST && !BuildConfig.DEBUG) {
            cacheVideosServiceManager.init(mContext, new Runnable() {
                @Override
                public void run() {
                    cacheVideosServiceManager.startCaching(EnterProfilePictureActivity.this, mSession, mRequestQueue);
                }
            });
        }

        // These three requests start together. Only the subscribed artists chain leads to the main
        // menu, so the location and artist types results may arrive after navigation.
        SendUserLocation();
        requestArtistTypes();
        requestSubscribedArtists();
    }

    private void requestSubscribedArtists() {
        APICalls.requestSubscribedArtists(this, mContext, mSession, mRequestQueue, new ArtistListHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<Artist> artistList) {
                mSession.setSubscribedArtistList(artistList);
                // Channels are requested with the list just stored in the session, so this step
                // must follow the subscriptions result.
                requestArtistChannels();
            }
        });
    }

    private void requestArtistChannels() {
        APICalls.requestArtistChannels(this, mContext, true, mSession, mRequestQueue, mSession.getSubscribedArtistList(), new ArtistListHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<Artist> artistChannels) {
                mSession.setArtistChannelsList(artistChannels);
                launchMainActivity();
            }
        });
    }

    private void launchMainActivity() {
        SessionUtils.isCaching = true;
        touchBlocker.setVisibility(View.GONE);
        LaunchMainMenu();
    }

    private void LaunchMainMenu() {
        // If the callback arrives while the activity is paused, the main menu is not opened and
        // this screen is not finished.
        if (isActive) {
            Intent homeScreenIntent = new Intent(this, NewMainMenu.class);
            startActivity(homeScreenIntent);
            // Finishing removes this screen from the back stack, so Back from the main menu does
            // not return here.
            finish();
        }
    }

    private void requestArtistTypes() {
        APICalls.requestArtistTypes(this, mContext, mSession, mRequestQueue, new ArtistTypesHandler() {
            @Override
            public void RunCompleted(boolean isAvailable, List<String> artistTypes) {
                // The types list is only stored for later use and does not gate the launch.
                mSession.setArtistTypesList(artistTypes);
            }
        });
    }

    private void SendUserLocation() {
        new LocationUtils(mContext, new LocationUtils.OnLocationListener() {
            @Override
            public void onGetLocation(Location location, Address address, LatLng latitudeLongitude) {
                // The location is sent only when an address was resolved, using its country,
                // sub-locality and admin area.
                if (address != null) {
                    APICalls.requestUpdateUserLocation(EnterProfilePictureActivity.this, mContext, address.getCountryName(),
                            address.getSubLocality(), address.getAdminArea(), mSession, mRequestQueue);
                }
            }

            @Override
            public void onErrorWhileGettingLocation(String message) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }
}
