/*
 * Shows a guide overlay built from a GuideBuilder and removes it again. show turns the target's
 * window position into a hole rectangle in the coordinates of the activity's content frame, places
 * each component's view around that hole, and adds one MaskView that fills the frame. The mask
 * field records whether the guide is showing: show does nothing while it is set, and dismiss
 * clears it. MaskView darkens everything outside the hole and, depending on the builder, either
 * lets touches pass through or closes the guide on a tap.
 */
package com.easemob.easeui.utils.guideView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An overlay over an activity's content that darkens everything but the target view and shows
 * the builder's components beside it.
 */
public class Guide {

    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private ViewGroup parent;
    /**
     * Non-null only while the guide is showing; show and dismiss test it.
     */
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * True (the default) shows the guide only once the target has been laid out in the window;
     * false shows it at once, with the target where it is at that moment.
     */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(final Activity activity) {
        View target = builder.targetView;
        // Nothing happens if the guide is already showing or no target was set.
        if (mask != null || target == null) {
            return;
        }
        // A width of 0 means the target has not been laid out yet. The listener removes itself so
        // it runs once and then calls show again; if the width is still 0, another listener is
        // added.
        if (shouldCheckLocInWindow && target.getWidth() == 0) {
            target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    show(activity);
                }
            });
            return;
        }
        // The mask goes into the content frame, so the hole is measured relative to that frame.
        parent = (ViewGroup) activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;
        int[] targetLoc = new int[2];
        int[] parentLoc = new int[2];
        target.getLocationInWindow(targetLoc);
        parent.getLocationInWindow(parentLoc);
        float pad = builder.highTargetPadding * density;
        // Subtracting the frame's window position gives the target's position inside the frame.
        // Example: target at (100, 300) with size 200 x 50, frame at (0, 75), and padding 4 at
        // density 2 (so 8 px) gives a hole of left 92, top 217, right 308, bottom 283.
        RectF hole = new RectF(targetLoc[0] - parentLoc[0] - pad, targetLoc[1] - parentLoc[1] - pad,
                targetLoc[0] - parentLoc[0] + target.getWidth() + pad, targetLoc[1] - parentLoc[1] + target.getHeight() + pad);

        mask = new MaskView(activity, hole, builder.highTargetCorner * density);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            // Passing UNSPECIFIED as a whole spec means size 0 in UNSPECIFIED mode, so the view
            // measures to its content with no limit; place needs that size.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            place(params, component, hole, view.getMeasuredWidth(), view.getMeasuredHeight(), density);
            mask.addView(view, params);
        }
        // Components are added to the mask before the mask is attached. Their margins are already
        // in the frame's coordinates because the mask fills the frame.
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        // Removes the mask from the frame recorded in show. Clearing mask lets the same Guide be
        // shown again.
        parent.removeView(mask);
        mask = null;
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onDismiss();
        }
    }

    /**
     * LEFT puts the view's right edge at the hole's left and RIGHT puts its left edge at the
     * hole's right. TOP puts the view above the hole, BOTTOM below it, and OVER aligns its top
     * with the hole's top. On the other axis, fit lines the view up along the hole, and an unknown
     * anchor uses fit on both axes. Offsets are converted from dp and the result is truncated to
     * whole pixels.
     */
    private static void place(FrameLayout.LayoutParams params, Component component, RectF hole, int width, int height, float density) {
        float left;
        float top;
        switch (component.getAnchor()) {
            case Component.ANCHOR_LEFT:
                left = hole.left - width;
                break;
            case Component.ANCHOR_RIGHT:
                left = hole.right;
                break;
            default:
                left = fit(component.getFitPosition(), hole.left, hole.right, width);
        }
        switch (component.getAnchor()) {
            case Component.ANCHOR_TOP:
                top = hole.top - height;
                break;
            case Component.ANCHOR_BOTTOM:
                top = hole.bottom;
                break;
            case Component.ANCHOR_OVER:
                top = hole.top;
                break;
            default:
                top = fit(component.getFitPosition(), hole.top, hole.bottom, height);
        }
        params.leftMargin = (int) (left + component.getXOffset() * density);
        params.topMargin = (int) (top + component.getYOffset() * density);
    }

    /**
     * Example with start 92, end 308 and size 100: START gives 92, END gives 208, and any other
     * value centres the view at (92 + 308 - 100) / 2 = 150.
     */
    private static float fit(int fitPosition, float start, float end, int size) {
        switch (fitPosition) {
            case Component.FIT_START:
                return start;
            case Component.FIT_END:
                return end - size;
            default:
                return (start + end - size) / 2;
        }
    }

    /**
     * An inner class so that it reads the builder's settings when it draws and when it is touched,
     * and can call dismiss.
     */
    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole;
        private final float corner;

        MaskView(Context context, RectF hole, float corner) {
            super(context);
            this.hole = hole;
            this.corner = corner;
            // FrameLayout skips onDraw by default; without this line no dim would be drawn.
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            // With even-odd filling, the area covered by both the full rectangle and the hole is
            // left unfilled, so the target shows through.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt on each draw because the view's size can change between draws.
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.overlayTarget) {
                path.addRoundRect(hole, corner, corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (builder.outsideTouchable) {
                // The mask does not consume the touch, so it goes on to the views beneath.
                return false;
            }
            // Every event of the gesture is consumed here, and the guide closes only when the
            // finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
