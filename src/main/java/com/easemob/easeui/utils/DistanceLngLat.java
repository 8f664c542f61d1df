/*
 * Returns the haversine great-circle distance, in metres, between two latitude/longitude points
 * given in degrees, on a sphere of radius EARTH_RADIUS.
 */
package com.easemob.easeui.utils;

public class DistanceLngLat {

    private static final double EARTH_RADIUS = 6378137;

    //计算地表两点的球面坐标距离
    public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Keeps four decimal places: 1234.56789 becomes 12345678.9, rounds to 12345679, then back
        // to 1234.5679.
        s = (double) Math.round(s * 10000) / 10000;

        return s;
    }
}
