/*
 * A single shared instance holds the last config given to setGalleryConfig, which returns the
 * instance so a caller can chain it into open, and open starts the picker activity from the
 * caller's activity.
 */
package com.easemob.easeui.utils.gallerypick.config;

import android.app.Activity;
import android.content.Intent;

import com.easemob.easeui.utils.gallerypick.activity.GalleryPickActivity;

/**
 * Opens the photo picker with the config set last; the result goes to the config's callback.
 */
public class GalleryPick {

    private static GalleryPick instance;

    private GalleryConfig galleryConfig;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized GalleryPick getInstance() {
        if (instance == null) {
            instance = new GalleryPick();
        }
        return instance;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void open(Activity activity) {
        // The intent carries no extras; the config stays only in this shared instance.
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
    }
}
