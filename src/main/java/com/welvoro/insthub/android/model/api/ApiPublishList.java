/*
 * Extends BaseResult with a PublishData payload in the public data field, exposed again through
 * getter and setter.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.PublishData;

public class ApiPublishList extends BaseResult{
    public PublishData data;

    public PublishData getData() {
        return data;
    }

    public void setData(PublishData data) {
        this.data = data;
    }
}
