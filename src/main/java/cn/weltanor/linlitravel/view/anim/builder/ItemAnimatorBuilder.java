package cn.weltanor.linlitravel.view.anim.builder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animators that slide a list row up by its own height into its place, as the rows below a
 * removed one close the gap.
 */
public class ItemAnimatorBuilder {

    public Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f)
        };
    }
}
