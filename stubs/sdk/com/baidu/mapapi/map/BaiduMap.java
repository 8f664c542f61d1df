/* Stand-in for the Baidu map SDK 3.x (not served by any registry; the real map is drawn by a
 * native renderer): keeps the map status, the overlays and the listeners as plain objects. No
 * gesture but a tap (see MapView) is recognised. */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng latLng);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MarkerOptions marker);
    }

    /** Looks at Beijing at city zoom until it is moved. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12, 0, 0);
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MyLocationData myLocationData;

    OnMapTouchListener touchListener;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMapDoubleClickListener doubleClickListener;
    OnMapStatusChangeListener statusChangeListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /** Nothing is animated: the new status holds at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** No info window is ever shown. */
    public void hideInfoWindow() {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
