/*
 * Implements RefreshHead around one value, the mouth half-angle, which both pulling and the
 * loading animation drive, and draws the body as a pie wedge from it. onPull maps the pull rate to
 * the angle, and startAnimation hands the angle to an endless animator. reset stops that animator
 * and closes the mouth, and detaching from the window also resets. isAtRest reports ready once the
 * pull reaches the full head height or the animation is running.
 */
package cn.weltanor.linlitravel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;

/**
 * Loading head with a pac-man that opens its mouth as it is pulled and, while loading, keeps
 * chomping towards a row of three dots.
 */
public class PacManRefreshHead extends RefreshHead {

    /**
     * Largest half-angle of the mouth in degrees.
     */
    private static final float MAX_MOUTH = 45f;

    private final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bodyRect = new RectF();
    private ValueAnimator animator;
    /**
     * Current half-angle of the mouth in degrees, from 0 to MAX_MOUTH.
     */
    private float mouth;
    /**
     * Last pull rate, left unclamped above 1 so isAtRest can see an overpull.
     */
    private float pull;

    public PacManRefreshHead(Context context) {
        this(context, null);
    }

    public PacManRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        bodyPaint.setColor(ContextCompat.getColor(context, R.color.secondary));
        dotPaint.setColor(ContextCompat.getColor(context, R.color.grey));
    }

    @Override
    public void onPull(float rate) {
        pull = Math.max(0, rate);
        // A rate of 0.5 opens the mouth to 22.5 degrees; any rate of 1 or more opens it fully.
        mouth = Math.min(1, pull) * MAX_MOUTH;
        postInvalidate();
    }

    @Override
    public void reset() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes isAnimating false and lets startAnimation build a new
            // animator.
            animator = null;
        }
        pull = 0;
        mouth = 0;
        postInvalidate();
    }

    @Override
    public void startAnimation() {
        if (isAnimating()) {
            return;
        }
        // Runs from open to closed in 250 ms and then reverses, so one chomp takes 500 ms.
        animator = ValueAnimator.ofFloat(MAX_MOUTH, 0);
        animator.setDuration(250);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mouth = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean isAtRest() {
        return pull >= 1 || isAnimating();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator once the view leaves the window.
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The figure sits in the content area below the top padding, which RefreshLayout uses to
        // slide the head in.
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        if (size <= 0) {
            return;
        }
        float radius = size * 0.3f;
        float cy = getPaddingTop() + size / 2;
        float cx = getWidth() / 2f - radius * 2;
        bodyRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angles start at the right and turn clockwise, so the wedge sweeps from mouth round to
        // 360 minus mouth and leaves the gap facing right. At 45 degrees the sweep is 270.
        canvas.drawArc(bodyRect, mouth, 360 - mouth * 2, true, bodyPaint);
        for (int i = 1; i <= 3; i++) {
            // With a 40 px content height the radius is 12, so the dot centres sit 26.4, 40.8 and
            // 55.2 px right of the body centre.
            canvas.drawCircle(cx + radius + radius * 1.2f * i, cy, radius / 5, dotPaint);
        }
    }
}
