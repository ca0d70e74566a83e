// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, the markers, the info window and
// the device position shown on the map, and calls the listeners. Status updates apply at once;
// animateMapStatus applies them when the main looper next runs, as the animation ends.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private static final int MIN_ZOOM = 3;
    private static final int MAX_ZOOM = 19;
    // size in pixels used for the visible area before the map view is laid out
    private static final int NOMINAL_WIDTH = 480;
    private static final int NOMINAL_HEIGHT = 800;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // the map opens on Beijing at level 12
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfiguration;

    private OnMarkerClickListener mMarkerClickListener;
    private OnMapTouchListener mMapTouchListener;
    private OnMapStatusChangeListener mMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * The visible area: with 256-pixel tiles a pixel spans 360 / (256 * 2^zoom) degrees of
     * longitude, and cos(latitude) times that of latitude.
     */
    public MapStatus getMapStatus() {
        int width = mMapView.getWidth() > 0 ? mMapView.getWidth() : NOMINAL_WIDTH;
        int height = mMapView.getHeight() > 0 ? mMapView.getHeight() : NOMINAL_HEIGHT;
        double degreesPerPixel = 360 / (256 * Math.pow(2, mZoom));
        double halfLon = width * degreesPerPixel / 2;
        double halfLat = height * degreesPerPixel * Math.cos(Math.toRadians(mTarget.latitude)) / 2;
        LatLngBounds bound = new LatLngBounds(
                new LatLng(mTarget.latitude - halfLat, mTarget.longitude - halfLon),
                new LatLng(mTarget.latitude + halfLat, mTarget.longitude + halfLon));
        return new MapStatus(mTarget, mZoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (mMapStatusChangeListener != null) {
            mMapStatusChangeListener.onMapStatusChangeStart(getMapStatus());
        }
        if (update.target != null) {
            mTarget = update.target;
        }
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom + update.zoomBy));
        if (mMapStatusChangeListener != null) {
            mMapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setMapStatus(update);
            }
        });
    }

    /**
     * Returns nothing and casts to MarkerOptions, so other overlay options throw
     * ClassCastException; the SDK returns the added Overlay for any options.
     */
    public void addOverlay(OverlayOptions options) {
        mMarkers.add(new Marker((MarkerOptions) options));
    }

    /** Removes every marker and the info window. */
    public void clear() {
        mMarkers.clear();
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }

    /** The markers on the map (for tests: the stand-in draws none). */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    /** Clicks a marker as a tap on its icon would (for tests). */
    public boolean performMarkerClick(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.view);
        }
        mInfoWindow = infoWindow;
        if (infoWindow.view.getParent() != null) {
            ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
        }
        mMapView.addView(infoWindow.view, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mLocationConfiguration;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** The location dot is not drawn, so it is never clicked. */
    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mMapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mMapStatusChangeListener = listener;
    }

    void onTouch(MotionEvent event) {
        if (mMapTouchListener != null) {
            mMapTouchListener.onTouch(event);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);

        /**
         * Never called by this stub, which reports only start and finish; the SDK also calls it
         * while the status changes.
         */
        void onMapStatusChange(MapStatus status);
    }
}
