/*
 * Plans a driving route through an ordered list of stops taken from the launching intent, draws it
 * on a Baidu map and can save it. onCreate turns the first stop into the start node, the last into
 * the end node and the rest into pass-by nodes. It joins every address into addressText, fires one
 * driving search and shows a loading dialog. onGetDrivingRouteResult closes that dialog and draws
 * the single route, or opens RouteListDialog so the user picks one of several. The OK button
 * either uploads the stops through saveLine and posts EventBus events on success (intentType 1) or
 * just closes the screen (intentType 2).
 */
package cn.weltanor.linlitravel.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.adapter.RouteAdapter;
import cn.weltanor.linlitravel.model.HighlightFlag;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.utils.SerializableList;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.dto.onroad.SaveLocationLineResult;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.event.RoutePlanLineListEvent;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanLineActivity extends cn.weltanor.linlitravel.base.BaseActivity implements OnGetRoutePlanResultListener, BaiduMap.OnMapClickListener {


    /**
     * Stop addresses joined with TravelApiUploader.ROUTE_SEPARATOR in list order, e.g. stops A, B,
     * C give "A" + sep + "B" + sep + "C"; while it is still empty the next address starts it
     * without a separator. It is sent with the save request and posted in RoutePlanLineListEvent.
     */
    private String addressText;
    /**
     * Read from the "intentType" extra, -1 when absent; only 1 (save) and 2 (close) give the OK
     * button an action.
     */
    int intentType;
    /**
     * The first instance is closed by the search callback; a save replaces it with a new one that
     * the save callbacks close.
     */
    private ProgressDialog loadingDialog;
    private List<LocationItem> locationItems;

    /**
     * Assigned only when the user picks a route from RouteListDialog.
     */
    OverlayManager overlay;

    // 浏览路线节点相关
    RouteLine routeLine = null;

    /**
     * While false, RouteMarkerOverlay returns null for both its start and terminal markers;
     * nothing in this class sets it true.
     */
    boolean showMarkers = false;

    private Button okButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_road_line);


        mapView = (MapView) findViewById(R.id.bmapView);
        okButton = (Button) findViewById(R.id.bt_ok);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听

        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        routeLine = null;
        //相关变量初始化
        baiduMap.clear();

        //接收intent
        Intent intent = getIntent();
        // -1 when the extra is missing, which leaves the OK button without an action.
        intentType = intent.getIntExtra("intentType", -1);
        SerializableList listMap = (SerializableList) intent.getSerializableExtra("listMap");
        // The older start-and-end screen names its two places as text instead.
        if (listMap == null) {
            listMap = new SerializableList();
            listMap.setItems(Arrays.asList(new LocationItem(intent.getStringExtra("start"), 0, 0),
                    new LocationItem(intent.getStringExtra("end"), 0, 0)));
        }
        locationItems = listMap.getItems();


        PlanNode stNode = null;
        PlanNode enNode = null;
        List<PlanNode> wayNode = new ArrayList<PlanNode>();

        // Position decides the role: index 0 is the start, the last index is the end, everything
        // between is a pass-by node. With four stops, indexes 1 and 2 become pass-by nodes; with
        // one stop, that stop becomes the start and enNode stays null because the end branch is an
        // else-if.
        int count = 0;
        for (LocationItem item : locationItems) {
            if (count == 0) {//起点
                stNode = planNode(item);
            } else if (count == listMap.getItems().size() - 1) {//终点
                enNode = planNode(item);
            } else {//途径点
                wayNode.add(planNode(item));
            }

            //拼接地名字符串
            if (TextUtils.isEmpty(addressText)) {
                addressText = item.getAddress();
            } else {
                addressText += TravelApiUploader.ROUTE_SEPARATOR + item.getAddress();
            }
            count++;

        }

        // Two stops leave wayNode empty, so the option is built without passBy.
        if (wayNode.size() == 0) {
            //设置起终点信息
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));

        } else {
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode)
                    .passBy(wayNode));
        }

        // Opened right after the search is fired; onGetDrivingRouteResult dismisses it if it is
        // still showing.
        loadingDialog = new ProgressDialog(RoutePlanLineActivity.this);
        // Touches outside the dialog do not close it, so the user waits for the search result.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在加载...");
        loadingDialog.show();

        //保存路线
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentType == 1) {//保存路径
                    loadingDialog = new ProgressDialog(RoutePlanLineActivity.this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setMessage("正在加载...");
                    loadingDialog.show();

                    // The whole stop list is uploaded together with addressText (see saveLine).
                    saveLine(locationItems, new EMValueCallBack<SaveLocationLineResult>() {
                        @Override
                        public void onSuccess(SaveLocationLineResult onloadRouteResult) {

                            // TimedFlag carries the sn from the save result; both events go out
                            // before the dialog is closed.
                            EventBus.getDefault().post(new TimedFlag(true, onloadRouteResult.getObj().getSn()));
                            EventBus.getDefault().post(new HighlightFlag(true));

                            loadingDialog.dismiss();
                            // finish() does not end this method, so the route-list event is still
                            // posted and addressText is stored under the current user id plus
                            // "Addr" afterwards.
                            finish();
                            //最新路径事件
                            EventBus.getDefault().post(new RoutePlanLineListEvent(true, addressText));
                            //当前路线
                            PreferenceManager.getInstance().setPlan_line(PreferenceManager.getInstance().getCurrentuserUsrid() + "Addr", addressText);
                        }

                        @Override
                        public void onError(int i, String s) {
                            // On failure only the dialog closes; the screen stays open and the
                            // user is shown no message.
                            loadingDialog.dismiss();
                        }
                    });


                } else if (intentType == 2) {//退出
                    finish();
                }
            }
        });

    }


    @Override
    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        // Releases the search module and the map view before the superclass teardown.
        routeSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


    /**
     * Empty because this class only issues driving searches.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {


    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Any failed or missing result shows the toast and hides OK, so a route that was not
        // planned cannot be saved.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RoutePlanLineActivity.this, "抱歉，未找到结果，请返回修改位置", Toast.LENGTH_SHORT).show();
            okButton.setVisibility(View.GONE);
        }
        if (result == null) {
            return;
        }


        SearchResult.ERRORNO errorno = result.error;
        // For an ambiguous address, the toast above has already been shown and nothing is drawn.
        if (errorno == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            //起终点或途经点地址有岐义
            return;
        }

        if (errorno == SearchResult.ERRORNO.NO_ERROR) {
            // Several candidate routes: the result is kept in drivingResult so the dialog callback
            // can look up the chosen line later.
            if (result.getRouteLines().size() > 1) {
                drivingResult = result;
                // 弹出不同的路线供选择
                RouteListDialog dialog = new RouteListDialog(this, result.getRouteLines(), RouteAdapter.RouteType.DRIVING_ROUTE);
                dialog.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the same route list the dialog's adapter shows.
                        routeLine = drivingResult.getRouteLines().get(position);
                        RouteMarkerOverlay overlay = new RouteMarkerOverlay(baiduMap);
                        baiduMap.setOnMarkerClickListener(overlay);
                        RoutePlanLineActivity.this.overlay = overlay;
                        overlay.setData(drivingResult.getRouteLines().get(position));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                        //获取每一步的路径点
                        drawRoute(routeLine);
                    }
                });
                dialog.show();
            } else if (result.getRouteLines().size() == 1) {

                // Exactly one route is drawn directly, without a dialog; an empty route list draws
                // nothing.
                routeLine = result.getRouteLines().get(0);
                RouteMarkerOverlay overlay = new RouteMarkerOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                //获取每一步的路径点
                drawRoute(routeLine);
            }

        }

    }

    /**
     * A stop typed as text, without a point, is planned by its name in the current city.
     */
    private PlanNode planNode(LocationItem item) {
        // Only coordinates that are exactly 0 and 0 together with a non-empty address count as a
        // typed place, searched by name in LocationService.city; a stop at 0,0 with no address is
        // planned at that point.
        if (item.getLat() == 0 && item.getLng() == 0 && !TextUtils.isEmpty(item.getAddress())) {
            return PlanNode.withCityNameAndPlaceName(LocationService.city, item.getAddress());
        }
        return PlanNode.withLocation(new LatLng(item.getLat(), item.getLng()));
    }

    /**
     * 每一步的路线点
     *
     * @param routeLine
     */
    private void drawRoute(RouteLine routeLine) {
        // The cast holds here because only driving results reach this method.
        DrivingRouteLine drivingRouteLine = (DrivingRouteLine) routeLine;
        drivingRouteLine.getStarting();
        drivingRouteLine.getTerminal();
        drivingRouteLine.getWayPoints();
        List<DrivingRouteLine.DrivingStep> drivingSteps = drivingRouteLine.getAllStep();
        sampleWayPoints(drivingSteps);

    }

    /**
     * Wraps TravelApiUploader.saveOnloadLocations, always sending addressText with the given
     * items, and relays the outcome to callBack.
     */
    private void saveLine(List<LocationItem> items, final EMValueCallBack<SaveLocationLineResult> callBack) {


        TravelApiUploader.saveOnloadLocations(addressText, items,
                new EMValueCallBack<SaveLocationLineResult>() {
                    @Override
                    public void onSuccess(SaveLocationLineResult o) {
                        callBack.onSuccess(o);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The upload's error code is replaced by 0; only the message is passed on.
                        callBack.onError(0, s);
                    }
                });

    }

    /**
     * Lists candidate routes through RouteAdapter; tapping a row reports its position to
     * itemClickListener and closes the dialog.
     */
    class RouteListDialog extends Dialog {

        private ListView listView;
        private RouteAdapter adapter;
        private List<? extends RouteLine> routes;


        /**
         * Must be set before a row is tapped, since the row click calls it with no null check.
         */
        ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public RouteListDialog(Context context, int theme) {
            super(context, theme);
        }

        public RouteListDialog(Context context, List<? extends RouteLine> routes, RouteAdapter.RouteType type) {
            this(context, 0);
            this.routes = routes;
            adapter = new RouteAdapter(context, routes, type);
            // The window feature is requested in the constructor, before onCreate sets the content
            // view, as Android requires.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transit_dialog);
            listView = (ListView) findViewById(R.id.transitList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is reported first, then the dialog is dismissed.
                    itemClickListener.onItemClick(position);
                    dismiss();
                }
            });
        }
    }

    interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Used from onCreate onwards even though they are declared here.
     */
    MapView mapView = null; // 地图View
    BaiduMap baiduMap = null;

    // 搜索相关
    RoutePlanSearch routeSearch = null; // 搜索模块
    /**
     * Holds the multi-route result for RouteListDialog's click callback.
     */
    DrivingRouteResult drivingResult = null; // 存储搜索结果

    /**
     * 覆盖物展示及点击事件
     */
    private class RouteMarkerOverlay extends DrivingRouteOverlay {


        public RouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Supplies icon_st only while showMarkers is true and null otherwise; getTerminalMarker
         * does the same with icon_en.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map closes an open info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The map view follows the activity's pause and resume.
        mapView.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }


    /**
     * 抽稀算法
     *
     * @param wayPointsInOneLineSections
     * @return
     */
    private List<LatLng> sampleWayPoints(List<DrivingRouteLine.DrivingStep> wayPointsInOneLineSections) {
        // Takes the first way point of every step-th driving step so that about markcount points
        // remain. For example, 35 steps give step 3, sampling indexes 0, 3, ..., 33 (12 points),
        // and then index 34. Steps with no way points add nothing.
        int markcount = 10;
        int size = wayPointsInOneLineSections.size();
        int step = size / markcount;
        List<LatLng> sampledWayPoints = new ArrayList<>();
        // With fewer than 10 steps, size / markcount is 0, so every step is sampled.
        if (step == 0)//也就是说如果没有达到最大的标注个数，那就等于size，
        {
            for (int i = 0; i < size; ++i) {
                List<LatLng> wayPoints = wayPointsInOneLineSections.get(i).getWayPoints();
                if (wayPoints.size() > 0) {
                    sampledWayPoints.add(wayPoints.get(0));
                }
            }
        } else {
            for (int i = 0; i < size; i += step) {
                List<LatLng> wayPoints = wayPointsInOneLineSections.get(i).getWayPoints();
                if (wayPoints.size() > 0) {
                    sampledWayPoints.add(wayPoints.get(0));
                }
            }

            // When size is not a multiple of 10, the last step is added as well so that the end of
            // the route is included.
            if (size % markcount != 0) {
                List<LatLng> wayPoints = wayPointsInOneLineSections.get(size - 1).getWayPoints();
                if (wayPoints.size() > 0) {
                    sampledWayPoints.add(wayPoints.get(0));
                }
            }
        }

        return sampledWayPoints;
    }
}
