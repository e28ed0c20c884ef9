/*
 * Groups a stream's comments with a count. Both are set from outside, the count is a string and is
 * not derived from the list's size, and Keys names the two values.
 */
package com.app.livideo.models;

import java.io.Serializable;
import java.util.List;

public class StreamCommentList implements Serializable{
    /**
     * May disagree with streamComments.size(), since neither setter touches the other field.
     */
    String count;
    List<StreamComment> streamComments;

    public List<StreamComment> getStreamComments() {
        return streamComments;
    }

    public void setStreamComments(List<StreamComment> streamComments) {
        this.streamComments = streamComments;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public static class Keys{
        public static final String COUNT = "Count";
        public static final String COMMENTS = "Comments";
    }
}
