/*
 * Wraps a ChargeData payload under BaseResult; ChargeData has no import, so it resolves from this
 * same package.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;

public class ApiChargesList extends BaseResult {
    public ChargeData data;

    public ChargeData getData() {
        return data;
    }

    public void setData(ChargeData data) {
        this.data = data;
    }
}
