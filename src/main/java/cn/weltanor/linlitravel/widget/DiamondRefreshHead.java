/*
 * Draws a pull-to-refresh header of thirteen coloured rectangles in four colour groups, laid on a
 * grid that is centred horizontally. onMeasure sets the grid unit from the first usable width.
 * onPull maps the pull rate to vertical lifts, so the groups drop into place one after another.
 * startAnimation runs an endlessly reversing animator whose value slides squares and fades them,
 * and reset or detaching cancels it and restores offset and alpha. All state lives in fields that
 * onDraw reads, and each change requests a redraw through postInvalidate.
 */
package cn.weltanor.linlitravel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;

public class DiamondRefreshHead extends RefreshHead {
    public DiamondRefreshHead(Context context) {
        super(context);
        init();
    }

    public DiamondRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Paint paint;
    private Point screenSize = new Point();
    /**
     * Grid unit in pixels, one hundredth of the measured width, set in onMeasure; squares are one
     * unit wide and sit on a two-unit pitch.
     */
    private int unit;
    /**
     * Width of the whole figure, nine units (five columns on a two-unit pitch minus the last gap),
     * used to centre it.
     */
    private int blockSize;
    /**
     * Largest lift, fourteen units; each shift field below holds how far one colour group is
     * raised above its resting row, from maxShift down to 0.
     */
    private int maxShift;
    private int shiftFirst, shiftSecond, shiftThird, shiftFourth;
    private ValueAnimator animator;
    /**
     * Paint alpha for all squares, 255 at rest and lowered while the animator runs.
     */
    private int alpha = 255;
    /**
     * Current animator value, 0 to two units, used to slide squares relative to their grid slots.
     */
    private int animOffset;

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Screen width becomes the default width that onMeasure uses when the parent does not fix
        // one.
        windowManager.getDefaultDisplay().getSize(screenSize);
    }

    @Override
    public void onPull(final float rate) {
        // Pull only counts past a rate of 0.9, and rates 0.9 to 1.9 split into four quarters, one
        // per colour group. Example with maxShift 140: rate 1.0 gives pull 0.1, so shiftFirst =
        // 140 * 0.15 / 0.25 = 84 while the other three stay at 140.
        float pull = rate - 0.9F;
        // Past rate 1.9 every group rests in place.
        if (pull > 1) {
            shiftFirst = shiftSecond = shiftThird = shiftFourth = 0;
            postInvalidate();
            return;
        }
        // While the refresh animation runs, the squares stay seated instead of following the
        // finger.
        if (animator != null && animator.isRunning()) {
            shiftFirst = shiftSecond = shiftThird = shiftFourth = 0;
            postInvalidate();
            return;
        }
        // Below rate 0.9 pull is negative, so shiftFirst exceeds maxShift: rate 0.4 gives 140 *
        // 0.75 / 0.25 = 420.
        if (pull <= 0.25) {
            shiftFirst = (int) (maxShift * (0.25 - pull) * 1 / 0.25);
            shiftSecond = shiftThird = shiftFourth = maxShift;
        } else if (pull <= 0.5) {
            shiftSecond = (int) (maxShift * (0.5 - pull) * 1 / 0.25);
            shiftFirst = 0;
            shiftThird = shiftFourth = maxShift;
        } else if (pull <= 0.75) {
            shiftThird = (int) (maxShift * (0.75 - pull) * 1 / 0.25);
            shiftFirst = shiftSecond = 0;
            shiftFourth = maxShift;
        } else if (pull <= 1) {
            shiftFourth = (int) (maxShift * (1 - pull) * 1 / 0.25);
            shiftFirst = shiftSecond = shiftThird = 0;
        }
        postInvalidate();
    }

    @Override
    public void reset() {
        // Listeners are removed before cancel so no callback fired by cancelling can overwrite the
        // offset and alpha restored below.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        animOffset = 0;
        alpha = 255;
        postInvalidate();
    }

    @Override
    public void startAnimation() {
        // A call while running is ignored, so a running animator is never replaced.
        if (animator != null && animator.isRunning()) return;
        animator = new ValueAnimator();
        // Runs from 0 to two units and back, forever, because of the reverse repeat mode set
        // below.
        animator.setIntValues(0, unit * 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (int) animation.getAnimatedValue();
                // The interpolated fraction lowers alpha from 255 at fraction 0 to 85 at fraction
                // 1 (255 * (1 - 1 / 1.5)), so squares dim at the far end of each swing.
                alpha = (int) ((1.0 - animation.getAnimatedFraction() / 1.5) * 255);
                postInvalidate();
            }
        });
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same teardown as reset, but with no redraw requested.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        animOffset = 0;
        alpha = 255;
    }

    @Override
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean isAtRest() {
        // The fourth group settles last, so its lift reaching 0 means every group is seated.
        return shiftFourth == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha is set after each setColor because setColor also replaces the paint's alpha. First
        // group: column 0, rows 1 and 2; both slide right by twice animOffset, and the lower one
        // also rises by animOffset.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.material_green_a700));
        paint.setAlpha(alpha);
        for (int i = 0; i < 2; i++) {
            int offsetY = 0;
            if (i == 1) {
                offsetY = animOffset;
            }
            canvas.drawRect(
                    (measuredWidth - blockSize) / 2 + animOffset * 2,
                    unit * 2 + (unit * 2 * (i + 1)) - shiftFirst - offsetY + getPaddingTop(),
                    (measuredWidth - blockSize) / 2 + unit + animOffset * 2,
                    unit * 2 + unit + unit * 2 * (i + 1) - shiftFirst - offsetY + getPaddingTop(), paint);
        }
        // A one-unit-high bar on row 2, starting at column 1 and five units long, narrowed from
        // both ends by animOffset and raised by it; it moves with shiftFirst.
        canvas.drawRect((measuredWidth - blockSize) / 2 + unit * 2 + animOffset,
                unit * 2 + unit * 2 * 2 - shiftFirst - animOffset + getPaddingTop(),
                (measuredWidth - blockSize) / 2 + unit * 2 + unit * 5 - animOffset,
                unit * 2 + unit * 2 * 2 + unit - shiftFirst - animOffset + getPaddingTop(), paint);

        // Second group: columns 1 to 3 of row 1; the outer two squares are pulled inward by
        // animOffset.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.material_purple_700));
        paint.setAlpha(alpha);
        for (int i = 0; i < 3; i++) {
            int offsetX = 0;
            if (i == 0) {
                offsetX = animOffset;
            } else if (i == 2) {
                offsetX = -animOffset;
            }

            canvas.drawRect(
                    (measuredWidth - blockSize) / 2 + unit * 2 * (i + 1) + offsetX,
                    unit * 2 + unit * 2 - shiftSecond + getPaddingTop(),
                    (measuredWidth - blockSize) / 2 + unit + unit * 2 * (i + 1) + offsetX,
                    unit * 2 + unit + unit * 2 - shiftSecond + getPaddingTop(), paint);
        }

        // Third group: column 4, rows 0 to 2, sliding left by twice animOffset while the outer two
        // move toward the middle row.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.material_deep_purple_a700));
        paint.setAlpha(alpha);
        for (int i = 0; i < 3; i++) {
            int offsetY = 0;
            if (i == 0) {
                offsetY = animOffset;
            } else if (i == 2) {
                offsetY = -animOffset;
            }

            canvas.drawRect(
                    (measuredWidth - blockSize) / 2 + unit * 2 * 4 - animOffset * 2,
                    unit * 2 + unit * 2 * i - shiftThird + offsetY + getPaddingTop(),
                    (measuredWidth - blockSize) / 2 + unit + unit * 2 * 4 - animOffset * 2,
                    unit * 2 + unit + unit * 2 * i - shiftThird + offsetY + getPaddingTop(), paint);
        }

        // Fourth group: row 0, columns 0 to 3, all lowered by animOffset; the squares slide right
        // by 2, 1 and 0 times animOffset, and the last one slides left by it.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.material_deep_orange_a200));
        paint.setAlpha(alpha);
        for (int i = 0; i < 4; i++) {
            int offsetX = 0;
            if (i == 0) {
                offsetX = animOffset * 2;
            } else if (i == 1) {
                offsetX = animOffset;
            } else if (i == 3) {
                offsetX = -animOffset;
            }

            canvas.drawRect(
                    (measuredWidth - blockSize) / 2 + unit * 2 * i + offsetX,
                    unit * 2 - shiftFourth + animOffset + getPaddingTop(),
                    (measuredWidth - blockSize) / 2 + unit + unit * 2 * i + offsetX,
                    unit * 2 + unit - shiftFourth + animOffset + getPaddingTop(), paint);
        }
    }

    private int measuredWidth;
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The zero checks keep later measures from rescaling the grid. Example: width 1080 gives
        // unit 10, blockSize 90 and maxShift 140. A width under 100 leaves unit at 0, so the sizes
        // are retried on the next measure.
        measuredWidth = measureDimension(widthMeasureSpec, screenSize.x + getPaddingLeft() + getPaddingRight());
        if (unit == 0) {
            unit = (int) (1.0f * measuredWidth / 100);
        }
        if (blockSize == 0) {
            blockSize = unit * 9;
        }
        if (maxShift == 0) {
            maxShift = unit * 14;
            // All groups start fully lifted until onPull lowers them.
            shiftFirst = shiftSecond = shiftThird = shiftFourth = maxShift;
        }
        // Default height is nine units plus vertical padding; a negative sum is clamped to 0
        // below.
        measuredHeight = measureDimension(heightMeasureSpec, unit * 9 + getPaddingTop() + getPaddingBottom());
        if (unit * 9 + getPaddingTop() + getPaddingBottom() < 0) {
            measuredHeight = 0;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Example: AT_MOST 500 with default 1090 gives 500, and UNSPECIFIED gives 1090.
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        int result = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The child can be as large as it wants up to the specified size.
            result = Math.min(specSize, defaultSize);
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            // The child can be whatever it wants
            result = defaultSize;
        }
        return result;
    }
}
