package com.welvoro.insthub.android.model;

import java.util.List;

/**
 * One page of BookResult rows.
 */
public class BookData {

    /**
     * Not initialised; getDataList returns null until it is set.
     */
    private List<BookResult> dataList;

    public List<BookResult> getDataList() {
        return dataList;
    }
}
