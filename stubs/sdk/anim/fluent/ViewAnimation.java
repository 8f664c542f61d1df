/*
 * Stand-in for a fluent view-animation library that the app reaches only under obfuscated names
 * (b.e.a.*) and that can't be identified with certainty, so it stands here under a neutral name:
 * animate(view).translationY(from, to).duration(ms).interpolator(i).start(), done with an
 * ObjectAnimator.
 */
package anim.fluent;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimation {

    private final View view;
    private float[] translationY;
    private long duration = 300;
    private Interpolator interpolator;

    private ViewAnimation(View view) {
        this.view = view;
    }

    public static ViewAnimation animate(View view) {
        return new ViewAnimation(view);
    }

    /** Moves the view vertically from one offset to another, in pixels. */
    public ViewAnimation translationY(float from, float to) {
        translationY = new float[]{from, to};
        return this;
    }

    public ViewAnimation duration(long millis) {
        duration = millis;
        return this;
    }

    public ViewAnimation interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
