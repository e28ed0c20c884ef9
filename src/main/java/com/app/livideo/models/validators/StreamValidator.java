package com.app.livideo.models.validators;

import com.app.livideo.models.Stream;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class StreamValidator {

    /**
     * A stream is valid only when it has a non-empty stream ID.
     */
    public static boolean isValid(Stream mStream) {
        return mStream != null && !TextUtils.isNullOrEmpty(mStream.getStreamId());
    }

    /**
     * A null or empty list is invalid. Its entries are not checked.
     */
    public static boolean isValid(List<Stream> mStreams) {
        return mStreams != null && mStreams.size() > 0;
    }
}
