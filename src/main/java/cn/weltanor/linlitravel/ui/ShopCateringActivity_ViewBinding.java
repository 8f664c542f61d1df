/*
 * Looks up the activity's grid and title bar in the given root view and assigns them to its
 * fields; ButterKnife's required lookups throw if an id is missing or has the wrong type. unbind
 * nulls both fields and the stored target.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.GridViewForScrollView;

import com.easemob.easeui.widget.EaseTitleBar;

public class ShopCateringActivity_ViewBinding implements Unbinder {
  private ShopCateringActivity target;

  public ShopCateringActivity_ViewBinding(ShopCateringActivity target, View source) {
    this.target = target;

    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridViewForScrollView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
  }

  @Override
  public void unbind() {
    ShopCateringActivity target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noScrollgridview = null;
    target.title_bar = null;
  }
}
