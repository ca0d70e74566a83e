/*
 * Adds a CommentList payload to BaseResult through a public data field, readable directly or via
 * getData.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.CommentList;

public class ApiCommentList extends BaseResult {
    public CommentList data;

    public CommentList getData() {
        return data;
    }

    public void setData(CommentList data) {
        this.data = data;
    }
}
