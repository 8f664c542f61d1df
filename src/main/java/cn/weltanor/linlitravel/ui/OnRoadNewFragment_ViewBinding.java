/*
 * Binds OnRoadNewFragment's pager, tab bar and right icon from its layout, throwing if any id is
 * missing or the view is of another class; unbind() nulls those three fields once and throws on a
 * second call.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.google.android.material.tabs.TabLayout;

public class OnRoadNewFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(); a null value marks the bindings as cleared.
     */
    private OnRoadNewFragment target;

    public OnRoadNewFragment_ViewBinding(OnRoadNewFragment target, View source) {
        this.target = target;

        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnRoadNewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_pager = null;
        target.tab_layout = null;
        target.iv_right = null;
    }
}
