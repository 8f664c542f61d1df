/*
 * Shows an ImageView's drawable through three matrices: baseMatrix fits it into the padded view
 * and is rebuilt only by update, zoomMatrix holds the user's pinch, double-tap and drag changes on
 * top of that, and drawMatrix is their product handed to the view. Each gesture edits zoomMatrix
 * and then calls applyMatrix, which clamps it and refreshes displayRect, the image's on-screen
 * bounds that onScroll reads. The scale comes from zoomMatrix alone, so 1 always means the fitted
 * size.
 */
package cn.weltanor.linlitravel.modules.fabu.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan of an ImageView through its image matrix. The image is first fitted into the view
 * and centred; pinching scales it between 1x and MAX_SCALE around the fingers, a double tap
 * switches between 1x and DOUBLE_TAP_SCALE, and a drag moves a zoomed image without leaving a
 * gap at its edges. While zoomed, drags stay with the image until it reaches an edge, so a
 * ViewPager parent turns the page only from there.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnSingleClickListener singleClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Without the MATRIX scale type the ImageView ignores setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // update run before layout finds a zero size; this listener fits the image once the view
        // has its size.
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the resulting scale to 1..MAX_SCALE, e.g. at 2.5 a factor of 1.5 becomes
                // min(3/2.5, 1.5) = 1.2, ending at exactly 3; at 1.2 a factor of 0.5 becomes
                // 1/1.2, ending at 1.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(PhotoViewAttacher.this.imageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At scale 2 the factor is 0.5, back to 1; at 1 it zooms to 2 around the tap;
                // applyMatrix then recentres.
                float factor = getScale() > 1f ? 1f / getScale() : DOUBLE_TAP_SCALE;
                zoomMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed or mid-pinch, the drag is left alone, so a pinch never pans at the same
                // time.
                if (getScale() <= 1f || scaleDetector.isInProgress()) {
                    return false;
                }
                // Only left is compared, so a drag with no horizontal part also leaves it
                // unchanged and releases the parent.
                float leftBefore = displayRect.left;
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // Stuck at the left or right edge: give the drag back to the pager.
                if (displayRect.left == leftBefore) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.singleClickListener = listener;
    }

    /**
     * Fits the current image into the view again and drops any zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        zoomMatrix.reset();
        // No drawable, a drawable without intrinsic size, or a view not laid out yet leaves
        // baseMatrix as identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole image fits, e.g. 2000x1000 in 1000x1000 becomes
            // 1000x500 with its top at 250.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        // Reading X alone is enough, as every scale applied here is uniform and nothing rotates.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Shows base times zoom, first moving the zoom so the image covers the view where it is
     * larger than the view and is centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = correction(displayRect.left, displayRect.right, viewWidth);
            float dy = correction(displayRect.top, displayRect.bottom, viewHeight);
            // The correction goes into zoomMatrix, so the next gesture starts from the clamped
            // position.
            zoomMatrix.postTranslate(dx, dy);
            displayRect.offset(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // A side not larger than the view is centred, e.g. 100..700 in 1000 moves by 100 to
            // 200..800.
            return (size - (end - start)) / 2 - start;
        }
        // A larger side is pulled back to cover the view, e.g. 50..2050 moves by -50, and
        // -1500..500 by 500.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch decides afresh: unzoomed the parent may take it, zoomed the image
            // keeps it until onScroll hits an edge.
            allowParentIntercept(getScale() <= 1f);
        }
        // The scale detector runs first so isInProgress is current when onScroll checks it;
        // returning true keeps the rest of the gesture coming here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; a view that merely moves keeps its zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnSingleClickListener {
        void onSingleClick(View view);
    }
}
