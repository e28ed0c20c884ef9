/*
 * A discover object passes whenever it is non-null; nothing inside it is checked.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.Discover;

public class DiscoverValidator {

    public static boolean isValid(Discover mDiscover) {
            return mDiscover != null;
    }
}
