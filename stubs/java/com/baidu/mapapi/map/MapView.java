// Stand-in for the Baidu map SDK's MapView: nothing is rendered; it holds the map surface (child 0),
// the logo (child 1), the zoom controls (child 2) and the BaiduMap with the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private final ZoomControls mZoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context));
        addView(new ImageView(context), new LayoutParams(-2, -2, Gravity.LEFT | Gravity.BOTTOM));
        mZoomControls = new ZoomControls(context);
        mZoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        });
        mZoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        });
        addView(mZoomControls, new LayoutParams(-2, -2, Gravity.RIGHT | Gravity.BOTTOM));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty in this stub, unlike the Baidu SDK, where these lifecycle calls pause, resume and
     * release the map's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mMap.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
