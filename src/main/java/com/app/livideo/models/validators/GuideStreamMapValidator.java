/*
 * A guide stream map passes when it is non-null and has at least one key; the stream lists under
 * the keys are never inspected.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.Stream;

import java.util.LinkedHashMap;
import java.util.List;

public class GuideStreamMapValidator {

    public static boolean isValid(LinkedHashMap<String, List<Stream>> mGuideStreamMap) {
           return mGuideStreamMap != null && mGuideStreamMap.size() > 0;
    }
}
