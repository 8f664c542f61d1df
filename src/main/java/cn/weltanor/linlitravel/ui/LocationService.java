package cn.weltanor.linlitravel.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.weltanor.linlitravel.model.GeoLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import de.greenrobot.event.EventBus;

/**
 * Follows the device position with the Baidu location client while it runs. The last fix is
 * kept in the static fields for the screens that read it. The first fix after each start is
 * also posted as a GeoLocation event labelled "city·district", for the screen that started it.
 */
public class LocationService extends Service {
    private static final int SCAN_SPAN_MS = 60 * 1000;

    public static double latitude;
    public static double longitude;
    public static String province;
    public static String city;
    public static String district;
    public static String street;
    public static String address;

    private LocationClient locationClient;
    private boolean postNextFix;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        postNextFix = true;
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(new PositionListener());
            LocationClientOption option = new LocationClientOption();
            option.setAddrType("all");
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(SCAN_SPAN_MS);
            locationClient.setLocOption(option);
            locationClient.start();
        } else {
            locationClient.requestLocation();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A fix without a city is taken as failed and changes nothing.
     */
    private class PositionListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || TextUtils.isEmpty(location.getCity())) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            street = location.getStreet();
            address = location.getAddrStr();
            if (postNextFix) {
                postNextFix = false;
                EventBus.getDefault().post(new GeoLocation(true, latitude, longitude,
                        district == null ? city : city + "·" + district));
            }
        }
    }
}
