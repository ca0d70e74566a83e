package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * Status fields shared by every server reply; code 0 means success and message is shown to the user.
 */
public class BaseResult implements Serializable {

    /**
     * Starts at the Java default 0, the success value, until set.
     */
    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
