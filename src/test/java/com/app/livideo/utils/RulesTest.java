/*
 * Pins the behavior of the phone, text and JSON helpers and of the model validators. Each test
 * feeds fixed inputs and asserts the returned value, covering valid, malformed, empty and null
 * cases.
 */
package com.app.livideo.utils;

import com.app.livideo.models.Artist;
import com.app.livideo.models.ArtistChatMessage;
import com.app.livideo.models.ArtistPage;
import com.app.livideo.models.Country;
import com.app.livideo.models.Stream;
import com.app.livideo.models.UserImage;
import com.app.livideo.models.validators.ArtistChatMessageValidator;
import com.app.livideo.models.validators.ArtistPageValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.models.validators.UserImageValidator;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules in the utilities and validators that the sign-up, sign-in and parsing jobs branch on. */
public class RulesTest {

    @Test
    public void phoneNumbersAreCheckedAndWrittenInE164() {
        Country us = new Country("United States", "US", 1);
        // A national number gets the country's calling code, 1, with the spaces dropped, while a
        // number starting with + keeps its own code.
        assertEquals("+12015550110", PhoneUtils.validatePhoneNumber("201 555 0110", us));
        assertEquals("+4930123456", PhoneUtils.validatePhoneNumber("+49 30 123456", us));
        // A missing country gives null, as do too few digits and text with no digits.
        assertNull(PhoneUtils.validatePhoneNumber("2015550110", null));
        assertNull(PhoneUtils.validatePhoneNumber("555 01", us));
        assertNull(PhoneUtils.validatePhoneNumber("call me", us));
    }

    @Test
    public void passwordsAreHashedAsLowerCaseSha1OfUtf8() {
        // Hashes are 40 lower-case hex characters, and the second input has a non-ASCII character,
        // so its expected value depends on UTF-8 encoding.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", TextUtils.getSHA1String("abc"));
        assertEquals("23b74494475f5f874980b7676d511e23d886da64", TextUtils.getSHA1String("p\u00e4ssword"));
    }

    @Test
    public void textRulesForEmailsNamesAndEmptiness() {
        assertTrue(TextUtils.isEmailValid("vera@example.com"));
        assertFalse(TextUtils.isEmailValid("vera@"));
        assertFalse(TextUtils.isEmailValid("vera example.com"));
        assertFalse(TextUtils.isEmailValid(""));
        // toCamelCase upper-cases the first letter of each word and lower-cases the rest, keeping
        // a double space as it is.
        assertEquals("United States", TextUtils.toCamelCase("united STATES"));
        assertEquals("New  York", TextUtils.toCamelCase("NEW  york"));
        assertTrue(TextUtils.isNullOrEmpty(null));
        assertTrue(TextUtils.isNullOrEmpty(""));
        // A single space does not count as empty, so the text is not trimmed.
        assertFalse(TextUtils.isNullOrEmpty(" "));
    }

    @Test
    public void jsonHelperGivesNullOrZeroInsteadOfThrowing() throws Exception {
        JSONObject obj = new JSONObject("{\"n\":1,\"s\":\"3\",\"none\":null,\"o\":{},\"a\":[]}");
        // getString turns the number 1 into the string 1, and gives null for a JSON null or a
        // missing key.
        assertEquals("1", JSONHelper.getString(obj, "n"));
        assertNull(JSONHelper.getString(obj, "none"));
        assertNull(JSONHelper.getString(obj, "missing"));
        assertNull(JSONHelper.getJSONObject(obj, "missing"));
        // Asking for the wrong type gives null, whether an array is read as an object or an object
        // as an array.
        assertNull(JSONHelper.getJSONObject(obj, "a"));
        assertNull(JSONHelper.getJSONArray(obj, "o"));
        // getInt parses the string 3 and gives 0 for a missing key.
        assertEquals(3, JSONHelper.getInt(obj, "s"));
        assertEquals(0, JSONHelper.getInt(obj, "missing"));
        // containsKey is true for a key whose value is JSON null.
        assertTrue(JSONHelper.containsKey(obj, "none"));
    }

    @Test
    public void validatorsPassOnlyWhatTheScreensCanShow() {
        Stream stream = new Stream();
        // A stream without an id fails and one with only an id passes, while an empty list of
        // streams fails.
        assertFalse(StreamValidator.isValid(stream));
        stream.setStreamId("s1");
        assertTrue(StreamValidator.isValid(stream));
        assertFalse(StreamValidator.isValid(new ArrayList<Stream>()));

        ArtistPage page = new ArtistPage();
        Artist artist = new Artist();
        page.setArtist(artist);
        page.setTimeLines(Collections.<Object>singletonList(stream));
        // A page needs both an artist with an id and a non-empty time line.
        assertFalse(ArtistPageValidator.isValid(page));
        artist.setArtistId("a1");
        assertTrue(ArtistPageValidator.isValid(page));
        page.setTimeLines(new ArrayList<Object>());
        assertFalse(ArtistPageValidator.isValid(page));

        // A picture just cropped on the device has its local URL but no id until the upload ends.
        UserImage image = new UserImage();
        image.setUrl("file:///crop.jpg");
        assertTrue(UserImageValidator.isValid(image));
        // An empty URL fails, and so does an empty list of images.
        image.setUrl("");
        assertFalse(UserImageValidator.isValid(image));
        List<UserImage> none = new ArrayList<>();
        assertFalse(UserImageValidator.isValid(none));

        ArtistChatMessage message = new ArtistChatMessage();
        message.setPictureUrl("NULL");
        // The literal text NULL counts as no picture, and a message also needs an id to be valid.
        assertFalse(ArtistChatMessageValidator.isImageValid(message));
        assertFalse(ArtistChatMessageValidator.isValid(message));
        message.setMessageId("7");
        assertTrue(ArtistChatMessageValidator.isValid(message));
    }
}
