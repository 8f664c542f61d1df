package cn.weltanor.linlitravel.widget.pay.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.weltanor.linlitravel.R;

/**
 * On-screen number pad: a bar that closes the pad (layoutBack) above a three-column grid of keys.
 * The owner fills the grid with a KeyboardAdapter and handles its clicks.
 */
public class VirtualKeyboardView extends RelativeLayout {

    private GridView gridView;
    private RelativeLayout layoutBack;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.widget_virtual_keyboard, null);
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        layoutBack = (RelativeLayout) view.findViewById(R.id.layoutBack);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }
}
