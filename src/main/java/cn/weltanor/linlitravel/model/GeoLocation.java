/*
 * Value holder for a labelled latitude and longitude pair plus a validity flag. The coordinates
 * are boxed Doubles and may be null, and unboxing a null at a caller throws.
 */
package cn.weltanor.linlitravel.model;

public class GeoLocation {
    String label;
    Double latitude;
    Double longitude;
    boolean valid;

    /**
     * Argument order is validity, latitude, longitude, label. isAvailable is stored as valid.
     */
    public GeoLocation(boolean isAvailable, Double lat, Double longitude, String label) {
        this.valid = isAvailable;
        this.latitude = lat;
        this.longitude = longitude;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public boolean isValid() {
        return valid;
    }
}
