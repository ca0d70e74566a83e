/*
 * Holds one comment as text fields with getters only; comment_date stays a String and is not
 * parsed into a date.
 */
package com.welvoro.insthub.android.model;

/**
 * One comment with its author's nick and head path.
 */
public class CommentResult {

    private String unick;

    private String uhead;

    private String comment_date;

    private String comment_content;

    public String getUnick() {
        return unick;
    }

    public String getUhead() {
        return uhead;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getComment_content() {
        return comment_content;
    }
}
