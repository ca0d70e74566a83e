/*
 * Wraps a WorkResult payload under BaseResult; data is private, so code outside must go through
 * getData and setData.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.WorkResult;

/**
 * 开始工作接口
 */
public class ApiWork extends BaseResult {
    private WorkResult data;

    public WorkResult getData() {
        return data;
    }

    public void setData(WorkResult data) {
        this.data = data;
    }

}
