/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * a folder (bucket) of the media store, or the album of all media.
 */
package com.hai.mediapicker.model;

import java.util.ArrayList;
import java.util.List;

public class Album {

    private final String name;
    private final List<Photo> photos = new ArrayList<>();
    private boolean selected;

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The path of the album's newest item, or null for an empty album. */
    public String getCoverPath() {
        return photos.isEmpty() ? null : photos.get(0).getPath();
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
