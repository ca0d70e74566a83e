/*
 * Shows charging stations on a Baidu map, with a drawer that slides a full-width station list over
 * the map. Location fixes from LocationManager and heading changes from MyOrientationListener both
 * redraw the my-location marker, and they share the last fix's latitude, longitude and accuracy
 * fields. The first fix after the views are bound centres the map and starts a station search.
 * Later searches run from the zoom buttons and when a map move finishes. Each result refills
 * dataStation, which is the list's data, and redraws markers for the visible stations. Two buttons
 * run a chain of calls: refresh the user, then either open QCodeActivity or fetch the last charge
 * and open WorksActivity, with updateInfoType recording which button started it.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.impl.MyOrientationListener;
import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.City;
import com.welvoro.insthub.android.model.LocationData;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.model.api.ApiArroundList;
import com.welvoro.insthub.android.model.api.ApiCharge;
import com.welvoro.insthub.android.model.api.ApiUser;
import com.welvoro.insthub.android.ui.activity.CDZDesActivity;
import com.welvoro.insthub.android.ui.activity.LoginActivity;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.activity.SearchActivity;
import com.welvoro.insthub.android.ui.activity.WorksActivity;
import com.welvoro.insthub.android.ui.adapter.StationAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.utils.ScreenInfo;
import com.welvoro.insthub.android.ui.widget.MapPopupView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;
import com.zbar.lib.QCodeActivity;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseFragment implements LocationManager.LocationEvent {

    /**
     * Shared instance handed out by getInstance. onDestroy clears it, so the next getInstance call
     * builds a fresh fragment.
     */
    public static HomeFragment mHomeFragment;

    // 更新Info的类型
    private static final int UPDATE_TYPE_QCODE = 1;
    /**
     * Values stored in updateInfoType. refreshCallback reads them when the user has no last charge
     * number, to choose what to do.
     */
    private static final int UPDATE_TYPE_BANNY = UPDATE_TYPE_QCODE + 1;

    // 是否第一次定位,
    private volatile boolean isFristLocation = true;

    // map
    private BaiduMap mBaiduMap;
    // 定位数据
    private double mCurrentLantitude;
    /**
     * Last fix, kept so the orientation listener can rebuild the my-location data between fixes.
     * Both are 0.0 until the first fix arrives.
     */
    private double mCurrentLongitude;
    /**
     * City whose name and area id go with every search. It is set on the first fix, by the
     * location button or by a city returned from another screen, and searchArroundlist creates an
     * empty one if it is still null.
     */
    private City mCurrentCity;

    // 当前精准定位
    private float mCurrentAccracy;
    // 当前方向
    private int mXDirection;

    // overly view
    private MapView mMapView;

    private ImageButton ibQcode;
    private ImageButton ibZhan;
    private ImageButton ibBattery;
    private ImageButton mIbLocation;
    // 放大/缩小
    private ImageButton mBtZoomIn;
    private ImageButton mBtZoomOut;

    // 覆盖物相关
    private MapPopupView mPopView;

    // slide menu

    private View mContentView;

    private MenuDrawer mMenuDrawer;
    private FrameLayout mainContent;

    // list view
    private View mStationListView;
    private TextView tvEmptyView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;
    private StationAdapter mStationAdatper;
    /**
     * Backing list for both the adapter and the map markers. The adapter holds this same object,
     * so changes appear after notifyDataSetChanged.
     */
    private ArrayList<StationResult> dataStation = new ArrayList<StationResult>();

    private RadioGroup mTopRadioGroup;
    private ImageView ivQcode;
    private ImageView ivSideMenu;

    /**
     * Sent with every search. pageNum starts at 1 and is only ever set to 1 here, so each
     * successful search clears dataStation before adding the new rows.
     */
    private int pageSize = 200;
    private int pageNum = 1;

    private MainActivity act;
    private View emptyView;

    // 地图当前的方式，默认是普通的
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

    // 各地图level对应的比例尺(米)
    private static final int[] scales = {20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
            20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    /**
     * The zoom level that maps to scales[0]. The zoom-in button also stops at this level.
     */
    private static final int MAX_LEVEL = 19;

    /**
     * 根据地图level获取比例尺的索引
     *
     * @param zoomLevel
     * @return
     */
    private static int getScaleIndex(final int zoomLevel) {
        // Level 19 maps to index 0 (20 m) and level 3 to index 16 (2000000 m); a zoom above 19
        // or below 3 takes the nearest end of scales.
        return Math.max(0, Math.min(scales.length - 1, MAX_LEVEL - zoomLevel));
    }

    /**
     * Creates the shared instance on the first call and returns that same instance until onDestroy
     * sets it back to null.
     */
    public static HomeFragment getInstance() {

        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }

        return mHomeFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so a destroyed fragment is not handed out again.
        mHomeFragment = null;
    }

    private MyOrientationListener myOrientationListener;
    private ScreenInfo mScreenInfo;

    @Override
    protected void bindViewById() {

        // Builds the view tree: a right-side overlay MenuDrawer inside layout_content, with the
        // map layout as its content and the station list as its menu.
        mScreenInfo = new ScreenInfo(getActivity());
        mainContent = findViewByIds(R.id.layout_content);
        mMenuDrawer = MenuDrawer.attach(getActivity(), MenuDrawer.Type.OVERLAY, Position.RIGHT);

        mainContent.addView(mMenuDrawer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /**
         *  layout inflate
         */
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map, null);
        mMapView = (MapView) mContentView.findViewById(R.id.mapoverly);
        mBaiduMap = mMapView.getMap();
        // The fragment outlives its views: a new map is centred and searched on its own first fix.
        isFristLocation = true;

        // Removes the MapView's child at index 1. The built-in zoom controls are hidden because
        // mBtZoomIn and mBtZoomOut replace them.
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);

        mIbLocation = (ImageButton) mContentView.findViewById(R.id.iblocation);
        mBtZoomIn = (ImageButton) mContentView.findViewById(R.id.bt_zoom_in);
        mBtZoomOut = (ImageButton) mContentView.findViewById(R.id.bt_zoom_out);
        ibQcode = (ImageButton) mContentView.findViewById(R.id.bt_map_qcode);
        ibZhan = (ImageButton) mContentView.findViewById(R.id.bt_map_zhan);
        ibBattery = (ImageButton) mContentView.findViewById(R.id.bt_map_battery);
        mMenuDrawer.setContentView(mContentView);
        // The menu is as wide as the screen, so an open drawer covers the whole map.
        mMenuDrawer.setMenuSize(mScreenInfo.getWidth());
        // The drawer cannot be dragged open or shut; only mTopRadioGroup opens and closes it.
        mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);

        mTopRadioGroup = findViewByIds(R.id.rg_top);
        mStationListView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_stationlist, null);

        tvEmptyView = (TextView) mStationListView.findViewById(R.id.tv_empty_title);
        mPullToRefreshListView = (PullToRefreshListView) mStationListView.findViewById(R.id.pull_search_list);
        // Pull-down refresh, pull-up loading and scroll loading are all turned off, so the list
        // changes only when a search result arrives.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        mStationAdatper = new StationAdapter(getActivity(), dataStation);
        lvMessageList.setAdapter(mStationAdatper);

        mMenuDrawer.setMenuView(mStationListView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMenuDrawer.setDropShadowColor(getResources().getColor(R.color.B_black_10));
        mMenuDrawer.setDropShadowSize(1);

        ivQcode = findViewByIds(R.id.iv_common_left_img);
        ivSideMenu = findViewByIds(R.id.iv_common_right_img);

        // Host activity kept for later use. The cast throws ClassCastException if the fragment is
        // attached to any activity other than MainActivity.
        act = (MainActivity) getActivity();

        // The my-location layer must be on for the setMyLocationData calls in the orientation
        // listener and onLocation to show anything.
        mBaiduMap.setMyLocationEnabled(true);
        // The listener is only created here. onHiddenChanged starts and stops it.
        initOritationListener();
    }

    private void initOritationListener() {

        myOrientationListener = new MyOrientationListener(getActivity());
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {

                        // The heading is truncated to a whole degree, for example 123.7 becomes
                        // 123.
                        mXDirection = (int) x;

                        // 构造定位数据
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy)
                                        // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(mXDirection).latitude(mCurrentLantitude)
                                .longitude(mCurrentLongitude).build();
                        // 设置定位数据
                        mBaiduMap.setMyLocationData(locData);
                        // 设置自定义图标
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                .fromResource(R.drawable.navi_map_gps_locked);
                        // Rebuilt on every heading change, using the stored last fix together with
                        // the new direction, so the marker turns without waiting for a new fix.
                        MyLocationConfiguration config = new MyLocationConfiguration(
                                mCurrentMode, true, mCurrentMarker);
                        mBaiduMap.setMyLocationConfigeration(config);
                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Showing the fragment resumes the map, starts the orientation listener and registers for
        // location events; hiding it undoes each step. onResume and onPause route through here as
        // well.
        if (!hidden) {
            mMapView.onResume();
            myOrientationListener.start();
            LocationManager.getInstance().addLocationEvent(this);
        } else {
            mMapView.onPause();
            myOrientationListener.stop();
            LocationManager.getInstance().removeLocationEvent(this);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Always passes false, even when the fragment is currently hidden.
        onHiddenChanged(false);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stops what onResume started, so each resume registers the fragment only once.
        onHiddenChanged(true);
    }

    @Override
    protected void bindEventListener() {

        // Opens the host activity's sliding menu with animation.
        ivQcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity act = ((MainActivity) getActivity());

                act.getSlidingMenu().showMenu(true);
            }
        });

        ibQcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A user must be logged in. Without one, the code shows a toast and opens
                // LoginActivity.
                if (BaseApplication.getInstance().getUserData() == null) {
                    showShortToast("请先登陆");
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    // Set before the request is sent because refreshCallback reads it when the
                    // reply arrives, to choose between QCodeActivity and a toast.
                    updateInfoType = UPDATE_TYPE_QCODE;
                    showLoadDialog("正在获取充电信息");
                    ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(), refreshCallback);
                }


            }
        });

        ivSideMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 31 is handled in onActivityResult, which centres the map on the
                // returned city.
                startActivityForResults(new Intent(getActivity(), SearchActivity.class), 31);
            }
        });

        ibZhan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        mIbLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mCurrentCity = new City();
                // The city is set from the location's city name, as on the first fix, and the area
                // id is left unset.
                mCurrentCity.setCity(LocationManager
                        .getInstance().getLocationData()
                        .getCity());
                // Centres on LocationManager's current data, not on the stored mCurrentLantitude
                // and mCurrentLongitude fields.
                center2myLoc();
            }
        });

        mBtZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Zooming in is allowed only below MAX_LEVEL, the highest level that still has an
                // entry in scales.
                if (mBaiduMap.getMapStatus().zoom < MAX_LEVEL) {
                    // Zooms one level, then searches around the map's centre target.
                    // searchArroundlist reads the new zoom to pick the radius.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    searchArroundlist(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude);
                }
            }
        });

        // Runs the same refresh chain as ibQcode, but with UPDATE_TYPE_BANNY. When no user is
        // logged in it only shows a toast and does not open the login screen.
        ibBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUserData() == null) {
                    showShortToast("请先登陆");

                    return;
                } else {
                    updateInfoType = UPDATE_TYPE_BANNY;
                    showLoadDialog("正在获取充电信息");
                    ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(), refreshCallback);
                }
            }
        });

        mBtZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Zooming out is allowed only above level 3, so the zoom that searchArroundlist
                // then reads stays within the range scales can index.
                if (mBaiduMap.getMapStatus().zoom > 3.0f) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    searchArroundlist(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude);
                }

            }
        });

        // Returning false leaves the map's default marker-click handling in place after the popup
        // is shown.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker market) {
                showPopView(market);
                return false;
            }
        });

        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {

            @Override
            public boolean onMyLocationClick() {

                return false;
            }
        });

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished move or zoom searches again around the map's new centre, using the
                // zoom at that moment.
                searchArroundlist(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude);

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                Bundle bundle = new Bundle();
                // The row index picks the station straight from dataStation, the adapter's backing
                // list, and passes it to CDZDesActivity as a Serializable extra.
                bundle.putSerializable(CDZDesActivity.KEY_DATA, dataStation.get(index));
                startActivity(CDZDesActivity.class, bundle);
            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mTopRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_map closes the drawer to show the map; rb_list opens it to show the
                // full-width list.
                switch (checkedId) {
                    case R.id.rb_map:
                        mMenuDrawer.closeMenu(true);
                        break;
                    case R.id.rb_list:
                        mMenuDrawer.openMenu(true);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void bindData() {

    }

    /**
     * Moves the map with animation only. It sends no search itself; any search comes from the
     * map-status listener.
     */
    private void center2myLoc() {

        LatLng ll = new LatLng(LocationManager.getInstance().getLocationData().getLat(),
                LocationManager.getInstance().getLocationData().getLon());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    protected int bindResourceId() {

        return R.layout.fragment_map;
    }

    public void showPopView(Marker market) {

        // Reads the station stored under "DATA" by updateMarketList when the marker was added.
        StationResult staton = (StationResult) market.getExtraInfo().get("DATA");
        // One popup view is created lazily and reused, and updateData refills it for each marker.
        if (mPopView == null) {
            mPopView = new MapPopupView(getActivity());
        }
        mPopView.updateData(staton);

        //... 指定经纬度
        LatLng point = new LatLng(market.getPosition().latitude, market.getPosition().longitude);

        // The window is placed at the marker's position with a vertical offset, then replaces any
        // info window the map is showing.
        InfoWindow mInfoWindow = new InfoWindow(mPopView.getView(), point, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void onLocation(LocationData location) {

        // Fixes that arrive as null, or before the map view exists, are ignored.
        if (location != null && mMapView != null) {

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXDirection).latitude(location.getLat())
                    .longitude(location.getLon()).build();

            // The accuracy and position are kept so orientation updates can rebuild the location
            // data between fixes.
            mCurrentAccracy = location.getRadius();
            mCurrentLantitude = location.getLat();
            mCurrentLongitude = location.getLon();

            mBaiduMap.setMyLocationData(locData);

            // 设置自定义图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);

            // Runs only on the first fix after bindViewById resets the flag. It centres the map,
            // takes the city name from the fix, resets the page and searches around the fix.
            if (isFristLocation) {
                isFristLocation = false;
                LatLng ll = new LatLng(location.getLat(), location.getLon());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                mCurrentCity = new City();
                mCurrentCity.setCity(location.getCity());
                pageNum = 1;
                searchArroundlist(location.getLat(), location.getLon());
            }
        }
    }

    private void updateMarketItem(StationResult data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        LatLng point = new LatLng(31.90138, 118.90712);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_default_marker);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
        mBaiduMap.addOverlay(option);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Handles search results. A null result or a result with no data changes nothing.
     */
    public retrofit.Callback<ApiArroundList> callback = new retrofit.Callback<ApiArroundList>() {
        @Override
        public void success(ApiArroundList result, Response response) {
            if (result != null && result.getData() != null) {
                if (pageNum == 1)
                    dataStation.clear();
                if (result.getData() != null && result.getData().getDataList() != null)
                    dataStation.addAll(result.getData().getDataList());
                // The empty-state text shows only when the list holds no stations after the merge.
                if (dataStation.size() > 0) {
                    tvEmptyView.setVisibility(View.GONE);
                } else {
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
                // 分批进行，判断是否有下一页
                if (result.getData().getTotalRowCount() > dataStation.size()) {
                    mPullToRefreshListView.setScrollLoadEnabled(false);
                    mPullToRefreshListView.setPullLoadEnabled(false);
                } else {
                    mPullToRefreshListView.setPullLoadEnabled(false);
                    mPullToRefreshListView.setScrollLoadEnabled(false);
                }
                // The list and the markers are both refreshed from the same dataStation.
                mStationAdatper.notifyDataSetChanged();
                updateMarketList();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the previous list and markers stay as they were, and only the error
            // message is shown.
            showShortToast(error.getMessage());
        }
    };

    public void searchArroundlist(double lat, double lon) {
        // The city name sent is empty until a city is set. A City created here has no area id, and
        // its getAreaId value is sent as it is.
        String city = "";
        if (mCurrentCity != null) {
            city = mCurrentCity.getCity();
        } else {
            mCurrentCity = new City();
        }
        // The radius is ten times the scale for the truncated zoom. For example, zoom 15.6 becomes
        // 15, which is index 4, so 500 times 10 gives 5000.
        ServiceApi.getConnection().
                getStationsList(lat, lon, scales[getScaleIndex((int) mBaiduMap.getMapStatus().zoom)] * 10, city, mCurrentCity.getAreaId(), pageSize, pageNum, callback);
    }

    /**
     * Clears every overlay, then adds a marker only for stations inside the current visible
     * bounds. A station outside the bounds stays in the list but gets no marker until the next
     * redraw.
     */
    public void updateMarketList() {
        mBaiduMap.clear();
        for (int x = 0; x < dataStation.size(); x++) {
            LatLng point = new LatLng(dataStation.get(x).getStation_lat(), dataStation.get(x).getStation_lon());
            if (mBaiduMap.getMapStatus().bound.contains(point)) {
                Bundle bundle = new Bundle();
                // Stored under "DATA", the key showPopView reads back from the marker.
                bundle.putSerializable("DATA", dataStation.get(x));
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_default_marker);
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
                mBaiduMap.addOverlay(option);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Stores the returned city for the next search and starts the list's pull-refresh.
            case 26:
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null && data.getExtras() != null) {

                        mCurrentCity = (City) data.getExtras().get("CITY");
                        mPullToRefreshListView.doPullRefreshing(true, 200);
                    }
                }
                break;

            case 31:

                if (resultCode == Activity.RESULT_OK) {

                    if (data != null && data.getExtras() != null) {

                        // City chosen on SearchActivity. The map animates to its coordinates, and
                        // the list empties until the next search fills it.
                        mCurrentCity = (City) data.getExtras().get("CITY");


                        LatLng ll = new LatLng(mCurrentCity.getLat(), mCurrentCity.getLon());
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        mBaiduMap.animateMapStatus(u);

                        dataStation.clear();
                        mStationAdatper.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sorts dataStation in place by ascending distance using repeated adjacent swaps. It swaps
     * only when the left distance is strictly greater, so equal distances keep their order; for
     * example 3, 1, 2 becomes 1, 2, 3 after the first pass. It does not notify the adapter or
     * redraw markers.
     */
    public void orderByDistance() {
        for (int x = 0; x < dataStation.size(); x++) {
            for (int y = 0; y < dataStation.size() - 1; y++) {
                if (dataStation.get(y).getDistance() > dataStation.get(y + 1).getDistance()) {
                    StationResult item = dataStation.get(y);
                    StationResult items = dataStation.get(y + 1);
                    dataStation.set(y, items);
                    dataStation.set(y + 1, item);
                }
            }
        }
    }

    /**
     * First step of the button chain. It stores the refreshed user, then decides from the last
     * charge number whether to fetch charge details.
     */
    private retrofit.Callback<ApiUser> refreshCallback = new retrofit.Callback<ApiUser>() {
        @Override
        public void success(ApiUser result, Response response) {

            if (result != null) {
                // Only code 0 with data updates the stored user. In every other case the loading
                // dialog closes and the server's message is shown.
                if (result.getCode() == 0 && result.getData() != null) {
                    if (result != null && result.getData() != null) {
                        BaseApplication.getInstance().setUserData(result.getData());
                        // With no last charge number, the dialog closes here. UPDATE_TYPE_QCODE
                        // opens QCodeActivity, UPDATE_TYPE_BANNY shows a no-data toast, and any
                        // other value does nothing.
                        if (TextUtils.isEmpty(result.getData().getLast_charge_no())) {
                            dismissLoadDialog();
                            switch (updateInfoType) {
                                case UPDATE_TYPE_QCODE:
                                    startActivity(QCodeActivity.class);
                                    break;
                                case UPDATE_TYPE_BANNY:
                                    showShortToast("暂无充电数据");
                                    break;
                            }
                        } else {
                            // The loading dialog stays open and callbackApiCharge closes it.
                            ServiceApi.getConnection().getChargeInfoById(result.getData().getLast_charge_no(),
                                    BaseApplication.getInstance().getUserData().getUid(), callbackApiCharge);
                        }

                    }
                } else {
                    dismissLoadDialog();
                    showShortToast(result.getMessage());
                }
            } else {
                // A null result closes the dialog without showing any message.
                dismissLoadDialog();
            }
        }


        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast(error.getMessage());
        }
    };

    /**
     * Last step of the chain. It always closes the dialog first, then opens WorksActivity with the
     * charge data, or shows the server message if there is no data.
     */
    private retrofit.Callback<ApiCharge> callbackApiCharge = new retrofit.Callback<ApiCharge>() {
        @Override
        public void success(ApiCharge result, Response response) {
            dismissLoadDialog();
            if (result != null && result.getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(WorksActivity.KEY_CHARGE_DATA, result.getData());
                startActivity(WorksActivity.class, bundle);

            } else if (result != null) {
                showShortToast(result.getMessage());
            }

        }

        @Override
        public void failure(RetrofitError error) {
            // A failed charge lookup only closes the dialog and shows no message.
            dismissLoadDialog();
        }
    };

    /**
     * Stays at -1 until one of the two buttons is pressed. -1 matches neither case in
     * refreshCallback.
     */
    private int updateInfoType = -1;

}
