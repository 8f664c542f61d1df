/* Stand-in for the Baidu location SDK (not served by any registry; the real one locates the
 * device through native code and Baidu's servers): the device is where the setting says. The
 * setting is location.properties beside this class; a system property of the same name (e.g.
 * -Dbaidu.location.city=北京市) overrides each key. The location is reported on the main thread
 * to every registered listener once when started and once for each requestLocation() while
 * started. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) report();
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = settingLocation();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation settingLocation() {
        Properties file = new Properties();
        try (Reader in = new InputStreamReader(
                LocationClient.class.getResourceAsStream("location.properties"), StandardCharsets.UTF_8)) {
            file.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("location.properties", e);
        }
        Properties setting = new Properties(file);
        setting.putAll(System.getProperties());
        return new BDLocation(
                Double.parseDouble(setting.getProperty("baidu.location.latitude")),
                Double.parseDouble(setting.getProperty("baidu.location.longitude")),
                setting.getProperty("baidu.location.province"),
                setting.getProperty("baidu.location.city"),
                setting.getProperty("baidu.location.district"),
                setting.getProperty("baidu.location.street"),
                setting.getProperty("baidu.location.address"));
    }
}
