/* Stand-in for the Baidu search SDK 3.x (not served by any registry): an address to look up,
 * within a city (an empty city searches them all). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city = "";
    String address = "";

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
