/*
 * onCreate picks the mode by whether the "latitude" extra is a number, fills the three fields
 * latitude, longitude and address, then shows them in two text views and centres the map on them
 * with a marker. The map view's resume, pause and destroy calls follow the activity's own
 * lifecycle. In show mode the button opens a geo: URI in another app; in pick mode it returns the
 * fields as the result and finishes.
 */
package com.easemob.easeui.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.gallerypick.activity.BaseActivity;

/**
 * Shows a location, or picks one, on the map. Started with "latitude", "longitude" and "address"
 * it shows that place, and with "isNavigate" offers to navigate there in a map app. Started without a
 * latitude it offers the device's last known position with the current address, and sends it
 * back as the result (the same three extras).
 */
public class EaseBaiduMapActivity extends BaseActivity {

    private double latitude;
    private double longitude;
    private String address;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_baidumap);
        TextView addressView = (TextView) findViewById(R.id.ease_map_address);
        TextView coordsView = (TextView) findViewById(R.id.ease_map_coords);
        Button actionButton = (Button) findViewById(R.id.ease_map_action);

        Bundle extras = getIntent().getExtras();
        // Only a numeric latitude selects show mode, so a latitude that is absent or was put as a
        // String falls through to pick mode.
        boolean show = extras != null && extras.get("latitude") instanceof Number;
        if (show) {
            latitude = ((Number) extras.get("latitude")).doubleValue();
            Object lng = extras.get("longitude");
            // A missing or non-numeric longitude reads 0, so the map would centre on the latitude
            // at longitude 0.
            longitude = lng instanceof Number ? ((Number) lng).doubleValue() : 0;
            address = extras.getString("address");
            boolean navigate = extras.getBoolean("isNavigate", false);
            actionButton.setText(R.string.ease_navigate);
            // Without "isNavigate" the button is GONE, so the screen only displays the place.
            actionButton.setVisibility(navigate ? View.VISIBLE : View.GONE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate();
                }
            });
        } else {
            Location location = lastKnownLocation();
            actionButton.setText(R.string.ease_send);
            // With no known position the send button is disabled; latitude and longitude stay 0
            // and address stays null, so the map centres at 0,0.
            if (location == null) {
                Toast.makeText(this, R.string.ease_location_unknown, Toast.LENGTH_SHORT).show();
                actionButton.setEnabled(false);
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Read from preferences rather than derived from this location, so it may not
                // describe the coordinates being sent.
                address = PreferenceManager.getInstance().getCurrentAddress();
            }
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the fields as they were set in onCreate; a disabled button means this
                    // runs only when a location was found.
                    setResult(RESULT_OK, new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude)
                            .putExtra("address", address));
                    finish();
                }
            });
        }
        addressView.setText(address);
        // The string resource formats the two doubles.
        coordsView.setText(getString(R.string.ease_coordinates, latitude, longitude));
        // the map centred on the place, with its marker
        LatLng point = new LatLng(latitude, longitude);
        mapView = (MapView) findViewById(R.id.ease_bmap_view);
        BaiduMap map = mapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.em_icon_marka)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is always set in onCreate, which finishes before onResume, so it is never null
        // here.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map pauses and is destroyed before the activity's own step, mirroring onResume,
        // where it resumes after super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void navigate() {
        // For example, latitude 31.2, longitude 121.5 and address "A B" give
        // geo:31.2,121.5?q=31.2,121.5(A%20B); the address is encoded so spaces and parentheses
        // cannot break the label.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.ease_no_map_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The newest position any location provider knows, or null (none, or no permission).
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest time wins; on a tie
            // the earlier provider's fix is kept.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }
}
