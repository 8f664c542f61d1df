/*
 * Binds an OnRoadFragment22 to its layout: four required views are looked up into the fragment's
 * fields, tv_refresh also gets a debounced click handler that calls tv_refresh(), and unbind()
 * clears the fields and that handler exactly once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseChatInputMenu;

public class OnRoadFragment22_ViewBinding implements Unbinder {
    private OnRoadFragment22 target;

    private View tvRefreshView;

    /**
     * A missing id or a view not of the declared class makes the lookup throw, so the layout must
     * hold iv_right, tv_refresh, input_menu and ll_root.
     */
    public OnRoadFragment22_ViewBinding(final OnRoadFragment22 target, View source) {
        this.target = target;

        View view;
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'tv_refresh'");
        target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        tvRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_refresh();
            }
        });
        target.inputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'inputMenu'", EaseChatInputMenu.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OnRoadFragment22 target = this.target;
        // Once unbind() has run, target is null and any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_right = null;
        target.tv_refresh = null;
        target.inputMenu = null;
        target.ll_root = null;

        // The remembered view is the only way back to this listener, which captures the fragment.
        tvRefreshView.setOnClickListener(null);
        tvRefreshView = null;
    }
}
