/*
 * Wraps a single int collectState behind a getter and setter; an unset value reads as 0.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

public class CollectState implements Serializable {

    private int collectState;

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }
}
