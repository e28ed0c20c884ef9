/*
 * Wraps each server action as a static method that lists its form fields as key/value strings and
 * hands them to post. post queues an LVStringRequest on the Volley queue, turns the reply into a
 * code and a parsed JSONObject, and passes both to a small Answer callback. Shared factories
 * (loginAnswer, okAnswer, registrationAnswer, artistListAnswer) and per-call anonymous Answers
 * turn that into the handler type each caller expects. Parse failures and network errors are
 * folded into the same code numbers, so handlers branch on one value. Two upload calls skip post
 * and give the raw Volley listeners to the caller. Shared state is SplashActivity.mServerUrl and
 * the session user, which a few answers also update.
 */
package com.app.livideo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.livideo.activities.SplashActivity;
import com.app.livideo.interfaces.ActiveStreamHandler;
import com.app.livideo.interfaces.ArtistHandler;
import com.app.livideo.interfaces.ArtistListHandler;
import com.app.livideo.interfaces.ArtistPageHandler;
import com.app.livideo.interfaces.ArtistTypesHandler;
import com.app.livideo.interfaces.BigDataHandler;
import com.app.livideo.interfaces.BigDataLinkHandler;
import com.app.livideo.interfaces.ChatMessagesHandler;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.interfaces.DiscoverPageHandler;
import com.app.livideo.interfaces.EnterStreamHandler;
import com.app.livideo.interfaces.LoginHandler;
import com.app.livideo.interfaces.MyStreamsRequestHandeler;
import com.app.livideo.interfaces.MyTimeLineHandler;
import com.app.livideo.interfaces.RegistrationHandler;
import com.app.livideo.interfaces.SearchDataHandler;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.ArtistPicture;
import com.app.livideo.models.Discover;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.SearchData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.User;
import com.app.livideo.models.translators.ArtistTranslator;
import com.app.livideo.models.translators.StreamCommentListTranslator;
import com.app.livideo.models.translators.StreamTranslator;
import com.app.livideo.models.translators.UserTranslator;
import com.app.livideo.models.validators.ArtistPageValidator;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.net.LVStringRequest;
import com.app.livideo.utils.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Every call to the app's server. Each one posts a form with an "Action" number, "UserID",
 * "DeviceID" (the session user's unless given) and "APIVERSION" to the API endpoint and answers
 * a JSON object with "Code". Callbacks run on the main thread with the parsed models and these
 * codes: 0 ok, 1 no such user / already exists / unavailable, 2 and 5 subscription needed (enter
 * stream), 3 invalid server answer, 20 time-out, 40 login from a new device.
 */
public class APICalls {

    /**
     * params adds this to every form as APIVERSION, including the forms of calls made without a
     * session.
     */
    public static final String API_VERSION = "1.3";
    /**
     * CODE_INVALID_ANSWER also covers text that is not JSON, an object without "Code", and any
     * Volley error other than a time-out. CODE_TIMEOUT is used only for TimeoutError.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_INVALID_ANSWER = 3;
    public static final int CODE_TIMEOUT = 20;

    /** One server answer: its code, the parsed object (null when there is none) and the text. */
    private interface Answer {
        /**
         * json is non-null only when the reply parsed. response is null only when the request
         * itself failed, so both nulls together mean a network error.
         */
        void onAnswer(int code, JSONObject json, String response);
    }

    // ------------------------------------------------------------------------------------------
    // Session and sign-in
    // ------------------------------------------------------------------------------------------

    public static void SendAWSIdentity(Context context, RequestQueue queue, LVSession session) {
        // No Answer is given, so the request is still sent but its reply is dropped. UserID and
        // DeviceID come from the session.
        post(context, session, queue, null, "Action", "106");
    }

    public static void SendUserLocation(Activity activity, Context context, LVSession session, RequestQueue queue) {
        // Sends the device's default time zone id and language code; a device set to German in
        // Berlin would send "Europe/Berlin" and "de".
        post(context, session, queue, null, "Action", "107", "TimeZone", TimeZone.getDefault().getID(),
                "Lang", Locale.getDefault().getLanguage());
    }

    public static void requestUpdateUserLocation(Activity activity, Context context, String countryName, String subLocality,
                                                 String adminArea, LVSession session, RequestQueue queue) {
        // Any null location part, such as a missing sub-locality, is dropped by put, so the server
        // receives only the known fields.
        post(context, session, queue, null, "Action", "108", "Country", countryName, "SubLocality", subLocality,
                "AdminArea", adminArea);
    }

    public static void requestLoginUser(Activity activity, String userID, String deviceID, Context context, LVSession session,
                                        RequestQueue queue, LoginHandler handler) {
        // The explicit UserID and DeviceID are added after the session's values in params, so they
        // replace them. A null argument leaves the session value in place.
        post(context, session, queue, loginAnswer(context, handler), "Action", "100", "UserID", userID, "DeviceID", deviceID);
    }

    public static void requestBroadcasterHackLogin(LVSession session, Activity activity, Context context, String userID,
                                                   String deviceID, RequestQueue queue, LoginHandler handler) {
        // Same form and answer handling as the normal login; only the action differs.
        post(context, session, queue, loginAnswer(context, handler), "Action", "102", "UserID", userID, "DeviceID", deviceID);
    }

    /**
     * phone: E.164 digits without "+"; password: its SHA-1 (TextUtils.getSHA1String).
     */
    public static void requestPhoneNumberLogin(Activity activity, Context context, String phone, String password, String userID,
                                               String deviceID, LVSession session, RequestQueue queue, LoginHandler handler) {
        post(context, session, queue, loginAnswer(context, handler), "Action", "101", "phoneNumber", phone,
                "Password", password, "UserID", userID, "DeviceID", deviceID);
    }

    public static void requestLogout(LVSession session, Activity activity, Context context, String userId, String deviceId,
                                     RequestQueue queue, final Runnable onDone) {
        // onDone runs on any outcome (success, error code, time-out or unparseable reply), so the
        // caller can always finish signing out.
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                onDone.run();
            }
        }, "Action", "105", "UserID", userId, "DeviceID", deviceId);
    }

    /**
     * Field name and Action come from the caller: 136 Displayname, 137 SocialID (the e-mail),
     * 147 phoneNumber. True when nobody has that value yet.
     */
    public static void requestDataAvailabilityCheck(LVSession session, Activity activity, Context context, String action,
                                                    String field, String value, String deviceID, RequestQueue queue,
                                                    DataAvailabilityHandler handler) {
        // The caller chooses both the action and the field name, so one method serves every
        // uniqueness check; okAnswer turns code 0 into true.
        post(context, session, queue, okAnswer(handler), "Action", action, field, value, "DeviceID", deviceID);
    }

    public static void requestEmailRegistration(Activity activity, Context context, Intent intent, LVSession session,
                                                RequestQueue queue, RegistrationHandler handler) {
        // registrationParams reads the fields from the intent's extras; false leaves out the
        // artist fields.
        post(context, session, queue, registrationAnswer(handler), registrationParams("103", intent, false));
    }

    public static void requestBroadcasterSocialRegistration(LVSession session, Activity activity, Context context, Intent intent,
                                                            RequestQueue queue, RegistrationHandler handler) {
        // true appends the five artist fields after the eight common ones.
        post(context, session, queue, registrationAnswer(handler), registrationParams("104", intent, true));
    }

    /**
     * The server "sends" a 4-digit code to the phone (a test reads it at [server]/sms?phone=N).
     * handler gets 0 and null when it went out.
     */
    public static void requestSendVerificationCode(String phoneNumber, Activity activity, RequestQueue queue,
                                                   final LoginHandler handler) {
        // With a null session, params adds no UserID or DeviceID, so the form holds only
        // APIVERSION, the action and the phone number. The activity serves as the context.
        post(activity, null, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // Only the server code is passed on; the user argument is always null for this
                // call.
                handler.RunCompleted(code, null);
            }
        }, "Action", "140", "phoneNumber", phoneNumber);
    }

    /**
     * 0 when the code is right; the server then knows deviceId (if not null) as a device of the
     * user with that phone, so the next login from it is not answered with 40. 1 when wrong.
     */
    public static void requestCheckVerificationCode(String phoneNumber, String code, String deviceId, Activity activity,
                                                    RequestQueue queue, final LoginHandler handler) {
        // Inside onAnswer the parameter named code hides the method's code argument, so the
        // handler receives the server's answer code, not the digits that were typed.
        post(activity, null, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                handler.RunCompleted(code, null);
            }
        }, "Action", "141", "phoneNumber", phoneNumber, "Code", code, "DeviceID", deviceId);
    }

    /**
     * For the user's phone, after it was verified with a code (or from a logged-in device).
     */
    public static void requestChangePassword(Activity activity, String password, Context context, LVSession session,
                                             RequestQueue queue, DataAvailabilityHandler handler) {
        // The phone number comes from the session user, so the session and its user must be set
        // before this call.
        post(context, session, queue, okAnswer(handler), "Action", "139", "Password", password,
                "phoneNumber", session.getUser().getPhoneNumber());
    }

    // ------------------------------------------------------------------------------------------
    // Artists, pages and streams
    // ------------------------------------------------------------------------------------------

    public static void requestArtistTypes(Activity activity, Context context, LVSession session, RequestQueue queue,
                                          final ArtistTypesHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // The types keep the server's order. A failed or unparseable reply leaves json
                // null, so the list stays empty.
                List<String> types = new ArrayList<>();
                JSONArray array = json == null ? null : json.optJSONArray("Types");
                for (int i = 0; array != null && i < array.length(); i++) types.add(array.optString(i));
                // Success needs both code 0 and at least one type, so an empty "Types" array is
                // reported as failure.
                handler.RunCompleted(code == CODE_OK && !types.isEmpty(), types);
            }
        }, "Action", "110");
    }

    public static void requestSubscribedArtists(Activity activity, Context context, LVSession session, RequestQueue queue,
                                                ArtistListHandler handler) {
        // Shares artistListAnswer with requestArtistChannels: false with an empty list unless the
        // code is 0.
        post(context, session, queue, artistListAnswer(handler), "Action", "111");
    }

    /**
     * All artists, each with the user's own subscription and favourite flags.
     */
    public static void requestArtistChannels(Activity activity, Context context, boolean all, LVSession session, RequestQueue queue,
                                             List<Artist> subscribedArtists, ArtistListHandler handler) {
        post(context, session, queue, artistListAnswer(handler), "Action", "112");
    }

    public static void requestArtistInfo(String artistId, Activity activity, Context context, LVSession session, RequestQueue queue,
                                         final ArtistHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // Success is decided by ArtistValidator on the translated artist, not by the code
                // alone; on any other code the artist is null.
                Artist artist = code == CODE_OK ? ArtistTranslator.getArtist(json.optJSONObject("Artist")) : null;
                handler.RunCompleted(ArtistValidator.isValid(artist), artist);
            }
        }, "Action", "113", "RID", artistId);
    }

    /**
     * The page's time line holds the artist's streams and pictures, newest first.
     */
    public static void requestArtistPage(String artistId, Activity activity, final Context context, LVSession session,
                                         RequestQueue queue, final ArtistPageHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                ArtistPage page = null;
                if (code == CODE_OK) {
                    page = new ArtistPage();
                    page.setArtist(ArtistTranslator.getArtist(json.optJSONObject("Artist")));
                    // Keeps the server's order. An item typed "Picture" becomes an ArtistPicture;
                    // any other item is read as a stream and kept only if StreamValidator accepts
                    // it.
                    List<Object> timeLines = new ArrayList<>();
                    JSONArray array = json.optJSONArray("TimeLines");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if ("Picture".equals(item.optString("Type"))) {
                            ArtistPicture picture = new ArtistPicture();
                            picture.setPictureId(item.optString("PictureID"));
                            picture.setUrl(item.optString("URL"));
                            timeLines.add(picture);
                        } else {
                            Stream stream = StreamTranslator.getStream(item);
                            if (StreamValidator.isValid(stream)) timeLines.add(stream);
                        }
                    }
                    page.setTimeLines(timeLines);
                    JSONObject userInfo = json.optJSONObject("UserInfo");
                    // The "UserInfo" object is turned back into text because UserTranslator parses
                    // a string.
                    if (userInfo != null) page.setUserInfo(UserTranslator.getUser(userInfo.toString(), context));
                }
                // page stays null for every non-zero code, and ArtistPageValidator decides the
                // success flag.
                handler.RunCompleted(ArtistPageValidator.isValid(page), page);
            }
        }, "Action", "114", "RID", artistId);
    }

    public static void requestDiscoverPage(Activity activity, Context context, LVSession session, RequestQueue queue,
                                           final DiscoverPageHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                Discover discover = null;
                if (code == CODE_OK) {
                    discover = new Discover();
                    // Features and latest streams pass through streams(), which drops invalid
                    // entries, so the adapter's sections see only validated lists.
                    discover.setFeatures(streams(json.optJSONArray("Features")));
                    discover.setPopularArtists(artists(json.optJSONArray("PopularArtists")));
                    discover.setLatestStreams(streams(json.optJSONArray("LatestStreams")));
                    // Channels keep the server's order. A repeated ArtistType replaces the earlier
                    // artist list but keeps its first position, as LinkedHashMap does for an
                    // existing key.
                    LinkedHashMap<String, List<Artist>> channels = new LinkedHashMap<>();
                    JSONArray array = json.optJSONArray("Channels");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject channel = array.optJSONObject(i);
                        channels.put(channel.optString("ArtistType"), artists(channel.optJSONArray("Artists")));
                    }
                    discover.setArtistChannels(channels);
                }
                // The raw code is passed on; discover is null unless the code is 0.
                handler.RunCompleted(code, discover);
            }
        }, "Action", "115");
    }

    /**
     * The newest stream of each artist, those the user subscribed to or follows first.
     */
    public static void requestMePage(Activity activity, Context context, LVSession session, RequestQueue queue,
                                     final MyTimeLineHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // StreamTranslator parses the whole reply text, not a sub-object of it.
                handler.RunCompleted(code, code == CODE_OK ? StreamTranslator.getStreams(response) : null);
            }
        }, "Action", "116");
    }

    public static void requestSearchData(Activity activity, Context context, LVSession session, RequestQueue queue,
                                         final SearchDataHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                SearchData searchData = null;
                if (code == CODE_OK) {
                    searchData = new SearchData();
                    searchData.setArtists(artists(json.optJSONArray("Artists")));
                    // Artists come from the parsed "Artists" array, while streams are read by
                    // StreamTranslator from the whole reply text.
                    searchData.setStreams(StreamTranslator.getStreams(response));
                }
                handler.RunCompleted(code, searchData);
            }
        }, "Action", "117");
    }

    public static void requestStreamInfo(Activity activity, Context context, String streamId, LVSession session, RequestQueue queue,
                                         final ActiveStreamHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                JSONObject object = code == CODE_OK ? json.optJSONObject("Stream") : null;
                Stream stream = object == null ? null : StreamTranslator.getStream(object);
                // The comment list is parsed from the text of the same "Stream" object. The
                // success flag comes from StreamValidator, so a null stream reports false.
                if (stream != null) stream.setStreamCommentList(StreamCommentListTranslator.getStreamCommentsList(object.toString()));
                handler.RunCompleted(StreamValidator.isValid(stream), stream);
            }
        }, "Action", "118", "StreamID", streamId);
    }

    /**
     * Code 0 with the video URL; 1 unknown or unavailable stream, 2 and 5 subscription needed,
     * 3 and 20 as everywhere. Never hands over null.
     */
    public static void requestEnterStream(LVSession session, Activity activity, Context context, String streamId, RequestQueue queue,
                                          final EnterStreamHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // The result is built even on failure, so the handler always gets the code. URL,
                // WatchingID and DidStar are filled only when the reply parsed.
                EnterStreamData data = new EnterStreamData();
                data.setCode(code);
                if (json != null) {
                    // A missing "URL" stays null, and a missing "WatchingID" gives 0. Only a
                    // "DidStar" of 1 counts as starred; a missing value gives 0, so false.
                    data.setUrl(json.optString("URL", null));
                    data.setWatchingId(json.optInt("WatchingID"));
                    data.setDidStar(json.optInt("DidStar") == 1);
                }
                handler.RunCompleted(data);
            }
        }, "Action", "119", "StreamID", streamId);
    }

    /**
     * Streams worth keeping offline: those of the subscribed artists (empty list on failure).
     */
    public static void requestCachedStreams(Activity activity, Context context, LVSession session, RequestQueue queue,
                                            final MyStreamsRequestHandeler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                handler.RunCompleted(code == CODE_OK ? StreamTranslator.getStreams(response) : new ArrayList<Stream>());
            }
        }, "Action", "120");
    }

    /**
     * Deletes one of the user's own streams; the handler gets the streams left (only on success).
     */
    public static void requestRemoveStream(Activity activity, Context context, Stream stream, LVSession session, RequestQueue queue,
                                           final MyStreamsRequestHandeler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                if (code == CODE_OK) handler.RunCompleted(StreamTranslator.getStreams(response));
            }
        }, "Action", "129", "StreamID", stream.getStreamId());
    }

    // ------------------------------------------------------------------------------------------
    // Chat
    // ------------------------------------------------------------------------------------------

    /**
     * Messages after lastMessageId ("0": the newest ones), at most limit, newest first. An empty
     * list on failure.
     */
    public static void requestChatMsgs(Activity activity, Context context, String artistId, String lastMessageId, String limit,
                                       LVSession session, RequestQueue queue, final ChatMessagesHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // Every message is read field by field. Missing fields become empty strings
                // through optString, never null.
                List<ArtistChatMessage> messages = new ArrayList<>();
                JSONArray array = code == CODE_OK ? json.optJSONArray("ChatMessages") : null;
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    ArtistChatMessage message = new ArtistChatMessage();
                    message.setMessageId(item.optString("MessageID"));
                    message.setMessageUserId(item.optString("UserID"));
                    message.setDisplayName(item.optString("Displayname"));
                    message.setMessage(item.optString("Message"));
                    message.setPictureUrl(item.optString("PictureURL"));
                    messages.add(message);
                }
                handler.onRunComplete(messages);
            }
        }, "Action", "121", "RID", artistId, "MessageID", lastMessageId, "Limit", limit);
    }

    public static void requestSendChatMessage(Activity activity, Context context, String artistId, String message, LVSession session,
                                              RequestQueue queue, DataAvailabilityHandler handler) {
        post(context, session, queue, okAnswer(handler), "Action", "122", "RID", artistId, "Message", message);
    }

    /**
     * The artist announces itself in its own chat (once; the user is then marked as entered).
     */
    public static void sendEnteredChatMessage(Activity activity, Context context, final LVSession session, RequestQueue queue) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // The flag is set only on code 0; other outcomes change nothing. The session's
                // current artist supplies the RID, so it must be set before the call.
                if (code == CODE_OK) session.getUser().setEnteredChat(true);
            }
        }, "Action", "123", "RID", session.getCurrentArtist().getArtistId());
    }

    public static void requestFlagChatMessage(String messageId, LVSession session, Activity activity, RequestQueue queue,
                                              DataAvailabilityHandler handler) {
        // The activity serves as the context here.
        post(activity, session, queue, okAnswer(handler), "Action", "124", "MessageID", messageId);
    }

    // ------------------------------------------------------------------------------------------
    // Favourites and subscriptions
    // ------------------------------------------------------------------------------------------

    public static void requestAddToFavorites(Activity activity, Context context, String artistId, LVSession session,
                                             RequestQueue queue, DataAvailabilityHandler handler) {
        post(context, session, queue, okAnswer(handler), "Action", "125", "RID", artistId);
    }

    public static void requestRemoveFromFavorites(Activity activity, Context context, String artistId, LVSession session,
                                                  RequestQueue queue, DataAvailabilityHandler handler) {
        post(context, session, queue, okAnswer(handler), "Action", "126", "RID", artistId);
    }

    /** Only for an artist without a price. */
    public static void requestFreeArtistSubscription(Activity activity, Context context, LVSession session, String artistId,
                                                     RequestQueue queue, DataAvailabilityHandler handler) {
        post(context, session, queue, okAnswer(handler), "Action", "127", "RID", artistId);
    }

    public static void requestAddArtistToSubscriptions(Activity activity, Context context, LVSession session, String artistId,
                                                       String purchaseToken, RequestQueue queue, DataAvailabilityHandler handler) {
        // A null purchase token is left out of the form by put, not sent as an empty value.
        post(context, session, queue, okAnswer(handler), "Action", "128", "RID", artistId, "Token", purchaseToken);
    }

    // ------------------------------------------------------------------------------------------
    // Uploads, notifications and the artist's statistics
    // ------------------------------------------------------------------------------------------

    /** Adds the picture uploaded to [bucket]/[user id]/[pictureId].jpg to the user's pictures. */
    public static void requestImageUpload(LVSession session, Activity activity, Context context, String userID, String deviceID,
                                          String pictureId, RequestQueue queue, DataAvailabilityHandler handler) {
        // The explicit UserID and DeviceID replace the session's values in params.
        post(context, session, queue, okAnswer(handler), "Action", "130", "UserID", userID, "DeviceID", deviceID,
                "PictureID", pictureId);
    }

    /** Makes the thumbnail of the video uploaded to [bucket]/streams/[s3FileName].mov. */
    public static void requestCreateThumbnail(LVSession session, Activity activity, Context context, String userID, String deviceID,
                                              String s3FileName, Response.Listener<String> listener,
                                              Response.ErrorListener errorListener, RequestQueue queue) {
        // Skips post, so the caller's own listeners get the raw reply string or the VolleyError,
        // with no code parsing. The form is built the same way, with session IDs, APIVERSION and
        // the given pairs.
        queue.add(new LVStringRequest(serverUrl(), params(session, "Action", "131", "UserID", userID, "DeviceID", deviceID,
                "FileName", s3FileName), context, session, listener, errorListener));
    }

    /** The uploaded video becomes a stream of the artist under its title; the answer carries its "StreamID". */
    public static void requestPushNotificationNewStream(LVSession session, Activity activity, Context context, String userID,
                                                        String deviceID, String s3FileName, String title, Response.Listener<String> listener,
                                                        Response.ErrorListener errorListener, RequestQueue queue) {
        // Also the raw path: the caller reads "StreamID" from the reply text itself.
        queue.add(new LVStringRequest(serverUrl(), params(session, "Action", "132", "UserID", userID, "DeviceID", deviceID,
                "FileName", s3FileName, "Headline", title), context, session, listener, errorListener));
    }

    public static void requestRegisterPushToken(Context context, LVSession session, RequestQueue queue, String token) {
        // Sent without an Answer, so whether the token was accepted is never reported.
        post(context, session, queue, null, "Action", "142", "Token", token);
    }

    public static void requestResetBadge(Activity activity, Context context, LVSession session, RequestQueue queue) {
        // Sent without an Answer, so the reply is dropped.
        post(context, session, queue, null, "Action", "133");
    }

    /**
     * The map holds the answer's values (Strings): SubscriptionCount_Category,
     * SubscriptionCount_All, SubscriptionCount_Count, Revenue_PerDay, Revenue_ViewMonth.
     */
    public static void requestBigDataInfo(LVSession session, Activity activity, Context context, String userId, String deviceId,
                                          RequestQueue queue, final BigDataHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // Copies every top-level key of the reply, "Code" included. When the request
                // failed or the text did not parse, json is null, so the map stays empty and only
                // the code reports the failure.
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = json == null ? null : json.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.opt(key));
                }
                handler.RunCompleted(code, map);
            }
        }, "Action", "134", "UserID", userId, "DeviceID", deviceId);
    }

    /**
     * The server writes the report and answers its URL; the user is then marked as having sent
     * one. The handler is called on success only.
     */
    public static void requestExportReport(Activity activity, Context context, final LVSession session, RequestQueue queue,
                                           final BigDataLinkHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                if (code == CODE_OK) {
                    // Set before the handler runs, so the handler already sees the flag. Non-zero
                    // codes reach no handler at all.
                    session.getUser().hasReportSent = true;
                    handler.RunCompleted(json.optString("URL"));
                }
            }
        }, "Action", "135");
    }

    public static void requestSetArtistData(Activity activity, Context context, String artistType, final String email,
                                            String isAllAges, final LVSession session, RequestQueue queue,
                                            final DataAvailabilityHandler handler) {
        post(context, session, queue, new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // The new e-mail is stored on the session user only when the server accepted it;
                // the handler gets the same success flag.
                if (code == CODE_OK) session.getUser().setEmail(email);
                handler.RunCompleted(code == CODE_OK);
            }
        }, "Action", "138", "ArtistType", artistType, "Email", email, "isAllAges", isAllAges);
    }

    // ------------------------------------------------------------------------------------------
    // Sending and answers
    // ------------------------------------------------------------------------------------------

    private static void post(Context context, LVSession session, RequestQueue queue, final Answer answer, String... keyValues) {
        // Each call queues exactly one request. Volley delivers both listeners on the main thread,
        // which is where every Answer runs.
        queue.add(new LVStringRequest(serverUrl(), params(session, keyValues), context, session,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null Answer means the reply is not wanted, so it is not even parsed.
                        if (answer == null) return;
                        JSONObject json;
                        try {
                            // Text that is not JSON, such as an HTML error page, leads to code 3
                            // with the raw text still passed along.
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            answer.onAnswer(CODE_INVALID_ANSWER, null, response);
                            return;
                        }
                        // A parsed object without "Code" also counts as an invalid answer; for
                        // example, {"URL":"x"} gives code 3.
                        answer.onAnswer(json.optInt("Code", CODE_INVALID_ANSWER), json, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only TimeoutError maps to 20; every other VolleyError, such as no
                        // connection or a server error status, maps to 3.
                        if (answer != null) answer.onAnswer(error instanceof TimeoutError ? CODE_TIMEOUT : CODE_INVALID_ANSWER, null, null);
                    }
                }));
    }

    /** The session user's id and device, then the given pairs; null values are left out. */
    private static Map<String, String> params(LVSession session, String... keyValues) {
        // Order matters: session IDs first, then APIVERSION, then the given pairs, so a pair with
        // the same key replaces an earlier value.
        Map<String, String> params = new HashMap<>();
        if (session != null && session.getUser() != null) {
            put(params, "UserID", session.getUser().getUserID());
            put(params, "DeviceID", session.getUser().getDeviceID());
        }
        params.put("APIVERSION", API_VERSION);
        // Reads the pairs two at a time. A trailing key without a value is ignored because of the
        // i + 1 bound, so ("Action", "110", "X") sends only Action. Null values are skipped by
        // put.
        for (int i = 0; i + 1 < keyValues.length; i += 2) put(params, keyValues[i], keyValues[i + 1]);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) params.put(key, value);
    }

    /** The endpoint the splash screen chose; the default host's until it has run. */
    private static String serverUrl() {
        // The field is read on every request, so once the splash screen sets it, every later call
        // uses it. It must not be null, because isEmpty is called on it.
        return SplashActivity.mServerUrl.isEmpty()
                ? UrlBuilder.create(UrlBuilder.Endpoint.API).build(UrlBuilder.DEFAULT_HOST) : SplashActivity.mServerUrl;
    }

    private static String[] registrationParams(String action, Intent intent, boolean broadcaster) {
        List<String> p = new ArrayList<>();
        // Each pair is the form field followed by the intent extra it is read from. A missing
        // extra gives null, which put later leaves out of the form.
        String[] keys = {"UserID", "USER_ID_KEY_INTENT", "DeviceID", "DEVICE_ID_KEY_INTENT", "phoneNumber", "PHONE_NUMBER_KEY_INTENT",
                "Email", "EMAIL_KEY_INTENT", "Displayname", "DISPLAY_NAME_KEY_INTENT", "Password", "PASSWORD_KEY_INTENT",
                "gender", "GENDER_KEY_INTENT", "Birthdate", "BIRTHDAY_KEY_INTENT"};
        String[] artistKeys = {"SocialID", "SOCIAL_ID_KEY_INTENT", "SocialType", "SOCIAL_TYPE_KEY_INTENT",
                "ArtistType", "ARTIST_CATEGORY_KEY_INTENT", "isAllAges", "IS_ALL_AGES_KEY", "PaymentArt", "ARTIST_MONEY_KEY_INTENT"};
        p.add("Action");
        p.add(action);
        for (int i = 0; i < keys.length; i += 2) {
            p.add(keys[i]);
            p.add(intent.getStringExtra(keys[i + 1]));
        }
        // Because broadcaster is part of the loop condition, false ends this loop before its first
        // step.
        for (int i = 0; broadcaster && i < artistKeys.length; i += 2) {
            p.add(artistKeys[i]);
            p.add(intent.getStringExtra(artistKeys[i + 1]));
        }
        return p.toArray(new String[p.size()]);
    }

    /** Code 0 answers the user (UserTranslator); any other code a null user. */
    private static Answer loginAnswer(final Context context, final LoginHandler handler) {
        return new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // The user is translated from the whole reply text, and only on code 0. If the
                // translator marks the user as not OK, the handler gets code 3 and null instead.
                User user = code == CODE_OK ? UserTranslator.getUser(response, context) : null;
                if (user != null && !user.getOK()) {
                    handler.RunCompleted(CODE_INVALID_ANSWER, null);
                } else {
                    handler.RunCompleted(code, user);
                }
            }
        };
    }

    private static Answer registrationAnswer(final RegistrationHandler handler) {
        return new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // The raw code is passed on with the reply's "UserID", which is null when the key
                // is missing or when the request failed.
                handler.RunCompleted(code, json == null ? null : json.optString("UserID", null));
            }
        };
    }

    /** True for code 0; a null handler is allowed (favourites). */
    private static Answer okAnswer(final DataAvailabilityHandler handler) {
        return new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // Callers that do not care about the result pass null, and the reply is then
                // ignored.
                if (handler != null) handler.RunCompleted(code == CODE_OK);
            }
        };
    }

    private static Answer artistListAnswer(final ArtistListHandler handler) {
        return new Answer() {
            @Override
            public void onAnswer(int code, JSONObject json, String response) {
                // Failure gives false with an empty list, never null, so callers can iterate
                // without a check.
                handler.RunCompleted(code == CODE_OK, code == CODE_OK ? artists(json.optJSONArray("Artists")) : new ArrayList<Artist>());
            }
        };
    }

    /**
     * Shared by the discover, search and artist-list answers. A null array gives an empty list,
     * and entries the validator rejects are dropped while the rest keep their order.
     */
    private static List<Artist> artists(JSONArray array) {
        List<Artist> artists = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Artist artist = ArtistTranslator.getArtist(array.optJSONObject(i));
            if (ArtistValidator.isValid(artist)) artists.add(artist);
        }
        return artists;
    }

    private static List<Stream> streams(JSONArray array) {
        List<Stream> streams = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Stream stream = StreamTranslator.getStream(array.optJSONObject(i));
            if (StreamValidator.isValid(stream)) streams.add(stream);
        }
        return streams;
    }
}
