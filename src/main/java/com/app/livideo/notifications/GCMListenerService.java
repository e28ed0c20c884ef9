/*
 * Turns incoming push messages into system notifications. onMessageReceived passes any message
 * with a type to buildNotification, which makes sure a user session exists, reloading it
 * asynchronously when it is invalid, and records the user type. prepareNotificationActionAndNotify
 * then picks a handler by type. The stream and chat handlers fetch data from the server before
 * building the tap target, and they fall back to a splash-screen notification when a lookup fails.
 * Every posted notification is followed by a badge reset; the caching type may start video caching
 * instead of notifying.
 */
package com.app.livideo.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.app.livideo.BuildConfig;
import com.app.livideo.R;
import com.app.livideo.activities.ChatActivity;
import com.app.livideo.activities.PlayerActivity;
import com.app.livideo.activities.PopUpActivity;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ActiveStreamHandler;
import com.app.livideo.interfaces.ArtistHandler;
import com.app.livideo.interfaces.EnterStreamHandler;
import com.app.livideo.interfaces.SessionHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.services.CacheVideosServiceManager;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.SessionUtils;
import com.app.livideo.utils.TextUtils;
import com.google.android.gms.gcm.GcmListenerService;

import javax.inject.Inject;

public class GCMListenerService extends GcmListenerService {
    /**
     * These are keys read from the message bundle; TITLE is instead the fixed title of every
     * posted notification.
     */
    private static final String TYPE = "Type";
    private static final String ID = "ID";
    private static final String MESSAGE = "alert";
    private static final String TITLE = "LiVideo";
    /**
     * Type codes are compared ignoring case, so "s" also selects the stream handler.
     */
    private static final String NOTIFICATION_NEW_MESSAGE = "M";
    private static final String NOTIFICATION_NEW_CHAT_MESSAGE = "P";
    private static final String NOTIFICATION_NEW_STREAM = "S";
    private static final String NOTIFICATION_ENTERED_CHAT = "K";
    private static final String NOTIFICATION_START_CACHING = "C";
    /**
     * Static, so it is shared by every instance; each dispatch sets it just before
     * prepareNotificationActionAndNotify reads it, either from the session reload callback or from
     * the saved preference.
     */
    private static int mUserType;
    boolean isFromReCache = false;
    /**
     * The injected fields are package-visible so the injection adapter can assign them directly.
     */
    @Inject
    Context mContext;
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;
    @Inject
    CacheVideosServiceManager cacheVideosServiceManager;

    public GCMListenerService() {
        // The system creates the service itself, so the injected fields are filled here, before
        // any message arrives.
        LVInject.inject(this);
    }


    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (data != null) {
            Log.wtf("Notification Data", data.toString());
            String notificationType = data.getString(TYPE);

            // A message without a type is dropped without any notification.
            if (!TextUtils.isNullOrEmpty(notificationType))
                buildNotification(data);
        }
    }

    /**
     * Each message's data and request ID are handed along to the asynchronous callbacks, so a
     * message that arrives meanwhile does not change what an earlier one shows.
     */
    private void buildNotification(final Bundle data) {
        if (TextUtils.isNullOrEmpty(data.getString(TYPE))) return;

        // Only the low 32 bits of the millisecond clock are kept, so 4,294,967,297 ms becomes 1.
        // This value serves as both the notification ID and the PendingIntent request code, so two
        // messages in the same millisecond share one notification.
        final int requestID = (int) System.currentTimeMillis();

        // When the session is invalid it is reloaded first, and dispatch waits for the callback,
        // so the later API calls have a user to act for.
        if (!UserValidator.isValid(mSession.getUser())) {
            Log.wtf("GCM LISTENER SERVICE", "Session is INVALID.");
            SessionUtils sessionUtils = new SessionUtils(null, mContext);
            sessionUtils.cacheUserSession(new SessionHandler() {
                @Override
                public void RunCompleted(boolean didCache, int userType) {
                    // The user type is taken from the callback even when didCache is false.
                    mUserType = userType;
                    isFromReCache = true;
                    prepareNotificationActionAndNotify(data, requestID);
                }
            });
        } else {
            Log.wtf("GCM LISTENER SERVICE", "Session is VALID.");
            // -1 is used when no user type has been saved.
            mUserType = Preferences.getPreference("lvUserType", mContext, -1);
            isFromReCache = false;
            prepareNotificationActionAndNotify(data, requestID);
        }
    }

    private void prepareNotificationActionAndNotify(Bundle data, int requestID) {
        String notificationType = data.getString(TYPE);
        if (!TextUtils.isNullOrEmpty(notificationType)) {
            if (notificationType.equalsIgnoreCase(NOTIFICATION_NEW_STREAM)) {
                setNewStreamActionAndNotify(data, requestID);
            } else if (notificationType.equalsIgnoreCase(NOTIFICATION_NEW_MESSAGE)) {
                setNewMsgActionAndNotify(data, requestID);
            } else if (notificationType.equalsIgnoreCase(NOTIFICATION_START_CACHING)&& mUserType != 3) {
                // Without braces, only the init call depends on this check, so in debug builds a
                // type C message does nothing at all.
                if(!BuildConfig.DEBUG)
                cacheVideosServiceManager.init(mContext,new Runnable() {
                    @Override
                    public void run() {
                        cacheVideosServiceManager.startCaching(null,mSession,mRequestQueue);
                    }
                });
            } else if (notificationType.equalsIgnoreCase(NOTIFICATION_NEW_CHAT_MESSAGE)
                    || notificationType.equalsIgnoreCase(NOTIFICATION_ENTERED_CHAT)) {
                String artistID = data.getString(ID);
                // A chat message without an artist ID is dropped.
                if (TextUtils.isNullOrEmpty(artistID)) return;

                // A chat message for the artist currently open needs no notification
                if (notificationType.equalsIgnoreCase(NOTIFICATION_NEW_CHAT_MESSAGE) && ArtistValidator.isValid(mSession.getCurrentArtist())) {
                    if (artistID.equalsIgnoreCase(mSession.getCurrentArtist().getArtistId()))
                        return;
                }
                setChatActionAndNotify(artistID, data, requestID);
            } else {
                // Any other non-empty type, including unknown codes, gets a notification that
                // opens the splash screen.
                setDefaultActionAndNotify(data, requestID);
            }
        }
    }

    private void setDefaultActionAndNotify(Bundle data, int requestID) {
        // This is also the fallback when an artist or stream lookup fails.
        Intent intent = new Intent(this, SplashActivity.class);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code and intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyUser(data, requestID, pendingIntent);
        // The badge reset runs only after a notification has been posted.
        APICalls.requestResetBadge(null,mContext,mSession,mRequestQueue);
    }

    /***
     * Pop Up Activity
     */

    private void setNewMsgActionAndNotify(Bundle data, int requestID) {
        Intent intent = new Intent(this, PopUpActivity.class);
        // The pop-up shows the message text under a localized title.
        intent.putExtra("KEY_NOTIFICATION_MESSAGE", data.getString(MESSAGE));
        intent.putExtra("KEY_NOTIFICATION_TITLE", getString(R.string.new_message_string));
        intent.putExtra("IS_TITLE_VIEW_KEY", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestID, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notifyUser(data, requestID, pendingIntent);
        APICalls.requestResetBadge(null,mContext,mSession,mRequestQueue);
    }

    private void setChatActionAndNotify(final String artistId, final Bundle data, final int requestID) {
        // The artist is fetched so that ChatActivity receives the full Artist object as an extra.
        APICalls.requestArtistInfo(artistId, null, mContext, mSession, mRequestQueue, new ArtistHandler() {
            @Override
            public void RunCompleted(boolean isSuccess, Artist mArtist) {
                if (isSuccess) {
                    Intent chatIntent = new Intent(mContext, ChatActivity.class);
                    chatIntent.putExtra("Artist", mArtist);
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestID, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notifyUser(data, requestID, pendingIntent);
                    APICalls.requestResetBadge(null,mContext,mSession,mRequestQueue);
                } else {
                    setDefaultActionAndNotify(data, requestID);
                }
            }
        });
    }

    private void setNewStreamActionAndNotify(final Bundle data, final int requestID) {
        // The stream is looked up and then entered before the notification is built, so a tap
        // opens the player with the entered stream's data.
        final String streamId = data.getString(ID);
        APICalls.requestStreamInfo(null, mContext, streamId, mSession, mRequestQueue, new ActiveStreamHandler() {
            @Override
            public void RunCompleted(boolean isSuccess, final Stream stream) {
                if (isSuccess) {
                    APICalls.requestEnterStream(mSession, null, mContext, streamId, mRequestQueue, new EnterStreamHandler() {
                        @Override
                        public void RunCompleted(EnterStreamData enterStreamData) {
                            // Only code 0 posts a notification. Any other code, or no answer,
                            // ends here with nothing shown.
                            switch (enterStreamData == null ? -1 : enterStreamData.getCode()) {
                                case APICalls.CODE_OK:
                                    // The enter response's URL, watching ID and star flag are
                                    // copied onto the stream before it goes into the intent.
                                    stream.setUrl(enterStreamData.getUrl());
                                    stream.setWatchingId(enterStreamData.getWatchingId());
                                    stream.setDidStar(enterStreamData.isDidStar());
                                    Intent newStreamIntent = new Intent(mContext, PlayerActivity.class);
                                    newStreamIntent.putExtra("Stream", stream);
                                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestID, newStreamIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    notifyUser(data, requestID, pendingIntent);
                                    APICalls.requestResetBadge(null,mContext,mSession,mRequestQueue);
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
                } else {
                    setDefaultActionAndNotify(data, requestID);
                }
            }
        });
    }

    private void notifyUser(Bundle data, int requestID, PendingIntent pendingIntent) {
        String notificationType = data.getString(TYPE), message = data.getString(MESSAGE);
        // This guard repeats the type check, since notifyUser reads the type from the bundle
        // again.
        if (TextUtils.isNullOrEmpty(notificationType)) return;

        // The launcher icon is decoded for use as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(
                mContext.getResources(),
                R.drawable.ic_launcher);


        // Type C messages never produce a visible notification here.
        if (!notificationType.equalsIgnoreCase(NOTIFICATION_START_CACHING))
        {
            // The second setStyle call replaces the BigPictureStyle, so the expanded view shows
            // the message text. The light blinks 1000 ms on and 1000 ms off, and setOnlyAlertOnce
            // keeps the sound from playing again when a notification with the same ID is updated.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setLargeIcon(icon)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(icon))
                            .setContentTitle(TITLE)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true)
                            .setLights(ContextCompat.getColor(mContext, R.color.livideo_teal_primary), 1000 , 1000)
                            .setOnlyAlertOnce(true)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setContentText(message);
            // A tap opens the handler's PendingIntent, and setAutoCancel then removes the
            // notification.
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // It is posted under requestID, so a later notification with the same ID replaces this
            // one.
            mNotificationManager.notify(requestID, mBuilder.build());
        }

    }
}
