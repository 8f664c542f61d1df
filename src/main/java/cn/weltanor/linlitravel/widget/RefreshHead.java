package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Head of a RefreshLayout (and the loading footer of lists). The layout moves it by its top
 * padding and tells it how far it is pulled; the head draws that and its refresh animation.
 */
public abstract class RefreshHead extends View {

    public RefreshHead(Context context) {
        super(context);
    }

    public RefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * rate is the pulled distance over the head height: 1 when the head is just fully shown.
     */
    public abstract void onPull(float rate);

    /**
     * Stops the refresh animation and returns to the first frame.
     */
    public abstract void reset();

    public abstract void startAnimation();

    public abstract boolean isAnimating();

    /**
     * True once the pull has put the head in its final shape, so a release starts the refresh.
     */
    public abstract boolean isAtRest();
}
