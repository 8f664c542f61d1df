/*
 * Lists places near the position held in LocationService so the user can pick one as an address.
 * initView binds the views and calls init, which creates the geocoder and POI search, attaches
 * listeners and starts a reverse geocode. The reverse-geocode callback fills the list and builds
 * the adapter on its first usable result. Tapping an item returns a formatted address with
 * RESULT_OK and finishes. The title bar's right area opens a map screen instead, and onDestroy
 * releases both search objects.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.PoiInfoAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/*
* 根据当前位置反查附近地点，选择地址
* */
public class AddressListActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener{
    /**
     * Created in init and destroyed in onDestroy; the null checks there cover a teardown before
     * init has run.
     */
    private GeoCoder geoCoder = null;
    private LatLng location;

    /**
     * Collects every POI received across callbacks. The adapter is built on this list the first
     * time.
     */
    private List<PoiInfo> poiInfos;
    private PoiSearch poiSearch;
    private PoiInfoAdapter adapter;

    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_news)
    TextView tv_news;
    @BindView(R.id.pb_load_local)
    ProgressBar progressBar;

    @BindView(R.id.title_bar)
    EaseTitleBar title_bar;

    /**
     * bindListeners must run before reverseGeoCode, because the answer is delivered only through
     * the listener it sets.
     */
    private void init(){
            geoCoder = GeoCoder.newInstance();
            poiInfos = new ArrayList<>();
            poiSearch = PoiSearch.newInstance();
            bindListeners();

            PoiInfo poiInfo = new PoiInfo();

            // Uses the latitude and longitude held in LocationService at this moment; no fresh
            // location is requested here.
            location = new LatLng(LocationService.latitude, LocationService.longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    private void bindListeners(){
            poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
            geoCoder.setOnGetGeoCodeResultListener(new GeoCodeListener());
            title_bar.getRightLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AddressListActivity.this, SelectAddressInMapActivity.class);
                    intent.putExtra("Address", "Address");
                    startActivity(intent);
                }
            });
    }

    private class PoiSearchListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    }

    private class GeoCodeListener implements OnGetGeoCoderResultListener{

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult  result) {
            // Returns on a null result or any error code, leaving the list and the empty-state
            // text as they were.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) return;

            List<PoiInfo> poiList = result.getPoiList();
            if(poiList == null) return;
            poiInfos.addAll(poiList);
            // The empty-state text is shown only when the collected list is still empty after
            // adding, for example when the first result carries zero POIs.
            if (poiInfos.size() == 0){
                tv_news.setVisibility(View.VISIBLE);
            }else {
                // The adapter is created once. Later results go through setData with just that
                // result's POIs, while poiInfos keeps growing.
                if(adapter == null) {
                    adapter = new PoiInfoAdapter(poiInfos, AddressListActivity.this);
                    adapter.enableItemAnimation();
                    mRecyclerView.setAdapter(adapter);

                    adapter.setOnLoadMoreListener(AddressListActivity.this);  //上拉加载更多
                    adapter.setLoadMoreConfig(100, true);

                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            PoiInfo poiInfo = adapter.getData().get(position);
                            Intent intent = new Intent();
                            String address = "";
                            // The captured result is the one that created the adapter, so the city
                            // always comes from that first answer. With a city, every "市" is
                            // removed and the remainder is joined to the POI name with a middle
                            // dot: city "杭州市" and POI "西湖" give "杭州·西湖". Without a city, the POI's
                            // own address is returned.
                            if(!TextUtils.isEmpty(result.getAddressDetail().city)){
                                String city = result.getAddressDetail().city.replace("市", "");
                                address = city + "·" + poiInfo.name;
                            }else {
                                address = poiInfo.address;
                            }
                            intent.putExtra("address", address);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }else {
                    adapter.setData(poiList);
                }
            }

        }
    }


    @Override
    protected void initView() {
        // The map SDK is initialized with the application context before init creates the geocoder
        // and POI search.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        init();
        // The layout manager is set here, after init, and the adapter is attached only later from
        // the reverse-geocode callback.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        // Both search objects are destroyed before the superclass teardown runs.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }
}
