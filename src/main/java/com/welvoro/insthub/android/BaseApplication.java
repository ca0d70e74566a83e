package com.welvoro.insthub.android;

import android.app.Application;

import com.welvoro.insthub.android.cache.ACache;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.basic.ActiveAndroid;

/**
 * The manifest's application: starts the app-wide services and holds the logged-in user.
 */
public class BaseApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static BaseApplication mInstance;

    /**
     * null while no user is logged in.
     */
    private UserResult mUserData;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ActiveAndroid.initialize(this);
    }

    public UserResult getUserData() {
        return mUserData;
    }

    /**
     * Also keeps the user in the cache, where StartActivity restores it on the next start; null
     * logs out and removes it.
     */
    public void setUserData(UserResult userData) {
        // The field is set before the cache write, so getUserData shows the new user even if put
        // fails, because put only logs IOExceptions.
        mUserData = userData;
        if (userData == null) {
            ACache.get(this).remove(Constant.CATCH_USER);
        } else {
            ACache.get(this).put(Constant.CATCH_USER, userData);
        }
    }
}
