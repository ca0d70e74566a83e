// Stand-in for the Baidu navigation SDK's BaiduMapNavigation: hands the route on to a map app as an
// ACTION_VIEW intent for the URI
// baidumap://map/direction?origin=latlng:LAT,LON|name:NAME&destination=latlng:LAT,LON|name:NAME&mode=driving
// (names URI-encoded).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    /** @throws BaiduMapAppNotSupportNaviException when no activity takes the intent */
    public static void openBaiduMapNavi(NaviParaOption para, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + place(para.startPoint, para.startName) + "&destination=" + place(para.endPoint, para.endName)
                + "&mode=driving"));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException();
        }
        context.startActivity(intent);
    }

    private static String place(LatLng point, String name) {
        return "latlng:" + point.latitude + "," + point.longitude + "|name:" + Uri.encode(name);
    }
}
