/* Stand-in for the Baidu map SDK 3.x (not served by any registry; the real view is a native
 * renderer): a plain FrameLayout that draws no map and holds one BaiduMap. A tap on the view is
 * a click on the map at the point under it (the map's centre at the view's centre, web-mercator
 * scale at the map's zoom). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            MapStatus status = map.getMapStatus();
            double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
            map.clickListener.onMapClick(new LatLng(
                    status.target.latitude - (event.getY() - getHeight() / 2f) * degreesPerPixel,
                    status.target.longitude + (event.getX() - getWidth() / 2f) * degreesPerPixel));
        }
        return true;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
