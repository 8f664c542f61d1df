/*
 * Binds SettingsActivity's title bar, about row and cache-size label from the source view, and
 * routes clicks on the clear-cache row to setClearCache through a debouncing listener. unbind
 * nulls those fields and detaches the click listener. Every lookup is required, so a layout
 * missing any of the four ids throws during binding, before the rest of onCreate runs.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View clearCacheView;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.llAbouttyybl = Utils.findRequiredViewAsType(source, R.id.ll_abouttyybl, "field 'llAbouttyybl'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    // Only the clear-cache row gets a listener here; the activity wires its other rows itself with
    // findViewById.
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'setClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClearCache();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAbouttyybl = null;
    target.titleBar = null;
    target.tv_cache_size = null;

    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
