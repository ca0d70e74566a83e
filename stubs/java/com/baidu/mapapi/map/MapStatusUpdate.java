// Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre and/or a zoom step.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    // null keeps the centre
    final LatLng target;
    final int zoomBy;

    MapStatusUpdate(LatLng target, int zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }
}
