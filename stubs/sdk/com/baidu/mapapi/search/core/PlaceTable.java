/* Part of the stand-in for the Baidu search SDK 3.x (not served by any registry; the real
 * searches run on Baidu's servers): the small table of places that the geocoder looks things up
 * in, read from places.tsv beside this class, the best match for an address, and the distance
 * between two points. */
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

    /**
     * The place that best matches the address text within the city (an empty city searches them
     * all): its whole address in the text counts most, then its name in the text (or the text in
     * its name or address), then its district, then its city. Null when nothing matches.
     */
    public static Place find(String city, String address) {
        String text = address == null ? "" : address.trim();
        String inCity = trimCity(city);
        Place best = null;
        int bestScore = 0;
        for (Place place : places()) {
            if (!inCity.isEmpty() && !trimCity(place.city).contains(inCity) && !inCity.contains(trimCity(place.city))) {
                continue;
            }
            int score = 0;
            if (matches(text, place.name)) score += 3;
            if (text.contains(place.address)) score += 4;
            else if (matches(text, place.address)) score += 2;
            if (text.contains(place.district)) score += 1;
            if (text.contains(trimCity(place.city))) score += 1;
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        return best;
    }

    /** Either text holds the other; a text of one character only matches whole. */
    private static boolean matches(String text, String known) {
        return text.contains(known) || (text.length() > 1 && known.contains(text));
    }

    private static String trimCity(String city) {
        return city == null ? "" : city.trim().replace("市", "");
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
