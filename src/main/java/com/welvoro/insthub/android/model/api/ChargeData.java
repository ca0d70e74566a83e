/*
 * Page wrapper for ChargeResult rows; dataList stays null until filled, as no setter or
 * constructor sets it.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.ChargeResult;

import java.util.List;

/**
 * One page of ChargeResult rows.
 */
public class ChargeData {

    private List<ChargeResult> dataList;

    public List<ChargeResult> getDataList() {
        return dataList;
    }
}
