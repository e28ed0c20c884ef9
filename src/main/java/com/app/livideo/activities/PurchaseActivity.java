package com.app.livideo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.dialogs.CustomAlertDialog;
import com.app.livideo.dialogs.SubscribeSuccessDialog;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.User;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.utils.inappbilling.IabConstants;
import com.app.livideo.utils.inappbilling.IabHelper;
import com.app.livideo.utils.inappbilling.IabResult;
import com.app.livideo.utils.inappbilling.Purchase;
import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

/**
 * this is simple activity for purchase related activity
 */
public class PurchaseActivity extends AppCompatActivity implements IabConstants
{
    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;

    // the interface for not free purchases
    IabHelper billingHelper;
    // the SKU itself, for basic ones
    static final String ITEM_SKU = "livideo.membership";
    // tag for logs
    static final String LOGTAG = PurchaseActivity.class.getSimpleName();
    // small progress bar
    ImageView mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        LVInject.inject(this);

        // Must be found before any path below shows or hides it. onBackPressed also reads its
        // visibility.
        mProgressBar = (ImageView) findViewById(R.id.purchase_progress_bar);

        // check if free, ask purchase or show an error
        if(mSession != null)
        {
            // invalid artist?
            if(ArtistValidator.isValid(mSession.getCurrentArtist()))
            {
                // paid subscription unless debug build, the LiVideo channel itself or a broadcaster
                if(!BuildConfig.DEBUG && !mSession.getCurrentArtist().getArtistId().equalsIgnoreCase(SplashActivity.LIVIDEO_USER_ID) &&
                        mSession.getUser().getUserRole() != User.UserRole.BROADCASTER)
                {
                    System.gc();

                    // public key to verify purchase signatures with
                    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

                    // Create the helper, passing it our context and the public key to verify signatures with
                    billingHelper = new IabHelper(this, base64EncodedPublicKey);
                    // Setup is asynchronous. The purchase flow starts only if setup succeeds.
                    billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
                    {
                        public void onIabSetupFinished(IabResult result)
                        {
                            // Request code 101 is stored by the helper, and onActivityResult uses
                            // it to route the reply back to the helper.
                            if (result.isSuccess())
                            {
                                // ask for purchase
                                billingHelper.launchSubscriptionPurchaseFlow(PurchaseActivity.this, ITEM_SKU, 101, mPurchaseFinishedListener);
                            }
                        }
                    });
                }
                // if it's free, make server call
                else
                    requestFreeSubscription(mSession.getCurrentArtist().getArtistId());
            }
            else
                handleError(R.string.app_error, "");
            
        }
        else
            handleError(R.string.app_error, "");

        // Runs on every branch above, including the error paths.
        Glide.with(mContext).load(R.drawable.loading_anim).asGif().into(mProgressBar);
    }

    /**
     * request for a free admin based subscription
     * @param artistID artist whose subscription is being asked.
     */
    private void requestFreeSubscription(String artistID)
    {
        // While this is visible, onBackPressed ignores back presses, so the user cannot leave
        // during the server call.
        mProgressBar.setVisibility(View.VISIBLE);
        APICalls.requestFreeArtistSubscription(PurchaseActivity.this, mContext, mSession, artistID, mRequestQueue, new DataAvailabilityHandler()
        {
            @Override
            public void RunCompleted(boolean isAvailable)
            {
                // Hidden first so that the onBackPressed call below is not blocked by its own
                // progress bar.
                mProgressBar.setVisibility(View.GONE);

                // show free success
                if(isAvailable)
                {
                    SubscribeSuccessDialog dialog = new SubscribeSuccessDialog(PurchaseActivity.this);
                    dialog.show();
                    // On dismiss, the pending action stored in the session (for example, playing
                    // the video) runs, and then the activity closes.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            // watch video
                            if(mSession != null && mSession.getCurrentRunnable() != null)
                                mSession.getCurrentRunnable().run();

                            // close activity
                            finish();
                        }
                    });
                }

                // successful?
                if(ArtistValidator.isValid(mSession.getCurrentArtist()) && isAvailable)
                    addArtistToLocalSession();
                // simple errors and get out
                else
                {
                    // Cleared so a failed subscription never later triggers the pending action.
                    mSession.setCurrentRunnable(null);
                    Toast.makeText(PurchaseActivity.this, getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }

    /**
     * function to handle the simple error dialogs in the app
     * @param stringID id of string to be displayed via the dialog
     * @param additional text appended to the message
     */
    private void handleError(int stringID, String additional)
    {
        // no pending action after an error
        if(mSession != null)
            mSession.setCurrentRunnable(null);

        // The text is the string, a space, then additional. With an empty additional, the message
        // ends in a space.
        CustomAlertDialog dialog = new CustomAlertDialog(PurchaseActivity.this, getString(stringID) + " " + additional, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Leaving goes through onBackPressed, so it only happens if the progress bar is
                // not visible.
                onBackPressed();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // billingHelper is only created on the paid path, so it may be null here.
        if (billingHelper != null)
            billingHelper.dispose();
        billingHelper = null;
        // The pending action must not outlive this screen.
        mSession.setCurrentRunnable(null);
    }

    /**
     * Results the helper does not recognize go to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        else
            Log.d(LOGTAG, "onActivityResult handled by IABUtil.");
    }

    /**
     * listener for subscription purchase
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // The purchase token is sent to the server along with the current artist's id.
            if (result.isSuccess())
                runWatchAPICall(purchase.getToken(), mSession.getCurrentArtist().getArtistId());
            else
                handleError(R.string.purchase_failed, result.getMessage());
        }
    };

    @Override
    public void onBackPressed()
    {
        // Back is blocked while a server call shows the progress bar.
        if(mProgressBar.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }

    /**
     * another share function to run the artist subscribe api call for non-free purchases
     * @param token token received from google
     * @param artistID id of artist to be subscribed
     */
    private void runWatchAPICall(String token, String artistID)
    {
        // This blocks back presses until the callback hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        APICalls.requestAddArtistToSubscriptions(PurchaseActivity.this, mContext, mSession, artistID, token, mRequestQueue, new DataAvailabilityHandler()
        {
            @Override
            public void RunCompleted(boolean isAvailable)
            {
                // Hidden before onBackPressed in the failure branch below, so that call is not
                // ignored.
                mProgressBar.setVisibility(View.GONE);

                // successful and show success dialog
                if(isAvailable)
                {
                    SubscribeSuccessDialog dialog = new SubscribeSuccessDialog(PurchaseActivity.this);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            // watch video
                            if(mSession != null && mSession.getCurrentRunnable() != null)
                                mSession.getCurrentRunnable().run();

                            // close activity
                            finish();
                        }
                    });
                }

                // successful?
                if(ArtistValidator.isValid(mSession.getCurrentArtist()) && isAvailable)
                    addArtistToLocalSession();
                // simple errors and get out
                else
                {
                    // Cleared so a failed subscription never later triggers the pending action.
                    mSession.setCurrentRunnable(null);
                    Toast.makeText(PurchaseActivity.this, getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }

    /**
     * add the current artist to the local session
     */
    private void addArtistToLocalSession()
    {
        // is current artist a favorite one?
        if(mSession.getCurrentArtist().isFavorite())
        {
            // remove the old entry from the subscribed artists' list
            if(mSession != null)
            {
                // An old entry is removed only when the artist is a favorite. Otherwise it is
                // added below without any lookup.
                List<Artist> subscribedArtists = mSession.getSubscribedArtistList();
                if(ArtistValidator.isValid(subscribedArtists))
                {
                    for (int i = 0; i < subscribedArtists.size(); i++)
                    {
                        Artist subscribedArtist = subscribedArtists.get(i);
                        if (ArtistValidator.isValid(subscribedArtist))
                        {
                            // that's it
                            if (subscribedArtist.getArtistId().equalsIgnoreCase(mSession.getCurrentArtist().getArtistId()))
                            {
                                // Only the first match is removed. The break stops the loop before
                                // the shifted indices matter.
                                subscribedArtists.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // add to the subscribed artists' list
        mSession.getCurrentArtist().setIsSubscribed(true);
        // Once subscribed, the artist is no longer marked as a favorite.
        mSession.getCurrentArtist().setIsFavorite(false);
        // Inserted at index 0 so the newest subscription comes first. The current artist object
        // itself is stored.
        mSession.getSubscribedArtistList().add(0, mSession.getCurrentArtist());

        // look up in all artist Channels list as well and make changes
        List<Artist> artistChannels = mSession.getArtistChannelsList();
        // The channel list may be empty, in which case only the subscribed list changes.
        if(ArtistValidator.isValid(artistChannels))
        {
            for(int i = 0; i < artistChannels.size(); i++)
            {
                Artist artistChannel = artistChannels.get(i);
                if (ArtistValidator.isValid(artistChannel))
                {
                    if (artistChannel.getArtistId().equalsIgnoreCase(mSession.getCurrentArtist().getArtistId()))
                    {
                        // The matching channel entry is updated in place with the same flags as
                        // the current artist.
                        artistChannel.setIsSubscribed(true);
                        artistChannel.setIsFavorite(false);
                        // Only the first channel with a matching id is updated.
                        break;
                    }
                }
            }
        }
    }
}
