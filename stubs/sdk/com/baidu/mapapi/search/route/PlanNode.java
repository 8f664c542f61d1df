/* Stand-in for the Baidu search SDK 3.x (not served by any registry): a point a route is asked
 * to start at, end at or pass by, given by its location or by a place's name in a city. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

public class PlanNode {

    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }

    /** The place of that name found in the place table; a name not found has no location. */
    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        PlaceTable.Place place = PlaceTable.find(city, placeName);
        return new PlanNode(place == null ? null : place.location);
    }
}
