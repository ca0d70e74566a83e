// Stand-in for the Tencent XG push SDK's XGPushManager: no push service is reached; the device's
// registration and the account bound to it are kept so they can be checked.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private static boolean sRegistered;
    private static String sAccount;

    /** Registers the device without an account. */
    public static void registerPush(Context context) {
        sRegistered = true;
    }

    /** Registers the device and binds it to the account. */
    public static void registerPush(Context context, String account) {
        sRegistered = true;
        sAccount = account;
    }

    public static void unregisterPush(Context context) {
        sRegistered = false;
        sAccount = null;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }

    /** The bound account, or null. */
    public static String getAccount() {
        return sAccount;
    }
}
