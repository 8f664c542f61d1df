package cn.weltanor.linlitravel.model;

/**
 * A place picked on the map; the feed reloads around it when the event is valid.
 */
public class LocationEvent {
    boolean valid;
    /**
     * Boxed, so a receiver can tell a missing coordinate from 0.
     */
    Double lat;
    Double lng;

    public LocationEvent(boolean valid, Double lat, Double lng) {
        this.valid = valid;
        this.lat = lat;
        this.lng = lng;
    }

    public boolean isValid() {
        return valid;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
