/*
 * Null-safe checks run before stream comments are shown. A single comment needs a comment ID, a
 * list needs at least one element, and a comment list object needs both a comment list and a
 * non-empty count text, even if that list is empty.
 */
package com.app.livideo.models.validators;

import com.app.livideo.models.StreamComment;
import com.app.livideo.models.StreamCommentList;
import com.app.livideo.utils.TextUtils;

import java.util.List;

public class StreamCommentListValidator {

    public static boolean isValid(StreamComment mStreamComment) {
            return mStreamComment != null && !TextUtils.isNullOrEmpty(mStreamComment.getCommentId());
    }

    public static boolean isImageValid(StreamComment mStreamComment) {
        // The checks short-circuit in order, so getPictureId() is only compared once the comment
        // exists, and a picture ID spelled "null" in any letter case counts as missing.
        return mStreamComment != null
                && !TextUtils.isNullOrEmpty(mStreamComment.getPictureId())
                && !mStreamComment.getPictureId().equalsIgnoreCase("null");
    }

    public static boolean isValid(List<StreamComment> mStreamComments) {
            return mStreamComments != null && mStreamComments.size() > 0;
    }

    public static boolean isValid(StreamCommentList mStreamCommentList) {
        // The count is text, so only its presence is checked, not whether it matches the list
        // size.
        return mStreamCommentList != null && mStreamCommentList.getStreamComments() != null
                && !TextUtils.isNullOrEmpty(mStreamCommentList.getCount());
    }


}
