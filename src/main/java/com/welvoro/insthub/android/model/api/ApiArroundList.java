/*
 * Extends BaseResult with one data field holding a StationData payload, exposed through a getter
 * and setter pair.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.StationData;

public class ApiArroundList extends BaseResult {
    public StationData data;

    public StationData getData() {
        return data;
    }

    public void setData(StationData data) {
        this.data = data;
    }
}
