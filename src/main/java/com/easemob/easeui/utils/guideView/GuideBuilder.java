package com.easemob.easeui.utils.guideView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a guide: the view to highlight, how dark the rest of the screen gets, the hole
 * around the target, and the components shown beside it.
 */
public class GuideBuilder {

    View targetView;
    /** Darkness of the overlay, 0 (clear) to 255 (black). */
    int alpha = 150;
    /** Corner radius and padding of the hole around the target, in dp. */
    int highTargetCorner;
    int highTargetPadding;
    /** True covers the target as well, so no hole is cut. */
    boolean overlayTarget;
    /** True lets touches go through to the screen below; false makes a tap close the guide. */
    boolean outsideTouchable;
    final List<Component> components = new ArrayList<Component>();
    OnVisibilityChangedListener onVisibilityChangedListener;

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.onVisibilityChangedListener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
