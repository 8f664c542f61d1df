/* Stand-in for the Baidu search SDK 3.x (not served by any registry; the real geocoder asks
 * Baidu's servers): looks addresses and points up in the small place table that ships beside
 * it (com/baidu/mapapi/search/core/places.tsv). As with the real service, the result arrives
 * later on the main thread, at the listener set by then. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PlaceTable.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /** A point farther than this from every known place has no address. */
    private static final double ADDRESS_RANGE = 50000;
    /** Places within this distance of a point are listed as nearby. */
    private static final double NEARBY_RANGE = 10000;
    private static final int NEARBY_MAX = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, so pending results go nowhere. */
    public void destroy() {
        listener = null;
    }

    /** Finds the place that best matches the address text (see PlaceTable.find). */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        Place best = PlaceTable.find(option.city, option.address);
        if (best != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = best.location;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /**
     * Describes the point by the nearest known place (its city, district and address) and lists
     * the places near the point, nearest first.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        final LatLng point = option.location;
        if (point != null) {
            List<Place> byDistance = new ArrayList<>(PlaceTable.places());
            Collections.sort(byDistance, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(PlaceTable.distance(point, a.location), PlaceTable.distance(point, b.location));
                }
            });
            Place nearest = byDistance.isEmpty() ? null : byDistance.get(0);
            if (nearest != null && PlaceTable.distance(point, nearest.location) <= ADDRESS_RANGE) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = point;
                result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                result.addressDetail.city = nearest.city;
                result.addressDetail.district = nearest.district;
                String region = nearest.province.equals(nearest.city) ? nearest.city : nearest.province + nearest.city;
                result.address = region + nearest.district + nearest.address;
                result.poiList = new ArrayList<>();
                for (Place place : byDistance) {
                    if (result.poiList.size() == NEARBY_MAX || PlaceTable.distance(point, place.location) > NEARBY_RANGE) {
                        break;
                    }
                    PoiInfo info = new PoiInfo();
                    info.name = place.name;
                    info.address = place.address;
                    info.location = place.location;
                    result.poiList.add(info);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
