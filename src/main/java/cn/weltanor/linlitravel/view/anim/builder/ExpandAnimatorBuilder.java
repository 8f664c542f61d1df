package cn.weltanor.linlitravel.view.anim.builder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animators that unfold a panel downwards from its top edge while it fades in.
 */
public class ExpandAnimatorBuilder {

    public Animator[] getAnimators(View view) {
        view.setPivotY(0);
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }
}
