/* Stand-in for the Baidu search SDK 3.x (not served by any registry): the address of a point
 * and the places near it. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
        public String district;
    }

    LatLng location;
    String address;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    /** The point that was asked about. */
    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The nearby places, nearest first; a new list for each result. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
