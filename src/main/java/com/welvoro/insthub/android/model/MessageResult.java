package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * Item of ApiMessageList; passed to MessageDesActivity as a Serializable extra.
 */
public class MessageResult implements Serializable {
}
