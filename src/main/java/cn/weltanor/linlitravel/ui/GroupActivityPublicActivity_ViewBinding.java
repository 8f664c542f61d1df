/*
 * Connects the views of a GroupActivityPublicActivity layout to the activity's fields, and later
 * disconnects them, in the ButterKnife Unbinder pattern. The constructor fills each listed field
 * from the source view. unbind nulls the same fields so the activity stops holding the views, and
 * it may run only once per binding.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.MyEmojisMenu;

public class GroupActivityPublicActivity_ViewBinding implements Unbinder {
  private GroupActivityPublicActivity target;

  public GroupActivityPublicActivity_ViewBinding(GroupActivityPublicActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception carrying the quoted field description if the id is
    // missing from source or the view is not of the requested class.
    target.iv_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'iv_position'", ImageView.class);
    target.sw_open = Utils.findRequiredViewAsType(source, R.id.sw_open, "field 'sw_open'", SwitchCompat.class);
    target.my_emoji = Utils.findRequiredViewAsType(source, R.id.my_emoji, "field 'my_emoji'", MyEmojisMenu.class);
    target.et_activity_title = Utils.findRequiredViewAsType(source, R.id.et_activity_title, "field 'et_activity_title'", EditText.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.et_people_max = Utils.findRequiredViewAsType(source, R.id.et_people_max, "field 'et_people_max'", EditText.class);
    target.et_people_min = Utils.findRequiredViewAsType(source, R.id.et_people_min, "field 'et_people_min'", EditText.class);
  }

  @Override
  public void unbind() {
    GroupActivityPublicActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_position = null;
    target.sw_open = null;
    target.my_emoji = null;
    target.et_activity_title = null;
    target.et_money = null;
    target.et_people_max = null;
    target.et_people_min = null;
  }
}
