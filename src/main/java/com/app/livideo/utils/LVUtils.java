package com.app.livideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.app.livideo.activities.PlayerActivity;
import com.app.livideo.activities.PurchaseActivity;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.dialogs.AreYou18Dialog;
import com.app.livideo.dialogs.GuestWatchDialog;
import com.app.livideo.interfaces.SessionHandler;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistPicture;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.models.UserImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps shared by the screens that show artists and streams.
 */
public class LVUtils {

    /**
     * isAllAges value of content that is not for all ages (the sign-up's "Yes, it needs a rating").
     */
    static final String IS_NOT_ALL_AGES = "0";

    /**
     * The stream's thumbnail picture: the thumbnail endpoint chosen by the splash screen for the
     * default host, then "<streamId>.jpg".
     */
    public static String getStreamThumbnailUrl(String streamId) {
        return UrlBuilder.create(SplashActivity.mThumbnailEndpoint).build(UrlBuilder.DEFAULT_HOST) + streamId + ".jpg";
    }

    /**
     * Hides the touch blocker and shows the message as a toast; with shouldFinish the screen
     * closes as well.
     */
    public static void handleError(String message, boolean shouldFinish, View touchBlocker, Context context, Activity activity) {
        touchBlocker.setVisibility(View.GONE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (shouldFinish && activity != null)
            activity.finish();
    }

    /**
     * Logs the stored user in again to rebuild the session, with the touch blocker up meanwhile.
     * On success onCached runs; if the session cannot be rebuilt the app starts over.
     */
    public static void reCacheUser(final Runnable onCached, final View touchBlocker, final Context context, Activity activity) {
        touchBlocker.setVisibility(View.VISIBLE);
        new SessionUtils(activity, context).cacheUserSession(new SessionHandler() {
            @Override
            public void RunCompleted(boolean didCache, int userType) {
                touchBlocker.setVisibility(View.GONE);
                if (didCache)
                    onCached.run();
                else
                    AndroidUtils.restartApp(context);
            }
        });
    }

    /**
     * A guest cannot subscribe and is asked to log in or sign up instead. Anyone else goes to
     * PurchaseActivity, which subscribes to the session's current artist and, once subscribed,
     * runs the session's current runnable (onSubscribed). onDismiss (may be null) runs when the
     * guest dialog closes, or at once when the purchase screen opens, so the caller's blocker
     * is not left up if the purchase is abandoned.
     */
    public static void beginUserSubscriptionProcess(Artist artist, Activity activity, LVSession session, RequestQueue requestQueue,
                                                    DialogInterface.OnDismissListener onDismiss, Runnable onSubscribed) {
        if (session.getUser().getUserRole() == User.UserRole.GUEST) {
            displayGuestWatchDialog(activity, onDismiss);
            return;
        }
        session.setCurrentArtist(artist);
        session.setCurrentRunnable(onSubscribed);
        activity.startActivity(new Intent(activity, PurchaseActivity.class));
        if (onDismiss != null)
            onDismiss.onDismiss(null);
    }

    /**
     * Tells a guest that watching needs an account (log in / sign up / cancel).
     */
    public static void displayGuestWatchDialog(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        GuestWatchDialog dialog = new GuestWatchDialog(activity);
        if (onDismiss != null)
            dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    /**
     * Opens the player for the stream with the url, watching id and star state from the enter
     * answer. A stream whose artist is not for all ages plays only after the viewer confirms
     * being 18. Nothing opens when the screen is no longer active.
     */
    public static void startVideoPlayer(Stream stream, EnterStreamData enterStreamData, View touchBlocker, boolean isActive,
                                        LVSession session, final Activity activity) {
        touchBlocker.setVisibility(View.GONE);
        if (!isActive)
            return;

        stream.setUrl(enterStreamData.getUrl());
        stream.setWatchingId(enterStreamData.getWatchingId());
        stream.setDidStar(enterStreamData.isDidStar());
        final Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("Stream", stream);
        Runnable startPlayer = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };

        if (stream.getArtist() != null && IS_NOT_ALL_AGES.equals(stream.getArtist().getIsAllAges()))
            new AreYou18Dialog(activity, startPlayer).show();
        else
            startPlayer.run();
    }

    /**
     * The user as an Artist, for an artist's own chat and page: same id, name, category and
     * pictures, and the same isAllAges.
     */
    public static Artist getArtistUser(User user) {
        Artist artist = new Artist();
        artist.setArtistId(user.getUserID());
        artist.setDisplayName(user.getDisplayName());
        artist.setArtistType(user.getArtistType());
        artist.setIsAllAges(user.getIsAllAges());
        List<ArtistPicture> pictures = new ArrayList<>();
        for (UserImage image : user.getPictures()) {
            ArtistPicture picture = new ArtistPicture();
            picture.setPictureId(image.getPictureId());
            picture.setUrl(image.getUrl());
            pictures.add(picture);
        }
        artist.setArtistPictures(pictures);
        return artist;
    }

    /**
     * The artists whose display name contains the text, ignoring case, in list order.
     */
    public static List<Artist> getArtistsThatContainString(String text, List<Artist> artists) {
        List<Artist> result = new ArrayList<>();
        for (Artist artist : artists) {
            if (containsIgnoreCase(artist.getDisplayName(), text))
                result.add(artist);
        }
        return result;
    }

    /**
     * The streams whose headline or artist name contains the text, ignoring case, in list order.
     */
    public static List<Stream> getStreamsThatContainString(String text, List<Stream> streams) {
        List<Stream> result = new ArrayList<>();
        for (Stream stream : streams) {
            if (containsIgnoreCase(stream.getHeadline(), text) || containsIgnoreCase(stream.getDisplayName(), text)
                    || (stream.getArtist() != null && containsIgnoreCase(stream.getArtist().getDisplayName(), text)))
                result.add(stream);
        }
        return result;
    }

    private static boolean containsIgnoreCase(String value, String text) {
        return value != null && value.toLowerCase().contains(text.toLowerCase());
    }
}
