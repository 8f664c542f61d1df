/*
 * Fades each list row in: getAnimators returns one animator that takes the view's alpha from
 * FROM_ALPHA, transparent, up to 1, fully opaque.
 */
package cn.weltanor.linlitravel.recycler.animation.provider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a row in from transparent.
 */
public class DefaultAnimatorProvider implements AnimatorProvider {
    private static final float FROM_ALPHA = 0f;

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", FROM_ALPHA, 1f)};
    }
}
