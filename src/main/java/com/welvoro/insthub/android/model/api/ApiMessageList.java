/*
 * Holds a list of MessageResult items in data; unlike the other api wrappers here, it does not
 * extend BaseResult.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.MessageResult;

import java.util.ArrayList;

public class ApiMessageList {
    public ArrayList<MessageResult> data;

    public ArrayList<MessageResult> getData() {
        return data;
    }

    public void setData(ArrayList<MessageResult> data) {
        this.data = data;
    }
}
