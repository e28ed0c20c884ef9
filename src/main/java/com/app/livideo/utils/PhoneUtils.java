package com.app.livideo.utils;

import com.app.livideo.models.Country;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneUtils {

    /**
     * Returns the number in E.164 form ("+15417543010"), or null when it is not a valid number.
     * A number typed without "+" takes the selected country's calling code; with no country yet
     * (the spinner still loading) it must carry its own "+code".
     */
    public static String validatePhoneNumber(String phoneNumber, Country country) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        if (!phoneNumber.contains("+") && country != null)
            phoneNumber = country.getCountryCodeStr() + phoneNumber;
        try {
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, null);
            return util.isValidNumber(number) ? util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164) : null;
        } catch (NumberParseException e) {
            return null;
        }
    }
}
