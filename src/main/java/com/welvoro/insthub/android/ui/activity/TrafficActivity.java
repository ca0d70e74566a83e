/*
 * Shows a Baidu map screen with a back button in the top bar. bindViewById obtains the map from
 * the MapView, removes one of the MapView's children, and hides the zoom controls. The activity
 * forwards its resume, pause and destroy callbacks to the MapView after the superclass versions
 * run.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import java.util.ArrayList;

public class TrafficActivity extends BaseActivity {
    private CommonHeadView mCommonHeadView;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private StationResult mStationResult;
    private ArrayList<DrivingRouteLine> mDrivingRouteLine;
    private RoutePlanSearch mSearch = null;

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle(R.string.title_traffic);

        mMapView = (MapView) findViewById(R.id.mapoverly);
        mBaiduMap = mMapView.getMap();
        // Removes the MapView's child at index 1, which requires the view to have at least two
        // children at this point.
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);

        mDrivingRouteLine = new ArrayList<DrivingRouteLine>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView receives the activity's lifecycle calls; each one here follows the
        // superclass call.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; the MapView's resources are released last.
        mMapView.onDestroy();
    }

    @Override
    protected void bindEventListener() {
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_traffic;
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity. handleMessage only defers to the base Handler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


}
