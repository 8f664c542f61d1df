package com.easemob.easeui.utils.guideView;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view the guide shows beside its target, such as a hint text.
 */
public interface Component {

    /** getAnchor: which side of the target the view sits on. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /** The view lies over the target. */
    int ANCHOR_OVER = 5;

    /** getFitPosition: how the view lines up with the target along that side. */
    int FIT_END = 16;
    int FIT_START = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offsets in dp, added after the view is placed. */
    int getXOffset();

    int getYOffset();
}
