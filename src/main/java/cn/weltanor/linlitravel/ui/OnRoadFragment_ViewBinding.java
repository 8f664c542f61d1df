/*
 * Binds an OnRoadFragment to its layout: the constructor finds twelve required views, writes them
 * into the fragment's fields and attaches debounced click handlers to tv_refresh and ll_notify.
 * unbind() nulls every field and removes both handlers. The binder is single-use: unbind() works
 * once and throws on a second call.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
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

public class OnRoadFragment_ViewBinding implements Unbinder {
    private OnRoadFragment target;

    /**
     * Kept only so unbind() can take the click listeners off these two views.
     */
    private View tvRefreshView;
    private View llNotifyView;

    /**
     * Each lookup throws if its id is absent from source or the view is not of the expected class;
     * the quoted text names the field and, where one exists, the click method in that error.
     */
    public OnRoadFragment_ViewBinding(final OnRoadFragment target, View source) {
        this.target = target;

        View view;
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        // The untyped view serves three uses: it is cast into tv_refresh, remembered in
        // tvRefreshView, and given a listener that calls the fragment's tv_refresh() once per
        // burst of taps.
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'tv_refresh'");
        target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        tvRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_refresh();
            }
        });
        target.myInputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'myInputMenu'", MyInputMenu.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
        target.ll_notify_root = Utils.findRequiredViewAsType(source, R.id.ll_notify_root, "field 'll_notify_root'", LinearLayout.class);
        // ll_notify follows the same steps and routes its clicks to setLl_notify().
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
        target.rl_title_bar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rl_title_bar'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_open_snackbar = Utils.findRequiredViewAsType(source, R.id.tv_open_snackbar, "field 'tv_open_snackbar'", TextView.class);
    }

    @Override
    public void unbind() {
        OnRoadFragment target = this.target;
        // target doubles as the bound flag: null means unbind() has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.iv_right = null;
        target.tv_refresh = null;
        target.myInputMenu = null;
        target.ll_root = null;
        target.ll_notify_root = null;
        target.ll_notify = null;
        target.iv_head = null;
        target.tv_notify = null;
        target.rl_title_bar = null;
        target.tv_title = null;
        target.tv_open_snackbar = null;

        // The fields are cleared first, then the listeners, whose anonymous classes hold the
        // fragment.
        tvRefreshView.setOnClickListener(null);
        tvRefreshView = null;
        llNotifyView.setOnClickListener(null);
        llNotifyView = null;
    }
}
