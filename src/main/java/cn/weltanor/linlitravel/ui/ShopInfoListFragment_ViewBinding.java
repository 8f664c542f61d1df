/*
 * Assigns the fragment's root LinearLayout from the given view, and ButterKnife throws if that id
 * is missing or not a LinearLayout. unbind clears the field and the target; calling it again
 * throws IllegalStateException.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class ShopInfoListFragment_ViewBinding implements Unbinder {
  private ShopInfoListFragment target;

  public ShopInfoListFragment_ViewBinding(ShopInfoListFragment target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopInfoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
  }
}
