package com.welvoro.insthub.android.model;

import java.util.ArrayList;

/**
 * One page of PublishResult rows.
 */
public class PublishData {

    /**
     * Not initialised; getDataList returns null until it is set.
     */
    private ArrayList<PublishResult> dataList;

    public ArrayList<PublishResult> getDataList() {
        return dataList;
    }
}
