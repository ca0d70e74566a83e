package com.welvoro.insthub.android.model;

import java.util.List;

/**
 * One page of StationResult rows; totalRowCount counts the rows of all pages.
 */
public class StationData {

    /**
     * Counts all pages, so comparing it with the rows loaded so far shows whether more pages
     * remain.
     */
    private int totalRowCount;

    private List<StationResult> dataList;

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public List<StationResult> getDataList() {
        return dataList;
    }
}
