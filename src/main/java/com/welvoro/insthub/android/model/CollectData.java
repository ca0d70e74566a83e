package com.welvoro.insthub.android.model;

import java.util.List;

/**
 * One page of StationResult rows.
 */
public class CollectData {

    /**
     * Not initialised; getDataList returns null until it is set.
     */
    private List<StationResult> dataList;

    public List<StationResult> getDataList() {
        return dataList;
    }
}
