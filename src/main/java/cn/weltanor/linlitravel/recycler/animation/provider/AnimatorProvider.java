package cn.weltanor.linlitravel.recycler.animation.provider;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the animators that play when a row of a list comes into view.
 */
public interface AnimatorProvider {
    Animator[] getAnimators(View view);
}
