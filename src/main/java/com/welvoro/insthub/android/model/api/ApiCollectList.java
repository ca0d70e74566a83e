/*
 * Extends BaseResult with a CollectData payload held in the public data field and mirrored by its
 * accessors.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.CollectData;

public class ApiCollectList extends BaseResult{
    public CollectData data;

    public CollectData getData() {
        return data;
    }

    public void setData(CollectData data) {
        this.data = data;
    }
}
