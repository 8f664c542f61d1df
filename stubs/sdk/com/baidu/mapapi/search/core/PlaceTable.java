/* Part of the stand-in for the Baidu search SDK 3.x (not served by any registry; the real
 * searches run on Baidu's servers): the small table of places that the geocoder looks things up
 * in, read from places.tsv beside this class, and the distance between two points. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String[] cells) {
            name = cells[0];
            address = cells[1];
            province = cells[2];
            city = cells[3];
            district = cells[4];
            location = new LatLng(Double.parseDouble(cells[5]), Double.parseDouble(cells[6]));
        }
    }

    private static final double EARTH_RADIUS = 6371000;

    private static List<Place> places;

    private PlaceTable() {
    }

    /** Every place of the table, in its order. Lines starting with '#' are comments. */
    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PlaceTable.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.tsv", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
