/*
 * Extends BaseResult with a single ChargeResult payload in data, readable directly or through
 * getData.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.ChargeResult;

public class ApiCharge extends BaseResult {

    public ChargeResult data;

    public ChargeResult getData() {
        return data;
    }

    public void setData(ChargeResult data) {
        this.data = data;
    }
}
