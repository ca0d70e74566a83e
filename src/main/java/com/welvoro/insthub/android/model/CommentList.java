package com.welvoro.insthub.android.model;

import java.util.List;

/**
 * Comments of one publish entry.
 */
public class CommentList {

    /**
     * Not initialised; getComments returns null until it is set.
     */
    private List<CommentResult> comments;

    public List<CommentResult> getComments() {
        return comments;
    }
}
