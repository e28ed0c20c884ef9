/*
 * Parses a stream's comment response into one StreamCommentList holding the validated comments and
 * the total "Count". The two keys are read independently, and each is set only when present. A
 * response with only a count therefore leaves the comment list at StreamCommentList's default.
 */
package com.app.livideo.models.translators;

import com.app.livideo.models.StreamComment;
import com.app.livideo.models.StreamCommentList;
import com.app.livideo.models.validators.StreamCommentListValidator;
import com.app.livideo.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamCommentListTranslator {

    public static StreamCommentList getStreamCommentsList(String jsonResponse) {
        StreamCommentList streamCommentList = new StreamCommentList();

        try {
            JSONObject jsonStreamCommentObject = new JSONObject(jsonResponse);

            if (JSONHelper.containsKey(jsonStreamCommentObject, "Comments")) {
                // Comments are collected into a local list and attached only after the loop
                // finishes. A failure on any element leaves the whole comment list unset, and it
                // also skips reading "Count".
                List<StreamComment> streamComments = new ArrayList<>();
                JSONArray commentsArray = JSONHelper.getJSONArray(jsonStreamCommentObject, "Comments");
                for (int i = 0; i < commentsArray.length(); i++) {

                    JSONObject obj = commentsArray.getJSONObject(i);
                    StreamComment streamComment = getStreamComment(obj);
                    if (StreamCommentListValidator.isValid(streamComment)) {
                        streamComments.add(streamComment);
                    }
                }
                streamCommentList.setStreamComments(streamComments);
            }

            // Count stays a string and is not checked against the number of comments actually
            // kept.
            if (JSONHelper.containsKey(jsonStreamCommentObject, "Count")) {
                streamCommentList.setCount(JSONHelper.getString(jsonStreamCommentObject, "Count"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamCommentList;
    }

    private static StreamComment getStreamComment(JSONObject obj) {
        StreamComment streamComment = new StreamComment();

        streamComment.setStreamId(JSONHelper.getString(obj, "StreamID"));
        streamComment.setCommentId(JSONHelper.getString(obj, "CommentID"));
        streamComment.setLikes(JSONHelper.getString(obj, "Likes"));
        streamComment.setMessage(JSONHelper.getString(obj, "Message"));
        streamComment.setSysct(JSONHelper.getString(obj, "SYSCT"));
        streamComment.setUserId(JSONHelper.getString(obj, "UserID"));
        // The key is "Displayname" with a lower-case n; a differently cased key would not be
        // found.
        streamComment.setDisplayName(JSONHelper.getString(obj, "Displayname"));
        streamComment.setPictureId(JSONHelper.getString(obj, "PictureID"));

        return streamComment;
    }
}
