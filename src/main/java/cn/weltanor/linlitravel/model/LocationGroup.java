/*
 * Titled group of LocationItem entries with a checked flag.
 */
package cn.weltanor.linlitravel.model;

import com.easemob.easeui.domain.LocationItem;

import java.util.List;

public class LocationGroup {
    boolean checked;
    private String title;
    /**
     * The list reference is stored and returned as it was given, so changes made through
     * getLocations affect this group too.
     */
    private List<LocationItem> locations;

    public LocationGroup(boolean checked, String title, List<LocationItem> locations) {
        this.checked = checked;
        this.title = title;
        this.locations = locations;
    }

    public List<LocationItem> getLocations() {
        return locations;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }
}
