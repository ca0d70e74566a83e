/*
 * Keeps one process-wide preference object that reads app settings from a private
 * SharedPreferences file named "bywayconfig". The instance comes from initialize or
 * getInstance(Context); both create it only if none exists yet. The no-argument getInstance only
 * returns what already exists. The getters read the RongCloud app key and secret, falling back to
 * fixed defaults when nothing is stored.
 */
package com.welvoro.insthub.android.ui.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

public class BasePreference extends Preference {
    private static final String RONG_CLOUD_APP_KEY = "RONG_CLOUD_APP_KEY";
    private static final String RONG_CLOUD_APP_SECRET = "RONG_CLOUD_APP_SECRET";

    /**
     * Shared instance; it stays null until initialize, getInstance(Context) or the constructor
     * runs.
     */
    private static BasePreference mBasePreference;
    private String db_pre = "bywayconfig";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public BasePreference(Context context) {
        super(context);
        // Any direct construction also replaces the shared instance, so the most recent object
        // wins.
        mBasePreference = this;
        // MODE_PRIVATE limits the file to this app's process user.
        sp = context.getSharedPreferences(db_pre, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * singleton
     *
     * @param context
     */
    public static void initialize(Context context) {
        if (mBasePreference == null) {
            mBasePreference = new BasePreference(context);
        }
    }

    public static BasePreference getInstance(Context context) {
        if (mBasePreference == null) {
            mBasePreference = new BasePreference(context);
        }
        return mBasePreference;
    }

    public static BasePreference getInstance() {
        // Returns null if neither initialize nor getInstance(Context) has run yet.
        return mBasePreference;
    }

    /**
     * 获取 融云 android key
     */
    public String getRongCloudAppKey() {
        // Yields the stored key, or the literal default string when the entry is absent.
        return sp.getString(RONG_CLOUD_APP_KEY, "YOUR_RONG_CLOUD_APP_KEY");
    }

    /**
     * 获取 融云 android secret
     */
    public String getRongCloudAppSecret() {
        return sp.getString(RONG_CLOUD_APP_SECRET, "YOUR_RONG_CLOUD_APP_SECRET");
    }
}
