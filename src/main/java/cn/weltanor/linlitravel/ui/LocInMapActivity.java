/*
 * Lets the user pick a location on a Baidu map and choose among nearby POIs. init places the start
 * marker, wires the map and button listeners and issues a reverse geocode. Each successful result
 * replaces poiList, and the first non-empty one creates PoiInfoAdapter with its click handler.
 * selectedLatLng holds the shared selection: gestures set it, applyLocation overwrites it with the
 * geocoder's or first POI's location, and the OK button or a POI click sends it. geoCoder,
 * poiSearch and mapView are created in init and released in onDestroy, and mapView also follows
 * onPause and onResume.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.PoiInfoAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.LocationEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.easemob.easeui.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a point on the map. It starts at LocationService's coordinates. Every tap, POI tap, long
 * press or double tap moves the marker and reverse-geocodes the point to list nearby POIs.
 * Confirming or choosing a POI sends a LocationEvent with selectedLatLng to EventBus and closes the
 * screen.
 */
public class LocInMapActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
    private MapView mapView;

    private RecyclerView recyclerView;
    private PoiInfoAdapter poiAdapter;

    private TextView emptyView;

    private BaiduMap baiduMap;
    /**
     * The current choice; set by gestures, by applyLocation after each result and by POI clicks,
     * and read by refreshMapStatus, requestReverseGeoCode and the OK button.
     */
    private LatLng selectedLatLng;
    /**
     * The list handed to PoiInfoAdapter when it is created; cleared and refilled on each
     * successful reverse geocode.
     */
    private List<PoiInfo> poiList;

  /**
   * Label of the last gesture, placed in front of the status text that refreshMapStatus builds;
   * null until the first gesture.
   */
  private  String clickSource;
    private Button okButton;
    private void setMapListeners() {

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent arg0) {

            }
        });

        // 监听单击地图事件的接口
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            public void onMapClick(LatLng latlng) {
                clickSource = "单击地图";
                selectedLatLng = latlng;
                // Each gesture redraws the marker first, then asks for nearby POIs at the new
                // point.
                refreshMapStatus();
                requestReverseGeoCode();
            }

            public boolean onMapPoiClick(MapPoi poi) {
                clickSource = "单击POI点";
                // A POI tap uses the POI's own position rather than the tapped point.
                selectedLatLng = poi.getPosition();
                refreshMapStatus();
                requestReverseGeoCode();
                return false;

            }
        });
        // 监听长按地图事件的接口
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

            public void onMapLongClick(LatLng latlng) {
                clickSource = "长按";
                selectedLatLng = latlng;
                refreshMapStatus();
                requestReverseGeoCode();
            }
        });
        // 监测双击地图事件的接口
        baiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

            @Override
            public void onMapDoubleClick(LatLng latlng) {
                clickSource = "双击";
                selectedLatLng = latlng;
                refreshMapStatus();
                requestReverseGeoCode();
            }
        });
        // 监听地图状态变化的接口
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            // Every stage of a pan or zoom redraws the marker at selectedLatLng, since
            // refreshMapStatus clears the map before adding it.
            @Override
            public void onMapStatusChange(MapStatus arg0) {
                refreshMapStatus();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                refreshMapStatus();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                refreshMapStatus();
            }

        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while selectedLatLng is null.
                if(selectedLatLng!=null){
                    EventBus.getDefault().post(new LocationEvent(true,selectedLatLng.latitude,selectedLatLng.longitude));
                    finish();
                }
            }
        });

    }

    private void init() {
        // The geocoder and POI search are created before any listener or request uses them, and
        // are destroyed in onDestroy.
        geoCoder = GeoCoder.newInstance();
        poiList=new ArrayList<>();
        poiSearch = PoiSearch.newInstance();
        mapView = (MapView) findViewById(R.id.bmapView);
        okButton = (Button) findViewById(R.id.bt_ok);
        recyclerView = (RecyclerView) findViewById(R.id.news_cycleview);
        emptyView = (TextView) findViewById(R.id.tv_news);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        baiduMap = mapView.getMap();
        // Starts from LocationService's static coordinates; moveToLocation draws its marker from
        // selectedLatLng, so that field must be set first.
        selectedLatLng = new LatLng(LocationService.latitude, LocationService.longitude);
        moveToLocation(selectedLatLng);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setMapListeners();
        // Requests POIs for the start point so the list can fill before any tap.
        requestReverseGeoCode();
        getIntent().getIntExtra(Constant.MAP_SELECT_ADDRESS_TYPE,-1);
    }


    /**
     * Sends a reverse geocode for selectedLatLng and attaches a new ReverseGeoCodeListener;
     * results arrive in onGetReverseGeoCodeResult.
     */
    private void requestReverseGeoCode() {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));
        geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeListener());
    }

   /**
    * Last successful reverse-geocode result, kept for the POI click handler, which runs after the
    * result callback has returned.
    */
   ReverseGeoCodeResult reverseGeoCodeResult;



    /**
     * onGetGeoCodeResult ignores forward-geocode results.
     */
    private class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            // A null result or any error code leaves the list, adapter and selection as they were.
            if (result == null
                    || SearchResult.ERRORNO.NO_ERROR != result.error) {
                return;
            }
            if(poiList!=null) {
                reverseGeoCodeResult = result;
                List<PoiInfo> datas = result.getPoiList();

                // Refilled in place rather than replaced, so poiList stays the same list object
                // that was handed to PoiInfoAdapter.
                poiList.clear();
              poiList.addAll(datas);
                // An empty result shows emptyView and empties the adapter, if one exists.
                if (poiList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (poiAdapter != null) {
                        poiAdapter.setData(datas);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    // The first non-empty result builds the adapter and its click handler; later
                    // ones only swap in the new data.
                    if (poiAdapter == null) {
                        poiAdapter = new PoiInfoAdapter(poiList,LocInMapActivity.this);
                        poiAdapter.enableItemAnimation();
                        recyclerView.setAdapter(poiAdapter);
                        poiAdapter.setOnLoadMoreListener(LocInMapActivity.this);
                        // Load-more is set up for 100 rows, while onLoadMore here fetches nothing.
                        poiAdapter.setLoadMoreConfig(100, true);
                        poiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Uses the chosen POI's location, falling back to the most
                                // recently stored result when the POI has none.
                                PoiInfo poi = poiAdapter.getData().get(position);
                                applyLocation(getReverseGeoCodeResult(), poi);
                                if (poi.location != null) {
                                    selectedLatLng = poi.location;
                                }
                                EventBus.getDefault().post(new LocationEvent(true,selectedLatLng.latitude,selectedLatLng.longitude));
                                finish();
                            }
                        });
                        // After each non-empty result, the selection moves to the geocoder's
                        // location, or to the first POI's location when the result has none.
                        PoiInfo poi = poiAdapter.getData().get(0);

                        applyLocation(result, poi);

                    } else {
                        poiAdapter.setData(datas);
                        PoiInfo poi = poiAdapter.getData().get(0);

                        applyLocation(result, poi);

                    }
                }
            }


            }


        }

    private ReverseGeoCodeResult getReverseGeoCodeResult(){
        return reverseGeoCodeResult;
    }
    /**
     * Clears every overlay and adds one marker at selectedLatLng, so at most one marker shows. It
     * also formats a status line from clickSource, the coordinates, zoom, rotation and overlook.
     */
    private void refreshMapStatus() {
        String status = "";
        if (selectedLatLng == null) {
            status = "点击、长按、双击地图以获取经纬度和地图状态";
        } else {
            double longitude = selectedLatLng.longitude;
            double latitude = selectedLatLng.latitude;
            // The %f placeholders print six decimals, e.g. a longitude of 116.4 appears as
            // 116.400000.
            status = String.format(clickSource + ",当前经度： %f 当前纬度：%f", longitude, latitude);
            baiduMap.clear();
            OverlayOptions option = new MarkerOptions().position(
                    selectedLatLng).icon(
                    BitmapDescriptorFactory
                            .fromResource(R.drawable.em_icon_marka));
            baiduMap.addOverlay(option);
        }

        status += "\n";
        MapStatus mMapStatus = baiduMap.getMapStatus();
        // Rotation and overlook are cast to int to fit %d; zoom keeps one decimal, e.g. 15.0.
        status += String.format("zoom=%.1f rotate=%d overlook=%d", mMapStatus.zoom, (int) mMapStatus.rotate, (int) mMapStatus.overlook);
    }

    private GeoCoder geoCoder = null;

    private PoiSearch poiSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_in_map);
        init();

    }

    @Override
    protected void onDestroy() {
        // Releases the SDK objects created in init, with the map view freed before
        // super.onDestroy.
        geoCoder.destroy();
        poiSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

    }


    /**
     * Nothing is fetched on load-more; the list shows only what each reverse geocode returns.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Centres the map on latLng, zooms in by 5 levels, sets the my-location data to the same point
     * and redraws the marker. The marker uses selectedLatLng rather than latLng, so callers must
     * keep the two equal.
     */
    private void moveToLocation(LatLng latLng) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(msu);
        MapStatusUpdate m = MapStatusUpdateFactory.zoomBy(5);
        baiduMap.animateMapStatus(m);
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(latLng.latitude);
        locationBuilder.longitude(latLng.longitude);
        MyLocationData locData = locationBuilder.build();
        baiduMap.setMyLocationData(locData);
        baiduMap.clear();
        OverlayOptions option = new MarkerOptions().position(
                selectedLatLng).icon(
                BitmapDescriptorFactory
                        .fromResource(R.drawable.em_icon_marka));
        baiduMap.addOverlay(option);
    }

    /**
     * Prefers the geocoder's own location and falls back to the POI's; result must be non-null,
     * and the click handler supplies it through getReverseGeoCodeResult.
     */
    private void applyLocation(ReverseGeoCodeResult result, PoiInfo poi) {
        if(result.getLocation()!=null) {
            selectedLatLng = result.getLocation();

        }else{
            selectedLatLng=poi.location;
        }
    }
}
