/*
 * Adds a BookData payload to BaseResult as a public data field with a getter and setter.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.BookData;

public class ApiBookList extends BaseResult {
    public BookData data;

    public BookData getData() {
        return data;
    }

    public void setData(BookData data) {
        this.data = data;
    }
}
