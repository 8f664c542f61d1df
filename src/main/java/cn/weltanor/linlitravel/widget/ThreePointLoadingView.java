/*
 * Draws three dots in a row and loops an animation. In each loop the first dot hops over the
 * others to the third place, while the other two each slide one place left along half-circle arcs.
 * The alphas shift so that each dot ends looking like the one whose place it took. onMeasure sizes
 * the view and calls updateLayoutPositions, which derives every coordinate from the width.
 * startLoopAnimation drives offsetX, the alphas and the leading dot's Bezier position, and every
 * update redraws through onDraw. The loop starts on the first visible draw or through show(), and
 * stops on hide() or on detach.
 */
package cn.weltanor.linlitravel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.ScreenUtils2;

public class ThreePointLoadingView extends View {

    private Paint paint;

    /**
     * Measured size, written in onMeasure and read by updateLayoutPositions.
     */
    private int viewWidth, viewHeight;

    /**
     * Gap between neighbouring dots, one thirty-fifth of the width.
     */
    private float unit;

    private float dotRadius;

    /**
     * Span of the whole row: three diameters plus two gaps, used to centre it horizontally.
     */
    private float dotsWidth;

    private float startX;

    private float startY;

    private float midDotX;

    private float midDotY;

    private float endDotX;

    private float endDotY;

    /**
     * Centre-to-centre distance between neighbouring dots and the range offsetX animates over; for
     * a 350px width, unit is 10, radius 3.5 and this is 17.
     */
    private float travelDistance;

    private PointF startPoint;

    private PointF controlPoint;

    private PointF endPoint;

    /**
     * Position of the leading dot, moved by the animator along two quadratic Bezier legs.
     */
    private float currentX;

    private float currentY;

    /**
     * How far the two trailing dots have slid left, from 0 up to travelDistance.
     */
    private float offsetX = 0;

    private ValueAnimator animator;

    private float arcHeight;

    /**
     * Alphas of the leading, middle and last dot; the animator moves each toward the alpha of the
     * place that dot is heading to, so the first frame of a repeat matches the last frame of the
     * previous one.
     */
    private int alpha3 = 255;
    private int alpha1 = 178;
    private int alpha2 = 102;

    public ThreePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }



    /**
     * Cancels the endlessly repeating animator so it stops invalidating a view that is no longer
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // vertical offset of the two waiting dots on a half circle over the travel distance
        arcHeight = (float) Math.sqrt((travelDistance / 2) * (travelDistance / 2) - (travelDistance / 2 - offsetX) * (travelDistance / 2 - offsetX));

        // arcHeight is 0 when offsetX is 0 or travelDistance and peaks at half the travel, e.g.
        // 8.5 for offsetX 8.5 of 17; the middle dot sinks on its way left while the last dot
        // rises.
        paint.setAlpha(alpha1);
        canvas.drawCircle(midDotX - offsetX, midDotY + arcHeight, dotRadius, paint);
        paint.setAlpha(alpha2);
        canvas.drawCircle(endDotX - offsetX, endDotY - arcHeight, dotRadius, paint);
        paint.setAlpha(alpha3);
        canvas.drawCircle(currentX, currentY, dotRadius, paint);

        // By the first draw the view has been measured, so travelDistance is no longer 0. A
        // stopped animator stays non-null, so after hide() only show() restarts the loop.
        if (animator == null && getVisibility() == VISIBLE) {
            startLoopAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Uses a 180dp default plus padding for wrap_content or unspecified. Positions
     * are recomputed on every measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算自定义的view宽高，注意padding值
        viewWidth = measureSize(widthMeasureSpec, ScreenUtils2.dp2px(getContext(),180f) + getPaddingLeft() + getPaddingRight());
        viewHeight = measureSize(heightMeasureSpec, ScreenUtils2.dp2px(getContext(),180f) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(viewWidth, viewHeight);
        // Every position scales with the width, so all of them are recalculated whenever a new
        // size is measured.
        updateLayoutPositions();
    }

    /**
     * Builds a fresh animator on each start, so listeners removed from a cancelled one are never
     * reused.
     */
    private void startLoopAnimation() {
        //先检查是否正在播放，有则忽略
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The range is set here and updated on every measure.
        // If this runs before measure, travelDistance is 0.
        animator = ValueAnimator.ofFloat(0, travelDistance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = (float) animation.getAnimatedValue();
                final float animatedFraction = animation.getAnimatedFraction();
                // Over one cycle alpha1 goes from 178 to 255, alpha2 from 102 to 178 and alpha3
                // from 255 to 102; at fraction 0.5 they are 216, 140 and 178.
                alpha1 = (int) (178.5 + 255f * animatedFraction * 0.3);
                alpha2 = (int) (102 + 255f * animatedFraction * 0.3);
                alpha3 = (int) (255 - 255f * animatedFraction * 0.6);
                //贝塞尔曲线
                if (animatedFraction < 0.5) {
                    float curveFraction = animatedFraction * 2;
                    startPoint.set(startX, startY);
                    // The control point sits half a travel above the row (smaller y), so the first
                    // leg arcs upward.
                    controlPoint.set(startX + travelDistance / 2, startY - travelDistance / 2);
                    endPoint.set(midDotX, midDotY);
                    currentX = quadraticBezier(curveFraction, startPoint.x, controlPoint.x, endPoint.x);
                    currentY = quadraticBezier(curveFraction, startPoint.y, controlPoint.y, endPoint.y);
                } else {
                    float curveFraction = (float) (animatedFraction - 0.5) * 2;
                    startPoint.set(midDotX, midDotY);
                    // Here the control point sits below the row, so the second leg dips downward.
                    controlPoint.set(midDotX + travelDistance / 2, midDotY + travelDistance / 2);
                    endPoint.set(endDotX, endDotY);
                    currentX = quadraticBezier(curveFraction, startPoint.x, controlPoint.x, endPoint.x);
                    currentY = quadraticBezier(curveFraction, startPoint.y, controlPoint.y, endPoint.y);
                }
                postInvalidate();
            }
        });
        // Each repeat restarts at value 0; because dots and alphas at the end of a cycle match
        // those at its start, the loop looks continuous.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
    }

    private void stopLoopAnimation() {
        // Resets only a running animator, putting dots and alphas back in their resting layout
        // before the final redraw.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            offsetX = 0;
            alpha3 = 255;
            alpha1 = 178;
            alpha2 = 102;
            currentX = startX;
            currentY = startY;
            postInvalidate();
        }
    }

    /**
     * Resolves one dimension from a MeasureSpec, falling back to defaultSize when the parent does
     * not fix the size.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int result;
        //获取测量模式和原始尺寸
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //如果是确切的值或者match_parent，那么就是原始的大小specSize。
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //如果是wrap_content，就选defaultSize和specSize里最小的那个。
            result = Math.min(specSize, defaultSize);
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            //如果既不是确切值，也不是match_parent，也不是wrap_content，就是未指定的，
            //比如AdapterView, ScrollView。那么就用defaultSize
            result = defaultSize;
        } else {
            result = specSize;
        }
        return result;
    }

    private void updateLayoutPositions() {
        // With width 350: unit 10, dotRadius 3.5, dotsWidth 41, travelDistance 17.
        unit = viewWidth * 1.0f / 35f;
        dotRadius = viewWidth * 1.0f / 100f;
        dotsWidth =  2 * unit + 6 * dotRadius;
        travelDistance = unit + 2 * dotRadius;
        if (animator != null) {
            animator.setFloatValues(0, travelDistance);
            // Keeps offsetX within the new range; a larger offset would make the square root in
            // onDraw negative and give NaN.
            offsetX = Math.min(offsetX, travelDistance);
        }

        // The left dot's centre sits one radius inside the centred row, 158 in the 350 example;
        // midDotX and endDotX land one and two travelDistance further, at 175 and 192.
        startX = (viewWidth - dotsWidth) / 2 + dotRadius;
        startY = viewHeight / 2;
        currentX = startX;
        currentY = startY;

        startPoint.set(startX, startY);
        controlPoint.set(startX + travelDistance / 2, startY - travelDistance / 2);
        endPoint.set(midDotX, midDotY);

        midDotX = (viewWidth - dotsWidth) / 2 + 3 * dotRadius + 1 * unit;
        midDotY = viewHeight / 2;
        endDotX = (viewWidth - dotsWidth) / 2 + 5 * dotRadius + 2 * unit;
        endDotY = viewHeight / 2;

    }

    /**
     * Hides the view without freeing its space, then cancels the loop and resets the dots.
     */
    public void hide() {
        setVisibility(INVISIBLE);
        stopLoopAnimation();
    }


    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThreePointLoadingView);
            // Dot colour comes from the dotColor attribute and defaults to the app's primary
            // colour.
            int color = typedArray.getColor(R.styleable.ThreePointLoadingView_dotColor, ContextCompat.getColor(context, R.color.primary));
            paint.setColor(color);
            typedArray.recycle();
        }
        paint.setStyle(Paint.Style.FILL);

        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();


    }

    /**
     * The start is posted to run after the current pass; startLoopAnimation ignores it if an
     * animator is already running.
     */
    public void show() {
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                startLoopAnimation();
            }
        });
    }

    /**
     * Quadratic Bezier at t in [0,1], giving p0 at 0 and p2 at 1.
     */
    private float quadraticBezier(float t, float p0, float p1, float p2) {
        return (1 - t) * (1 - t) * p0 + 2 * t * (1 - t) * p1 + t * t * p2;
    }

}
