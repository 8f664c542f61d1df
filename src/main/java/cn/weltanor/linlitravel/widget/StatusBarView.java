/*
 * Plain View with only the inflation constructor; it adds no behaviour of its own.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
