/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry):
 * what the viewer shows and how: the image urls, the thumbnails they were opened from, the page
 * to start at, the error image, the indicators and the image loader.
 */
package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.IIndexIndicator;
import com.hitomi.tilibrary.style.IProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {

    List<String> sourceImageList = new ArrayList<>();
    List<ImageView> originImageList = new ArrayList<>();
    int nowThumbnailIndex;
    int errorPlaceHolder;
    IProgressIndicator progressIndicator;
    IIndexIndicator indexIndicator;
    boolean justLoadHitImage;
    ImageLoader imageLoader;

    public static Builder build() {
        return new Builder();
    }

    /** The page to open at. */
    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    /** The thumbnails, by page; each one's picture stands in while its image loads. */
    public void setOriginImageList(List<ImageView> originImageList) {
        this.originImageList = originImageList;
    }

    public static class Builder {

        private final TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        /** The image shown when one can't be loaded. */
        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /** Whether only the page on screen loads its image, and not the pages beside it. */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
