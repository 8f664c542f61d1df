/*
 * Lets the user enter a home address in province, city, district and detail fields, geocodes it to
 * place a map marker and capture latitude and longitude, then saves it for the current user.
 * onCreate fills the fields from LocationService and geocodes them at once. A successful forward
 * geocode shows the confirm button and stores the coordinates. Any later edit hides the button
 * again, so confirming always follows a successful geocode of the current text. Confirm fills the
 * result Intent and starts the two server calls; the position save's reply closes the screen and
 * posts a StatusMessage on EventBus.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.model.StatusMessage;
import cn.weltanor.linlitravel.utils.KeyboardUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.SavePositionResult;
import com.easemob.easeui.bean.dto.onroad.UpdateUserResult;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.PreferenceManager;

import de.greenrobot.event.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 详细地址(家)
 */
public class GetAddressActivity extends Activity implements OnGetGeoCoderResultListener {

    /**
     * Built on confirm with region, address, lat and lng extras; it is handed to setResult only
     * when the position save reports success.
     */
    private Intent result;
    /**
     * Code passed to setResult together with the result Intent after a successful save.
     */
    private int resultCode = 2;

    /**
     * Created in onCreate with this activity as its listener, and destroyed in onDestroy.
     */
    GeoCoder mSearch = null;    // 搜索模块

    BaiduMap mBaiduMap = null;

    // UI相关
    MapView mMapView = null;
    private RelativeLayout back;
    private TextView okTextView;//确定
    /**
     * The last successfully geocoded latitude and longitude, read when confirm is tapped; 0.0
     * until a geocode succeeds.
     */
    private double latitude;
    private double longitude;
    private EditText et_province;
    private EditText et_city;
    private EditText et_ditrict;
    private EditText et_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocoder);

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The listener must be registered before geocodeFromFields runs below, or its first result
        // would be lost.
        mSearch.setOnGetGeoCodeResultListener(this);

        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_ditrict = (EditText) findViewById(R.id.et_ditrict);
        et_detail = (EditText) findViewById(R.id.et_detail);
        okTextView = (TextView) findViewById(R.id.tv_ok);
        back = (RelativeLayout) findViewById(R.id.rl_back);

        //设置地址信息
        if (!TextUtils.isEmpty(LocationService.province)) {
            et_province.setText(LocationService.province);
        }
        if (!TextUtils.isEmpty(LocationService.city)) {
            et_city.setText(LocationService.city);
        }
        if (!TextUtils.isEmpty(LocationService.district)) {
            et_ditrict.setText(LocationService.district);
        }
        if (!TextUtils.isEmpty(LocationService.street)) {
            et_detail.setText(LocationService.street);
        }
        // Runs before the watchers are attached, so the prefill setText calls above do not hide
        // the confirm button.
        geocodeFromFields();

        watchInputChanges(et_province);
        watchInputChanges(et_city);
        watchInputChanges(et_ditrict);
        watchInputChanges(et_detail);

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et_provinceStr = et_province.getText().toString().trim();
                String et_cityStr = et_city.getText().toString().trim();
                String et_ditrictStr = et_ditrict.getText().toString().trim();
                String et_detailStr = et_detail.getText().toString().trim();

                // For example, 广东省, 深圳, 南山区 and 科技园 give 广东省深圳市南山区科技园.
                String address = buildFullAddress(et_provinceStr, et_cityStr, et_ditrictStr, et_detailStr);
                result = new Intent();

                //地区
                String region = et_provinceStr.replace("省", "") + " " + et_cityStr.replace("市", "") + " " + et_ditrictStr.replace("区", "");
                // Every 省, 市 and 区 is removed and the parts are joined with spaces; for example,
                // 广东省, 深圳市 and 南山区 give 广东 深圳 南山.
                result.putExtra("region", region);
                result.putExtra("address", address);
                result.putExtra("lat", latitude);
                result.putExtra("lng", longitude);

                // The coordinates passed here are the fields as they stand at the time of the
                // click.
                saveRegionAndPosition(PreferenceManager.getInstance().getCurrentuserUsrid(), region, address, latitude, longitude);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller gets no address extras.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and the geocoder before the base class tears down the activity.
        mMapView.onDestroy();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a null result or an error, only a toast appears; the old marker, coordinates and
        // button visibility stay as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(GetAddressActivity.this, "未能获取您的位置信息", Toast.LENGTH_LONG).show();
            return;
        }
        // This is the only place the confirm button is shown again after an edit hid it.
        okTextView.setVisibility(View.VISIBLE);
        // Clearing first keeps at most one marker on the map.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.em_icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        // These become the coordinates sent on confirm.
        latitude = result.getLocation().latitude;
        longitude = result.getLocation().longitude;
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success this moves the marker and shows the resolved address in a toast, but it
        // leaves latitude, longitude and the confirm button unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(GetAddressActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.em_icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        Toast.makeText(GetAddressActivity.this, result.getAddress(),
                Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Acts only when v has the id R.id.geocode.
     */
    public void searchButtonProcess(View v) {
        if (v.getId() != R.id.reversegeocode && v.getId() == R.id.geocode) {
            //去掉键盘的弹出
            KeyboardUtil.hideKeyboard(et_province);

            String et_provinceStr = et_province.getText().toString().trim();
            String et_cityStr = et_city.getText().toString().trim();
            String et_ditrictStr = et_ditrict.getText().toString().trim();
            String et_detailStr = et_detail.getText().toString().trim();
            // Province, city and district must be non-empty; the detail may be empty. The province
            // itself is not sent to the geocoder.
            if (TextUtils.isEmpty(et_provinceStr) || TextUtils.isEmpty(et_cityStr) || TextUtils.isEmpty(et_ditrictStr)) {
                Toast.makeText(GetAddressActivity.this, "请填完整地址", Toast.LENGTH_SHORT).show();
                return;
            }
            String address = buildDetailAddress(et_ditrictStr, et_detailStr);
            // The search is limited to the entered city, with the district and detail as the
            // address.
            mSearch.geocode(new GeoCodeOption().city(
                    et_cityStr).address(address));
        }
    }

    /**
     * Hides the confirm button on every text change, so stale coordinates cannot be confirmed
     * until the next successful geocode.
     */
    private void watchInputChanges(EditText edittext) {
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                okTextView.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * Unlike searchButtonProcess, this does not check for empty fields; an empty district still
     * yields 区 followed by the detail.
     */
    private void geocodeFromFields() {
        String et_cityStr = et_city.getText().toString().trim();
        String et_ditrictStr = et_ditrict.getText().toString().trim();
        String et_detailStr = et_detail.getText().toString().trim();

        String address = buildDetailAddress(et_ditrictStr, et_detailStr);
        mSearch.geocode(new GeoCodeOption().city(et_cityStr).address(address));
    }

    /**
     * replace removes every occurrence of the suffix character, not only a trailing one, before
     * one copy is appended again; 深圳 and 深圳市 both become 深圳市.
     */
    private String buildFullAddress(String province, String city, String district, String detail) {
        String withProvince = province.replace("省", "") + "省";
        String withCity = withProvince + city.replace("市", "") + "市";
        String withDistrict = withCity + district.replace("区", "") + "区";
        return withDistrict + detail;
    }

    /**
     * For example, 南山 or 南山区 with 科技园 both give 南山区科技园.
     */
    private String buildDetailAddress(String district, String detail) {
        String withDistrict = district.replace("区", "") + "区";
        return withDistrict + detail;
    }

    /**
     * Both requests run on the io scheduler and deliver their callbacks on the main thread.
     */
    private void saveRegionAndPosition(String currentuserUsrid, final String region,
                                       final String address, double latitude, double longitude) {
        // The region update and the position save run independently; neither waits for the other.
        // A region update error shows a toast.
        YouYibilingFactory.getYYBLSingeleton().UpdateUserRegion(currentuserUsrid, region).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<UpdateUserResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(GetAddressActivity.this, "地区保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(final UpdateUserResult result) {
                        // On a region reply, this loads the current user, sets its region from the
                        // server's returned object and caches the user again.
                        YouYibilingHelper.getInstance().getMe(GetAddressActivity.this, new com.easemob.EMValueCallBack<GenernalUser>() {
                            @Override
                            public void onSuccess(GenernalUser value) {
                                value.setRegion(result.getObj().getRegion());
                                YouYibilingHelper.getInstance().cacheMe(GetAddressActivity.this, value);
                            }

                            @Override
                            public void onError(int error, String errorMsg) {

                            }
                        });
                    }
                });


        // Saves the coordinates together with the full address string built on confirm.
        YouYibilingFactory.getYYBLSingeleton().saveHomePostion(currentuserUsrid, latitude, longitude, address)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<SavePositionResult>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a failed save the user is told and the screen stays open.
                                Toast.makeText(GetAddressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(SavePositionResult savePositionResult) {
                                // Both outcomes close the screen; only success shows a toast and
                                // sets the result.
                                if (savePositionResult.isSuccess()) {
                                    Toast.makeText(GetAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    // setResult must come before finish so the caller receives the
                                    // address extras.
                                    setResult(resultCode, result);
                                    finish();
                                } else {
                                    finish();
                                }
                                // Runs after finish() in both branches, because finish does not
                                // stop the rest of this method from executing.
                                EventBus.getDefault().post(new StatusMessage(true, address));

                            }
                        });
    }
}
