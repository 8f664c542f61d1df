/*
 * Connects an OnRoadFluentLatestFragment to the views of its layout: the constructor looks up each
 * required view by id, stores it in the fragment's fields and hooks two of them to click handlers,
 * and unbind() reverses all of that. The binder keeps the fragment and the two clickable views so
 * that unbind() can detach the listeners, and it supports exactly one unbind() after the
 * constructor has run.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.MyInputMenu;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class OnRoadFluentLatestFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), and that null is also the sign that the bindings are already
     * cleared.
     */
    private OnRoadFluentLatestFragment target;

    /**
     * Kept only so unbind() can remove the click listeners set on these two views.
     */
    private View tvRefreshView;
    private View llNotifyView;

    /**
     * Every lookup is required: a missing id or a view of the wrong class makes ButterKnife throw,
     * naming the field in the description string, so the layout given as source must contain all
     * sixteen ids.
     */
    public OnRoadFluentLatestFragment_ViewBinding(final OnRoadFluentLatestFragment target, View source) {
        this.target = target;

        View view;
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        // The tv_refresh view is fetched untyped first so the same instance can be cast into the
        // field, remembered for unbind(), and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'tv_refresh'");
        target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        tvRefreshView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap runs tv_refresh() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_refresh();
            }
        });
        target.myInputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'myInputMenu'", MyInputMenu.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
        target.ll_notify_root = Utils.findRequiredViewAsType(source, R.id.ll_notify_root, "field 'll_notify_root'", LinearLayout.class);
        // Same pattern as tv_refresh: one lookup feeds the field, the remembered view and the
        // listener that calls setLl_notify().
        view = Utils.findRequiredView(source, R.id.ll_notify, "field 'll_notify' and method 'setLl_notify'");
        target.ll_notify = Utils.castView(view, R.id.ll_notify, "field 'll_notify'", LinearLayout.class);
        llNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setLl_notify();
            }
        });
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageButton.class);
        target.tv_open_snackbar = Utils.findRequiredViewAsType(source, R.id.tv_open_snackbar, "field 'tv_open_snackbar'", TextView.class);
        target.rl_mudigonglue = Utils.findRequiredViewAsType(source, R.id.rl_mudigonglue, "field 'rl_mudigonglue'", RelativeLayout.class);
        target.dingwei_mudigonglue = Utils.findRequiredViewAsType(source, R.id.dingwei_mudigonglue, "field 'dingwei_mudigonglue'", ImageView.class);
        target.iv_luxiangonglue = Utils.findRequiredViewAsType(source, R.id.iv_luxiangonglue, "field 'iv_luxiangonglue'", ImageView.class);
        target.tv_mudigonglue = Utils.findRequiredViewAsType(source, R.id.tv_mudigonglue, "field 'tv_mudigonglue'", TextView.class);
        target.tv_luxiangonglue = Utils.findRequiredViewAsType(source, R.id.tv_luxiangonglue, "field 'tv_luxiangonglue'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
        OnRoadFluentLatestFragment target = this.target;
        // A second unbind() throws instead of running again, because the target has already been
        // dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.tv_refresh = null;
        target.myInputMenu = null;
        target.ll_root = null;
        target.ll_notify_root = null;
        target.ll_notify = null;
        target.iv_head = null;
        target.tv_notify = null;
        target.fab = null;
        target.tv_open_snackbar = null;
        target.rl_mudigonglue = null;
        target.dingwei_mudigonglue = null;
        target.iv_luxiangonglue = null;
        target.tv_mudigonglue = null;
        target.tv_luxiangonglue = null;
        target.recyclerView = null;

        // Removing the listeners drops the views' references to the anonymous classes, which
        // capture the fragment.
        tvRefreshView.setOnClickListener(null);
        tvRefreshView = null;
        llNotifyView.setOnClickListener(null);
        llNotifyView = null;
    }
}
