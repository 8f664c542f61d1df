/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * the photos of one day. The day is set under either name, date or timestamp.
 */
package com.hai.mediapicker.model;

import java.util.List;

public class DateGroup {

    private Long timestamp;
    private List<Photo> photos;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDate(Long date) {
        this.timestamp = date;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
