/*
 * Brings the app-wide services up and down from one place. initialize starts the map SDK,
 * preferences, location, the database, push registration and the city manager against the given
 * Application, in that order. dispose releases the location, database and city managers.
 * initialize is synchronized, so concurrent calls run one after another; dispose is not.
 */
package com.welvoro.insthub.android.ui.basic;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.welvoro.insthub.android.dao.DBInsideHelper;
import com.welvoro.insthub.android.manager.CityManager;
import com.welvoro.insthub.android.manager.LocationManager;
import com.tencent.android.tpush.XGPushManager;

public final class ActiveAndroid {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static synchronized void initialize(Application application) {
        // Delegates to the two-argument form with logging set to false.
        initialize(application, false);
    }

    public static synchronized void initialize(Application application, boolean loggingEnabled) {
        // 百度地图
        SDKInitializer.initialize(application);
        // base service
        BasePreference.initialize(application);
        LocationManager.initialize(application);
        DBInsideHelper.initialize(application);
        // 推送服务
        XGPushManager.registerPush(application);

        CityManager.initialize(application);
    }

    public static void dispose(Application application){
        LocationManager.getInstance().dispose();
        // The instance is fetched with the application before the static dispose is called; the
        // returned object is not used.
        DBInsideHelper.getInstance(application);
        DBInsideHelper.dispose();
        CityManager.getInstance(application).dispose();
    }

}
