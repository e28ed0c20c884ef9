/*
 * Unit tests feed handwritten server answers to the static parse methods of each translator, then
 * check the resulting models and their validators. JSON is written with single quotes and
 * converted by q. Model fields without getters are read through Gson serialisation in field.
 * Across the tests, entries missing their id are dropped, string and number values are coerced,
 * and missing keys or text that is not JSON give empty lists, null or values the validators
 * reject, not exceptions. Each parse call is independent, so the tests share no state.
 */
package com.app.livideo.models.translators;

import com.app.livideo.R;
import com.app.livideo.models.ArtistMessageHeadline;
import com.app.livideo.models.MissedStreamCount;
import com.app.livideo.models.PaymentInfo;
import com.app.livideo.models.Stream;
import com.app.livideo.models.StreamCommentList;
import com.app.livideo.models.User;
import com.app.livideo.models.validators.PaymentInfoValidator;
import com.app.livideo.models.validators.StreamCommentListValidator;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first commit's translators reading the server's answers (Robolectric: they log and read resources). */
@RunWith(RobolectricTestRunner.class)
public class TranslatorsTest {

    /**
     * Replaces every single quote with a double quote, so no value in the test JSON may contain an
     * apostrophe.
     */
    private static String q(String json) {
        return json.replace('\'', '"');
    }

    /** A model field that has no getter (nothing in the app reads it yet), as Gson sees it. */
    private static String field(Object model, String name) {
        // Serialises the model and reads the named member as a string; Gson omits null fields by
        // default, so a null or absent field makes get return null and this call throw.
        return new Gson().toJsonTree(model).getAsJsonObject().get(name).getAsString();
    }

    @Test
    public void userTranslatorReadsUsersAndLoginErrors() {
        // Two pictures go in but the one with an empty URL is dropped, and RandomizePhotos as the
        // string '2' becomes the int photo position 2.
        User artist = UserTranslator.getUser(q("{'UserID':'u1','Displayname':'Ann','Email':'a@b.de','RandomizePhotos':'2',"
                + "'Pictures':[{'PictureID':'p1','URL':'http://h/p1.jpg'},{'PictureID':'p2','URL':''}],'PostFB':'fb',"
                + "'isArtist':0,'hasMembership':1}"), RuntimeEnvironment.getApplication());
        assertTrue(artist.getOK());
        assertEquals("Ann", artist.getDisplayName());
        assertEquals("fb", artist.getPostFb());
        assertEquals(2, artist.getPhotoPosition());
        assertEquals(1, artist.getPictures().size());
        assertEquals("p1", artist.getPictures().get(0).getPictureId());
        assertEquals(User.UserRole.BROADCASTER, artist.getUserRole());
        assertEquals(1, artist.getHasMembership());

        // With no isArtist at all, the role comes out as VIEWER.
        User viewer = UserTranslator.getUser(q("{'UserID':'u2','Pictures':[],'hasMembership':0}"), RuntimeEnvironment.getApplication());
        assertEquals(User.UserRole.VIEWER, viewer.getUserRole());
        assertEquals("u2", viewer.getUserID());

        // ErrorCode 2 maps to the wrong-credentials text; any other code, such as 40, maps to the
        // unknown-error text.
        User wrong = UserTranslator.getUser(q("{'Code':2,'ErrorCode':2}"), RuntimeEnvironment.getApplication());
        assertFalse(wrong.getOK());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_un_or_pw), wrong.getErrorMsg());
        User other = UserTranslator.getUser(q("{'ErrorCode':40}"), RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_err), other.getErrorMsg());
    }

    @Test
    public void streamTranslatorKeepsStreamsWithAnIdAndTheirArtist() {
        // Three entries go in; the middle one has no StreamID and is dropped, leaving two.
        List<Stream> streams = StreamTranslator.getStreams(q("{'Streams':[{'StreamID':'s1','Headline':'Live','URL':'http://h/s1.mov',"
                + "'isPublic':1,'Artist':{'ArtistID':'a1','Displayname':'Maya','isSubscribed':'1','Pictures':[{'PictureID':'p','URL':'u'}]}},"
                + "{'Headline':'no id'},{'StreamID':'s3','isPublic':'true'}]}"));
        assertEquals(2, streams.size());
        Stream first = streams.get(0);
        assertEquals("http://h/s1.mov", first.getUrl());
        assertTrue(first.isPublic());
        assertEquals("Maya", first.getArtist().getDisplayName());
        // isSubscribed as the string '1' reads as true, and the one picture is kept.
        assertTrue(first.getArtist().isSubscribed());
        assertEquals(1, first.getArtist().getArtistPictures().size());
        assertFalse(streams.get(1).isPublic());
        // A stream without an Artist object keeps a null artist instead of being dropped.
        assertNull(streams.get(1).getArtist());
        // An answer with no Streams key gives an empty list, not null.
        assertTrue(StreamTranslator.getStreams("{}").isEmpty());
    }

    @Test
    public void artistConnectTranslatorListsPlacesUnitedStatesFirst() {
        // Continents keep their order, duplicates included.
        assertEquals(Arrays.asList("Europe", "Asia", "Europe"), ArtistConnectTranslator.getContinentsList(
                q("{'Data':[{'Continent':'Europe'},{'Continent':'Asia'},{'Continent':'Europe'}]}")));
        // Countries are deduplicated ignoring case and title-cased, and United States is moved
        // first; the rest keep first-seen order, so germany, FRANCE, united states, Germany give
        // United States, Germany, France.
        assertEquals(Arrays.asList("United States", "Germany", "France"), ArtistConnectTranslator.getLocationsList(
                q("{'Data':[{'Country':'germany'},{'Country':'FRANCE'},{'Country':'united states'},{'Country':'Germany'}]}")));
        // Only cities whose country equals "germany" ignoring case are kept, capitalised, in input
        // order.
        assertEquals(Arrays.asList("Berlin", "Hamburg"), ArtistConnectTranslator.getCitiesList(
                q("{'Data':[{'Country':'Germany','City':'berlin'},{'Country':'France','City':'paris'},{'Country':'GERMANY','City':'hamburg'}]}"),
                "germany"));
        assertTrue(ArtistConnectTranslator.messageSuccessfullySent(q("{'Code':0}")));
        // The string code '0' and text that is not JSON both give 3.
        assertEquals(3, ArtistConnectTranslator.getMessageSentSuccesscode(q("{'Code':'0'}")));
        assertEquals(3, ArtistConnectTranslator.getMessageSentSuccesscode("not json"));
    }

    @Test
    public void paymentInfoTranslatorReadsTheInfoOrGivesAnEmptyOne() {
        // The answer's keys map to differently named fields with no getters, so field reads them
        // by their Java names.
        PaymentInfo info = PaymentInfoTranslator.getPaymentInfo(q("{'Info':{'UserID':'u1','Preis':'4.99','pArt':'paypal',"
                + "'PName':'Ann Tax','PZipCode':'07030','PSSNr':'123'}}"));
        assertTrue(PaymentInfoValidator.isValid(info));
        assertEquals("4.99", field(info, "preis"));
        assertEquals("paypal", field(info, "paymentArt"));
        assertEquals("Ann Tax", field(info, "paymentTaxName"));
        // The zip code stays a string, so its leading zero survives.
        assertEquals("07030", field(info, "paymentZipCode"));
        assertEquals("123", field(info, "paymentSSNR"));
        // A missing Info object or broken JSON still returns an object, one the validator rejects.
        assertFalse(PaymentInfoValidator.isValid(PaymentInfoTranslator.getPaymentInfo(q("{'Code':0}"))));
        assertFalse(PaymentInfoValidator.isValid(PaymentInfoTranslator.getPaymentInfo("broken")));
    }

    @Test
    public void streamCommentListTranslatorDropsCommentsWithoutIdAndKeepsTheCount() {
        // Three comments go in and the one with an empty CommentID is dropped; Count stays "3" as
        // sent, not the two kept.
        StreamCommentList list = StreamCommentListTranslator.getStreamCommentsList(q("{'Comments':[{'CommentID':'c1','Message':'hi',"
                + "'Displayname':'Ann','PictureID':'NULL'},{'CommentID':'','Message':'lost'},{'CommentID':'c3','PictureID':'p3'}],'Count':'3'}"));
        assertTrue(StreamCommentListValidator.isValid(list));
        assertEquals("3", list.getCount());
        assertEquals(2, list.getStreamComments().size());
        assertEquals("Ann", list.getStreamComments().get(0).getDisplayName());
        // The text 'NULL' as PictureID makes the image invalid, while 'p3' is valid.
        assertFalse(StreamCommentListValidator.isImageValid(list.getStreamComments().get(0)));
        assertTrue(StreamCommentListValidator.isImageValid(list.getStreamComments().get(1)));
        assertTrue(StreamCommentListValidator.isValid(StreamCommentListTranslator.getStreamCommentsList(q("{'Comments':[],'Count':'0'}"))));
        // An empty list is valid with a Count of '0' but invalid without any Count.
        assertFalse(StreamCommentListValidator.isValid(StreamCommentListTranslator.getStreamCommentsList(q("{'Comments':[]}"))));
    }

    @Test
    public void missedStreamCountTranslatorSkipsEntriesWithoutArtist() {
        // The entry with an empty ArtistID is dropped; the numeric Count 7 is kept as the string
        // "7".
        List<MissedStreamCount> counts = MissedStreamCountTranslator.getMissedStreamsCount(
                q("{'Missed':[{'ArtistID':'a1','Count':'3'},{'ArtistID':'','Count':'9'},{'ArtistID':'a2','Count':7}]}"));
        assertEquals(2, counts.size());
        assertEquals("3", field(counts.get(0), "count"));
        assertEquals("a2", counts.get(1).getArtistId());
        assertEquals("7", field(counts.get(1), "count"));
        assertTrue(MissedStreamCountTranslator.getMissedStreamsCount(q("{'Code':0}")).isEmpty());
        // An answer without Missed, or a top-level array, gives an empty list.
        assertTrue(MissedStreamCountTranslator.getMissedStreamsCount("[]").isEmpty());
    }

    @Test
    public void artistMessageHeadlineTranslatorReadsHeadlinesAndBuildsTheirRequest() {
        List<ArtistMessageHeadline> list = ArtistMessageHeadlineTranslator.getMessageList(q("{'Messages':[{'ArtistID':'a1',"
                + "'Message':'Live at 8','NotificationID':'n1','SYSCT':'2016-01-01 12:00:00'},{'Message':'no artist'}]}"));
        assertEquals(1, list.size());
        assertEquals("Live at 8", field(list.get(0), "message"));
        assertEquals("n1", field(list.get(0), "notificationId"));
        assertTrue(ArtistMessageHeadlineTranslator.getMessageList(q("{}")).isEmpty());
        // The TreeMap sorts the keys, so the string is the same whatever map type the method
        // returns.
        assertEquals("{APIVERSION=1.3, Action=151, DeviceID=d1, RID=a1, UserID=u1}",
                new java.util.TreeMap<>(ArtistMessageHeadlineTranslator.getHeadlineMessagesParams("a1", "u1", "d1")).toString());
    }

    @Test
    public void artistUploadVideoTranslatorReadsTheNewStreamAndTheCode() {
        assertEquals("s123", ArtistUploadVideoTranslator.getResult(q("{'Code':0,'StreamID':'s123'}")));
        // Without Code and with a numeric StreamID, getResult gives null.
        assertNull(ArtistUploadVideoTranslator.getResult(q("{'StreamID':123}")));
        assertTrue(ArtistUploadVideoTranslator.succeeded(q("{'Code':0,'StreamID':'s123'}")));
        assertFalse(ArtistUploadVideoTranslator.succeeded(q("{'Code':1}")));
        // An empty answer counts as not succeeded instead of throwing.
        assertFalse(ArtistUploadVideoTranslator.succeeded(""));
    }
}
