// Stand-in for the Baidu map SDK's InfoWindow: a view shown on the map (the stand-in shows it at the
// centre of the map, so the point and the offset are not kept).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
