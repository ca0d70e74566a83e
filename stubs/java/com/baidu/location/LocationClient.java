// Stand-in for the Baidu location SDK's LocationClient. The device's position comes from system
// properties: insthub.location.lat and insthub.location.lon (degrees; without both there is no fix and
// nothing is delivered) and, when the option asks for the address, insthub.location.address,
// insthub.location.city and insthub.location.citycode. A fix is read and delivered on the main looper
// after start() and then every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            String lat = System.getProperty("insthub.location.lat");
            String lon = System.getProperty("insthub.location.lon");
            if (lat != null && lon != null) {
                BDLocation location = new BDLocation();
                location.latitude = Double.parseDouble(lat);
                location.longitude = Double.parseDouble(lon);
                if (mOption.isNeedAddress) {
                    location.addrStr = System.getProperty("insthub.location.address");
                    location.city = System.getProperty("insthub.location.city");
                    location.cityCode = System.getProperty("insthub.location.citycode");
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mScan);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
    }
}
