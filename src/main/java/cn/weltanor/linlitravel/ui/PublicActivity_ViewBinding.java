/*
 * ButterKnife binding for PublicActivity: the constructor looks up the three @BindView fields in
 * the source view through Utils.findRequiredViewAsType, which fails if an id is missing or has
 * another type, and unbind sets them back to null.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.MyEmojisMenu;

public class PublicActivity_ViewBinding implements Unbinder {
  private PublicActivity target;

  public PublicActivity_ViewBinding(PublicActivity target, View source) {
    this.target = target;

    target.iv_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'iv_position'", ImageView.class);
    target.sw_open = Utils.findRequiredViewAsType(source, R.id.sw_open, "field 'sw_open'", SwitchCompat.class);
    target.my_emoji = Utils.findRequiredViewAsType(source, R.id.my_emoji, "field 'my_emoji'", MyEmojisMenu.class);
  }

  @Override
  public void unbind() {
    PublicActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.iv_position = null;
    target.sw_open = null;
    target.my_emoji = null;
  }
}
