package com.welvoro.insthub.android.model;

/**
 * Reply of createPay; data is the Ping++ charge JSON text.
 */
public class PayChargeResult extends BaseResult {

    /**
     * Public field and getter give the same raw text; null until set.
     */
    public String data;

    public String getData() {
        return data;
    }
}
