/*
 * date_time stays an unparsed string; data lists the CloudPhotosMediaInfo items that share it.
 */
package com.easemob.easeui.domain;

import java.util.List;

/**
 * The cloud photos of one day.
 */
public class CloudPhotosInfo {
    private String date_time;
    private List<CloudPhotosMediaInfo> data;

    public String getDate_time() {
        return date_time;
    }

    public List<CloudPhotosMediaInfo> getData() {
        return data;
    }
}
