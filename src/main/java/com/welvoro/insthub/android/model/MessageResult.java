package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * Item of ApiMessageList.
 */
public class MessageResult implements Serializable {
}
