/*
 * Shows a full-screen, swipeable gallery of either a user's or an artist's pictures, taken from
 * the launching intent. onCreate reads the intent, stores the mode and picture list in static
 * fields and attaches a FragmentStatePagerAdapter, whose page count and fragments read those same
 * static fields. Each page fragment resolves its picture by position, prefers a jpg of the same id
 * in the public Downloads folder over the remote URL, and loads it with Glide into a bitmap scaled
 * to 1500 px wide before it enables sharing and gestures. A flick or a single tap finishes the
 * activity, and zooming turns off paging on the activity's pager until the image is back at
 * minimum scale. The static fields must be filled before the adapter counts pages or any fragment
 * builds its view.
 */
package com.app.livideo.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.livideo.R;
import com.app.livideo.dialogs.ShareImageDialog;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistPicture;
import com.app.livideo.models.User;
import com.app.livideo.models.UserImage;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.UserImageValidator;
import com.app.livideo.utils.CustomViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.goka.flickableview.FlickableImageView;

import java.io.File;
import java.util.List;

public class DisplayImageActivity extends AppCompatActivity
{
    
    /**
     * Bound in onCreate; page fragments reach it through their activity to switch paging off and
     * on around zooming.
     */
    @Bind(R.id.display_image_pager) public CustomViewPager mPager;
    DisplayImagePagerAdapter mAdapter;
    /**
     * Static so that the static adapter and fragments can read the mode and lists without an
     * activity reference; they hold whatever the latest onCreate stored.
     */
    static boolean isUser = false;
    static User mUser;
    static Artist mArtist;
    static List<UserImage> mUserImages;
    static List<ArtistPicture> mImages;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Both modes read their serialized model from the "Artist" extra; this flag only decides
        // whether it is cast to User or Artist.
        isUser = getIntent().getBooleanExtra("IS_USER_INTENT", false);
        
        if (isUser) {
            mUser = (User) getIntent().getSerializableExtra("Artist");
            mUserImages = mUser.getPictures();
            
            // Remove last element if invalid
            if (!mUserImages.isEmpty() && !UserImageValidator.isValid(mUserImages.get(mUserImages.size() - 1))) {
                // Only the final entry is checked, so invalid entries earlier in the list remain
                // pages; e.g. five pictures whose last one is invalid give four pages.
                mUserImages.remove(mUserImages.size() - 1);
            }
        } else {
            // When validation fails, the toast and finish skip adapter setup, and the return keeps
            // onCreate from touching mArtist or mImages.
            if (!ArtistValidator.isValid((Artist) getIntent().getSerializableExtra("Artist"))) {
                Toast.makeText(getApplicationContext(), getString(R.string.an_error_string), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            mArtist = (Artist) getIntent().getSerializableExtra("Artist");
            mImages = mArtist.getArtistPictures();
        }
        
        mAdapter = new DisplayImagePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        // The start page comes from "ARTIST_POSITION_KEY_INTENT" and defaults to 0, the first
        // picture.
        mPager.setCurrentItem(getIntent().getIntExtra("ARTIST_POSITION_KEY_INTENT", 0));
    }
    
    /**
     * Adapter paging through the artist or user images.
     */
    static class DisplayImagePagerAdapter extends FragmentStatePagerAdapter
    {
        
        public DisplayImagePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        @Override
        public int getCount()
        {
            // Follows the mode flag, so a user with four pictures gives pages 0 to 3.
            return isUser ? mUserImages.size() : mImages.size();
        }
        
        @Override
        public Fragment getItem(int position)
        {
            // Only the position travels with the page; the fragment looks up the picture in the
            // static lists when it builds its view.
            return DisplayImageFragment.newInstance(position);
        }
        
    }
    
    /**
     * Fragment holding the image view.
     */
    public static class DisplayImageFragment extends Fragment
    {
        /**
         * pictureId names the local jpg and goes to the share dialog; pictureUrl is replaced by a
         * file URI when that jpg exists.
         */
        private String pictureId, pictureUrl;
        int mPosition;
        private View mView;
        File mFile;
        /**
         * Tells the share dialog whether the picture came from the local copy in mFile.
         */
        private boolean isFile = false;
        /**
         * Stays null until Glide delivers the picture and is reassigned to the scaled copy each
         * time it does.
         */
        Bitmap mBitmap;
        @Bind(R.id.display_image_view) FlickableImageView imageView;
        @Bind(R.id.display_image_share) ImageView shareIcon;
        @Bind(R.id.display_image_progress_bar) ImageView mProgressBar;
        
        /**
         * The position is stored in the arguments bundle under "pos", so it is still there when
         * the state pager adapter recreates the fragment.
         */
        static DisplayImageFragment newInstance(int pos)
        {
            DisplayImageFragment f = new DisplayImageFragment();
            
            Bundle args = new Bundle();
            args.putInt("pos", pos);
            f.setArguments(args);
            return f;
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Falls back to 1 only when no arguments are set; newInstance always sets them.
            mPosition = getArguments() != null ? getArguments().getInt("pos") : 1;
            // A retained fragment keeps its object and fields across configuration changes, so
            // onCreate does not run again and only the view is rebuilt.
            setRetainInstance(true);
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Inflate the layout
            mView = inflater.inflate(R.layout.display_image_view, container, false);
            // Binding must come before the Glide calls below, which write into mProgressBar,
            // imageView and shareIcon.
            ButterKnife.bind(this, mView);

            // loading progress bar
            Glide.with(getContext()).load(R.drawable.loading_anim).asGif().into(mProgressBar);

            // Retrieve needed picture/url
            if (isUser) {
                // mPosition must be a valid index into the list of the current mode, otherwise get
                // throws IndexOutOfBoundsException.
                pictureId = mUserImages.get(mPosition).getPictureId();
                pictureUrl = mUserImages.get(mPosition).getUrl();
            } else {
                pictureId = mImages.get(mPosition).getPictureId();
                pictureUrl = mImages.get(mPosition).getUrl();
            }

            // Local copy in the downloads folder
            mFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), pictureId + ".jpg");

            // Redirect to file if it exists
            if (mFile.exists() && mFile.isFile()) {
                // Turning the path into a file URI lets the same Glide call below load the local
                // copy instead of the remote URL.
                pictureUrl = "file://" + mFile.getPath();
                isFile = true;
            }

            // Load artist / user picture
            Glide.with(this).load(pictureUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {

                            // Scale bitmap to 1500 wide, keeping its proportions
                            mBitmap = Bitmap.createScaledBitmap(resource, 1500, 1500 * resource.getHeight() / resource.getWidth(), false);

                            // Set bitmap to FlickableImageView
                            imageView.setImageBitmap(mBitmap);

                            // Display share icon
                            shareIcon.setVisibility(View.VISIBLE);

                            // Remove progress bar
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }

                            // Set flick listener
                            imageView.setOnFlickListener(new FlickableImageView.OnFlickableImageViewFlickListener() {
                                @Override
                                public void onStartFlick() {
                                }

                                @Override
                                public void onFinishFlick() {
                                    if (mView != null) {
                                        mView.setVisibility(View.INVISIBLE);
                                    }
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });

                            // Set single tap listener
                            imageView.setOnSingleTapListener(new FlickableImageView.OnFlickableImageViewSingleTapListener() {
                                @Override
                                public void onSingleTapConfirmed() {
                                    // getActivity returns null once the fragment is detached, so
                                    // the tap then does nothing.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                            
                            // Set zoom listeners
                            imageView.setOnZoomListener(new FlickableImageView.OnFlickableImageViewZoomListener() {
                                @Override
                                public void onStartZoom() {
                                    ((DisplayImageActivity) getActivity()).mPager.setPagingEnabled(false);
                                }

                                @Override
                                public void onBackFromMinScale() {
                                    ((DisplayImageActivity) getActivity()).mPager.setPagingEnabled(true);
                                }
                            });

                            // Disable double tap
                            imageView.setDoubleTapEnabled(false);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure mBitmap stays null and the share icon is left unchanged,
                            // so only the spinner and the error toast react.
                            super.onLoadFailed(e, errorDrawable);

                            // Remove progress bar
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }

                            // Say to user that something wrong happened
                            Toast.makeText(
                                    getContext(), getString(R.string.an_error_string), Toast.LENGTH_SHORT).show();
                        }
                    });
            
            // Glide delivers the picture after this return, so the callbacks above run against the
            // view already handed to the pager.
            return mView;
        }
        
        @Override
        public void onDestroyView()
        {
            super.onDestroyView();
            // The retained fragment outlives its view, so clearing the reference makes a later
            // flick callback skip hiding a destroyed view.
            mView = null;
        }
        
        @OnClick(R.id.display_image_share)
        protected void onShareClick()
        {
            // The dialog gets the local-file flag, the local file, the scaled bitmap and the
            // picture id, all set while the view was built and the picture loaded.
            ShareImageDialog dialog = new ShareImageDialog(getActivity(), isFile, mFile, mBitmap, pictureId);
            dialog.show();
        }
    }
}
