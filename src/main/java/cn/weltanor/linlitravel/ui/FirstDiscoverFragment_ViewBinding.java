/*
 * Binds the two views of FirstDiscoverFragment's layout into the fragment's fields when
 * constructed. unbind nulls them again and may run only once per binding.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.google.android.material.tabs.TabLayout;

public class FirstDiscoverFragment_ViewBinding implements Unbinder {
  private FirstDiscoverFragment target;

  public FirstDiscoverFragment_ViewBinding(FirstDiscoverFragment target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tab_layout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FirstDiscoverFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.tab_layout = null;
  }
}
