package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;

/**
 * Response wrapper whose data is 1 when the station is collected, else 0.
 */
public class ApiCollectState extends BaseResult {

    /**
     * Public field and getter give the same value; 0 until set.
     */
    public int data;

    public int getData() {
        return data;
    }
}
