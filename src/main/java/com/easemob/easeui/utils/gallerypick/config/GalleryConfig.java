/*
 * Holds one pick's settings, which GalleryPickActivity reads through the getters. Only the Builder
 * sets them, and build returns the same instance every time, so Builder calls made after build
 * still change the config that was handed out.
 */
package com.easemob.easeui.utils.gallerypick.config;

import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.utils.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * What one pick asks for, made with the Builder. isShowCamera and filePath are kept for the
 * callers that set them; this picker offers no camera.
 */
public class GalleryConfig {

    private ImageLoader imageLoader;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Starts empty. pathList stores a copy, so later changes to the caller's list are not seen.
     */
    private List<String> pathList = new ArrayList<String>();
    private boolean multiSelect;
    /**
     * Up to nine images unless set otherwise; it only limits picks when multiSelect is on.
     */
    private int maxSize = 9;
    private boolean showCamera;
    private String filePath;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    /**
     * The paths chosen before, shown as chosen when the picker opens.
     */
    public List<String> getPathList() {
        // Returns the stored list itself, not a copy; the picker copies it before changing the
        // choice.
        return pathList;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            config.pathList = new ArrayList<String>(pathList);
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        /**
         * Sets both values at once, whereas multiSelect(boolean) alone keeps the default or any
         * earlier maxSize.
         */
        public Builder multiSelect(boolean multiSelect, int maxSize) {
            config.multiSelect = multiSelect;
            config.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        /**
         * Returns the builder's single config rather than a copy.
         */
        public GalleryConfig build() {
            return config;
        }
    }
}
