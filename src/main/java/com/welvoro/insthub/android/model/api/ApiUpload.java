package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;

/**
 * Response wrapper whose data is the server path of the uploaded file.
 */
public class ApiUpload extends BaseResult {

    /**
     * Public field and getter give the same value; null until set.
     */
    public String data;

    public String getData() {
        return data;
    }
}
