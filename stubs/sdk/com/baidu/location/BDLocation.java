/* Stand-in for the Baidu location SDK (not served by any registry): where the device is. */
package com.baidu.location;

/**
 * An immutable location that only code in this package can build; LocationClient fills it from its
 * location setting.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String province, String city, String district,
               String street, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The whole address, e.g. 上海市黄浦区人民大道. */
    public String getAddrStr() {
        return addrStr;
    }
}
