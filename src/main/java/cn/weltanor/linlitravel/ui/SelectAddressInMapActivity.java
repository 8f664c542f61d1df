/*
 * Lets the user pick a location on a map once location permission is granted, and hands the choice
 * back in a way chosen by an intent extra. Map taps, POI taps, long presses and double taps set
 * latLng, redraw the marker and start a reverse-geocode. Text typed into the search box is
 * forward-geocoded; the found point replaces latLng and is then reverse-geocoded too. The
 * reverse-geocode callback builds the rows (a city row, an optional district row, then nearby
 * POIs) and preselects row 0 into locationItem. Tapping a row or OK dispatches on selectMode,
 * posts a GeoLocation event and finishes; latLng, reverseResult and locationItem are the state
 * shared between the geocode callbacks and these click handlers.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.PoiInfoAdapter;
import cn.weltanor.linlitravel.base.ActivityStack;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.GeoLocation;
import cn.weltanor.linlitravel.model.LocationEvent;
import cn.weltanor.linlitravel.utils.KeyboardUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.easemob.easeui.Constant;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.event.LocInMapEvent;
import com.easemob.easeui.event.LocInMapPassByEvent;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 地图选择地址
 */

public class SelectAddressInMapActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener{

    /**
     * Rows backing the adapter. The list is created in init, so it stays null when permission is
     * refused. The reverse-geocode callback clears and refills it on each result.
     */
    private   List<PoiInfo> poiList ;
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    /**
     * Latest successful reverse-geocode result, or null after a failed one. Row clicks read its
     * location and address detail later.
     */
    ReverseGeoCodeResult reverseResult;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;
    @BindView(R.id.tv_news)
    TextView tv_news;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * The selected point. It starts at LocationService's coordinates and is replaced by each map
     * gesture and by each successful forward-geocode.
     */
    private LatLng latLng;
    /**
     * Label for the last gesture, read by showLocationInfo when it formats its text.
     */
    private String clickSource;
    /**
     * A single instance serves both forward and reverse lookups; both kinds of answer arrive in
     * GeocodeResultListener.
     */
    private GeoCoder geoCoder = null;
    private PoiSearch poiSearch = null;
    private PoiInfoAdapter poiAdapter;
    /**
     * Selection handed out on OK or on a row tap. It starts with an empty address and zero
     * coordinates and is filled by reverse-geocode results and row taps. Its coordinates come from
     * the reverse result, not from latLng.
     */
    private LocationItem locationItem = new LocationItem("",0,0);
    private Button okButton;
    // 选中结果的去向，由 Constant.MAP_SELECT_ADDRESS_TYPE 传入
    private int selectMode = -1;
    @BindView(R.id.et_search) EditText et_search;

    /**
     * Runs only from the permission grant callback. The map must be fetched before moveToLocation
     * uses baiduMap, and latLng must be set first because moveToLocation places its marker at the
     * field, not at its argument.
     */
    private void init(){
        geoCoder = GeoCoder.newInstance();
        poiList = new ArrayList<>();
        poiSearch = PoiSearch.newInstance();
        mapView = (MapView) findViewById(R.id.bmapView);
        okButton = (Button) findViewById(R.id.bt_ok);
        baiduMap = mapView.getMap();
        latLng = new LatLng(LocationService.latitude,LocationService.longitude);
        moveToLocation(latLng);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        setupMapListeners();
        reverseGeocode();
        selectMode = getIntent().getIntExtra(Constant.MAP_SELECT_ADDRESS_TYPE,-1);
    }


    /**
     * Redraws the selection marker when a point is set: clears every overlay and adds one marker
     * at latLng. The map-status listeners call it as well, so the marker is redrawn while the map
     * pans or zooms.
     */
    private void showLocationInfo() {
        String s;
        if (latLng == null) {
            s = "点击、长按、双击地图以获取经纬度和地图状态";
        } else {
            s = String.format(clickSource+",当前经度： %f 当前纬度：%f",
                    latLng.longitude, latLng.latitude);
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.em_icon_marka)));
        }

        s += "\n";
        MapStatus ms = baiduMap.getMapStatus();
        s += String.format("zoom=%.1f rotate=%d overlook=%d", ms.zoom,
                (int) ms.rotate, (int) ms.overlook);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_in_map);
        ButterKnife.bind(this);
                // Nothing is set up until location permission is granted. On refusal mapView,
                // geoCoder and poiSearch stay null, which is why the lifecycle methods below check
                // them.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override public void call(Boolean granted) {
                                if (granted){
                                    init();
                                }else {
                                    Toast.makeText(SelectAddressInMapActivity.this,"您没有位置权限，请设置位置权限",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        // 未获得权限时地图尚未初始化
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Both searchers came from newInstance in init, so they are released here together with
        // the map.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * The pause and resume calls are forwarded to the MapView only when init has run.
     */
    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    /**
     * Used by the row-click handler. It returns null after a failed reverse-geocode.
     */
    private ReverseGeoCodeResult getReverseGeoCodeResult(){
        return reverseResult;
    }

    private void setupMapListeners(){
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                //当我们触摸地图时回调，根据需要使用。
            }
        });

        // Every gesture handler follows the same steps: store the point, redraw the marker,
        // request a reverse-geocode and show the spinner, which the geocode callback hides again.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //单击地图时回调
                clickSource = "单击地图";
                // The parameter shadows the field, so the field is written through the outer
                // instance.
                SelectAddressInMapActivity.this.latLng = latLng;
                showLocationInfo();
                reverseGeocode();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                //单击地图POI点时回调
                clickSource = "单击POI点";
                // There is no parameter named latLng here, so this writes the field directly.
                latLng = mapPoi.getPosition();
                showLocationInfo();
                reverseGeocode();
                progressBar.setVisibility(View.VISIBLE);
                // Returns false, so the POI click is not marked as consumed.
                return false;
            }
        });

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                //长按地图时回调
                clickSource = "长按";
                SelectAddressInMapActivity.this.latLng = latLng;
                showLocationInfo();
                reverseGeocode();
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        baiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            @Override
            public void onMapDoubleClick(LatLng latLng) {
                //双击地图时回调
                clickSource = "双击";
                SelectAddressInMapActivity.this.latLng = latLng;
                showLocationInfo();
                reverseGeocode();
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // Status changes only redraw the marker. They never move latLng, so panning the map does
        // not change the selection.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //地图状态改变时回调
                showLocationInfo();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //地图状态改变结束时回调

                showLocationInfo();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //地图状态改变开始时回调

                showLocationInfo();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks while latLng is unset or no reverse-geocode result is held.
                if(latLng!=null &&locationItem!=null && reverseResult!=null){
                    // Modes: 1 posts LocInMapEvent and 2 posts LocInMapPassByEvent, both carrying
                    // locationItem. Mode 3 returns latLng and the address as the activity result
                    // on the launching intent. Mode 4 posts only the coordinates. Any other value,
                    // including the default -1, finishes AddressListActivity when the "Address"
                    // extra equals "Address".
                    if(selectMode==1){
                        EventBus.getDefault().post(new LocInMapEvent(true,locationItem));
                    }else if(selectMode==2){
                        EventBus.getDefault().post(new LocInMapPassByEvent(true,locationItem));
                    }else if(selectMode==3){
                        Intent intent = getIntent();
                        intent.putExtra("latitude", latLng.latitude);
                        intent.putExtra("longitude", latLng.longitude);
                        intent.putExtra("address",locationItem.getAddress());
                        setResult(RESULT_OK, intent);


                    }else if (selectMode==4){
                        EventBus.getDefault().post(new LocationEvent(true,latLng.latitude,latLng.longitude));
                    }else {
                        String key = getIntent().getStringExtra("Address");

                        if(!TextUtils.isEmpty(key) && key.equals("Address")){
                            ActivityStack.getInstance().finishActivityOfClass(AddressListActivity.class);
                        }
                    }

                    // Whatever the mode, a GeoLocation event carrying latLng and locationItem's
                    // address is posted before the screen closes.
                    EventBus.getDefault().post(new GeoLocation(true,latLng.latitude,latLng.longitude,locationItem.getAddress()));
                    finish();
                }else {
                    Toast.makeText(SelectAddressInMapActivity.this,"还没选择位置",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Makes the keyboard show a search action, so the listener below receives
        // IME_ACTION_SEARCH.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for a send or search action or Enter even when the text is empty,
                // so the key is consumed without a search.
                if(actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || (event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
                String key = v.getText().toString();

                // Non-empty text starts a forward lookup. The spinner stays visible until the
                // chained reverse-geocode answers, and tv_news is hidden.
                if(!TextUtils.isEmpty(key)){
                    geocodeAddress(key);
                    KeyboardUtil.hideKeyboard(et_search);
                    progressBar.setVisibility(View.VISIBLE);
                    tv_news.setVisibility(View.GONE);
                }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Asks for the address and nearby POIs of the current latLng. The answer arrives in
     * GeocodeResultListener.onGetReverseGeoCodeResult.
     */
    private void reverseGeocode(){
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
        geoCoder.setOnGetGeoCodeResultListener(new SelectAddressInMapActivity.GeocodeResultListener());
    }

    /**
     * Resolves typed text to a point. The answer arrives in onGetGeoCodeResult, which chains into
     * reverseGeocode.
     */
    private void geocodeAddress(String address){
        geoCoder.geocode(new GeoCodeOption()
                .city("")
                .address(address));

    }

    /**
     * Centres the map on the point, then zooms in by 5 levels relative to the current zoom, sets
     * the my-location dot, and replaces all overlays with one marker at the latLng field.
     */
    private void moveToLocation(LatLng latLng){

        //改变地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(u);

        //缩放地图
        u = MapStatusUpdateFactory.zoomBy(5f);
        baiduMap.animateMapStatus(u);

        //显示自己的位置
        MyLocationData.Builder builder =
                new MyLocationData.Builder();
        builder.latitude(latLng.latitude);
        builder.longitude(latLng.longitude);
        MyLocationData locationData =
                builder.build();
        baiduMap.setMyLocationData(locationData);

        baiduMap.clear();

        baiduMap.addOverlay(new MarkerOptions().position(this.latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.em_icon_marka)));
    }

    /**
     * Receives both forward and reverse geocode answers from geoCoder and updates the map, the
     * rows and the shared selection state.
     */
    private class GeocodeResultListener implements OnGetGeoCoderResultListener{

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // On failure the old latLng and marker are kept, so the previous selection still
            // stands.
            if(geoCodeResult==null || geoCodeResult.error!= SearchResult.ERRORNO.NO_ERROR){
                Toast.makeText(SelectAddressInMapActivity.this,"抱歉，未能找到结果",Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            baiduMap.clear();

            baiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.em_icon_marka)));
            // Recentres the map without animation. The zoom level is not changed.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
            // The found point becomes the selection, so OK and mode 3 use it from now on.
            latLng = geoCodeResult.getLocation();

            String strInfo = String.format("纬度：%f 经度：%f",
                    geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
            //正向编码完成后重新反向编码

            reverseGeocode();
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A failed lookup hides the spinner and empties the rows. OK stays blocked until a
            // later result arrives.
            if(reverseGeoCodeResult==null || reverseGeoCodeResult.error!=SearchResult.ERRORNO.NO_ERROR){
                progressBar.setVisibility(View.GONE);
                reverseResult = null;
                if(poiList != null){
                    poiList.clear();
                }
                if(null != poiAdapter){
                    poiAdapter.setData(poiList);
                    poiAdapter.notifyDataSetChanged();
                }
                return;
            }

            // poiList is null only when init has not run.
            if(poiList == null) return;


            // Stored before the rows are built, so a later row tap reads the same result that
            // produced those rows.
            reverseResult = reverseGeoCodeResult;


            // This list comes from the result and is edited in place: the synthetic rows are
            // inserted at its front.
            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            poiList.clear();

            progressBar.setVisibility(View.GONE);

            if(null== list|| list.size() == 0) {
                // With no POIs locationItem takes the result and the shown rows are emptied.
                updateLocationItem(reverseGeoCodeResult);
                if(null != poiAdapter){
                    poiAdapter.setData(poiList);
                    poiAdapter.notifyDataSetChanged();
                }
            }
            else{
                // Row 0 is built from the city: its name and address are the city name, and its
                // position is the first POI's location.
                PoiInfo info = new PoiInfo();
                info.location = list.get(0).location;
                info.address = reverseGeoCodeResult.getAddressDetail().city;
                info.name = reverseGeoCodeResult.getAddressDetail().city;
                list.add(0,info);


                // A district row is inserted at index 1 only when the district differs from the
                // city. For example, city C, district D and POIs P1, P2 give rows C, D, P1, P2. If
                // the district is also C, the rows are C, P1, P2.
                if(! reverseGeoCodeResult.getAddressDetail().city.equals
                        (reverseGeoCodeResult.getAddressDetail().district)){
                    PoiInfo info1 = new PoiInfo();
                    info1.location = list.get(0).location;
                    info1.address = reverseGeoCodeResult.getAddressDetail().city;
                    info1.name = reverseGeoCodeResult.getAddressDetail().district;
                    list.add(1,info1);
                }

                poiList.addAll(list);
                if (poiList.size()==0)
                    tv_news.setVisibility(View.VISIBLE);
                else {
                    // The adapter is created lazily on the first result that has POIs. Later
                    // results take the else branch and only swap its data.
                    if(null== poiAdapter){
                        poiAdapter = new PoiInfoAdapter(poiList,SelectAddressInMapActivity.this);
                        poiAdapter.enableItemAnimation();
                        mRecyclerView.setAdapter(poiAdapter);
                        poiAdapter.setOnLoadMoreListener(SelectAddressInMapActivity.this);
                        poiAdapter.setLoadMoreConfig(100,true);
                        poiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Row 0 stores the reverse result's location with the city name as
                                // the address. Every other row, including the district row, goes
                                // through updateLocationItemWithPoi: with city C, the district row
                                // D gives the address "C·D" and a POI P gives "C·P".
                                PoiInfo info = (PoiInfo) poiAdapter.getData().get(position);


                                if(position==0){
                                    locationItem.setLat(getReverseGeoCodeResult().getLocation().latitude);
                                    locationItem.setLng(getReverseGeoCodeResult().getLocation().longitude);
                                    locationItem.setAddress(info.name);
                                }else {
                                    updateLocationItemWithPoi(getReverseGeoCodeResult(),info);
                                }

                                // Same mode dispatch as the OK button, so a row tap confirms at
                                // once and skips OK.
                                if(selectMode==1){
                                    EventBus.getDefault().post(new LocInMapEvent(true,locationItem));
                                }else if(selectMode==2){
                                    EventBus.getDefault().post(new LocInMapPassByEvent(true,locationItem));
                                }else if(selectMode==3){
                                    Intent intent = getIntent();
                                    intent.putExtra("latitude", latLng.latitude);
                                    intent.putExtra("longitude", latLng.longitude);
                                    intent.putExtra("address",locationItem.getAddress());
                                    setResult(RESULT_OK, intent);


                                }else if (selectMode==4){
                                    EventBus.getDefault().post(new LocationEvent(true,latLng.latitude,latLng.longitude));
                        }    else {
                                    String key = getIntent().getStringExtra("Address");

                                    if(!TextUtils.isEmpty(key) && key.equals("Address")){
                                        ActivityStack.getInstance().finishActivityOfClass(AddressListActivity.class);
                                    }
                                }

                                EventBus.getDefault().post(new GeoLocation(true,latLng.latitude,latLng.longitude,locationItem.getAddress()));
                                finish();

                            }
                        });

                        // Preselects row 0 so OK works without tapping a row. The address is the
                        // city name alone, as when row 0 is tapped.
                        PoiInfo info1 = (PoiInfo) poiAdapter.getData().get(0);
                        locationItem.setLat(reverseGeoCodeResult.getLocation().latitude);
                        locationItem.setLng(reverseGeoCodeResult.getLocation().longitude);
                        locationItem.setAddress(info1.name);
                    }else{
                        // Later results replace the adapter's rows with the new list and preselect
                        // its row 0 in the same way as the first result.
                        poiAdapter.setData(list);
                        PoiInfo info1 = (PoiInfo) poiAdapter.getData().get(0);
                        locationItem.setLat(reverseGeoCodeResult.getLocation().latitude);
                        locationItem.setLng(reverseGeoCodeResult.getLocation().longitude);
                        locationItem.setAddress(info1.name);
                    }
                }
            }
        }
    }

    /**
     * Coordinates always come from the reverse result. The address is the result's formatted
     * address, or an empty string when that is empty.
     */
    private void updateLocationItem(ReverseGeoCodeResult info){
        if(!TextUtils.isEmpty(info.getAddress())){
            locationItem.setLat(info.getLocation().latitude);
            locationItem.setLng(info.getLocation().longitude);

            locationItem.setAddress(info.getAddress());
        }else{
            locationItem.setLat(info.getLocation().latitude);
            locationItem.setLng(info.getLocation().longitude);

            locationItem.setAddress("");
            // At the only call site poiList has just been cleared, so this shows no rows.
            if(null != poiAdapter){
                poiAdapter.setData(poiList);
                poiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With a known city, the coordinates are the looked-up point from the reverse result rather
     * than the POI's own position, and the address is the city, "·" and the row name. Without a
     * city, the POI's own location and address are used.
     */
    private void updateLocationItemWithPoi(ReverseGeoCodeResult reverseResult,PoiInfo info){

        if(!TextUtils.isEmpty(reverseResult.getAddressDetail().city)){
            String address_perfix =  reverseResult.getAddressDetail().city.replace("市","");
            locationItem.setLat(reverseResult.getLocation().latitude);
            locationItem.setLng(reverseResult.getLocation().longitude);
            locationItem.setAddress(reverseResult.getAddressDetail().city+"·"+info.name);
        }else{
            locationItem.setLat(info.location.latitude);
            locationItem.setLng(info.location.longitude);
            locationItem.setAddress(info.address);
        }
    }

    @Override
    public void onLoadMore() {

    }

}
