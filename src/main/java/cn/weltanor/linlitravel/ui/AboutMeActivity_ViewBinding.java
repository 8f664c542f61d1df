/*
 * Binds the about-me screen's views into the fields of an AboutMeActivity and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each view under the given
 * root once. unbind may then run at most once, and a second call throws. No click listeners are
 * attached here, so unbinding only drops field references.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class AboutMeActivity_ViewBinding implements Unbinder {
  private AboutMeActivity target;

  /**
   * Each lookup throws IllegalStateException naming the field when its id is missing under the
   * source view or the view has another class. The layout must therefore hold all sixteen ids with
   * matching types before binding can finish.
   */
  public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
    this.target = target;

    target.rlMytravel = Utils.findRequiredViewAsType(source, R.id.rl_mytravel, "field 'rlMytravel'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.rlQrcode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode, "field 'rlQrcode'", RelativeLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.rlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.rlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.rlSign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rlSign'", RelativeLayout.class);
    target.tvTravels = Utils.findRequiredViewAsType(source, R.id.tv_travels, "field 'tvTravels'", TextView.class);
  }

  @Override
  public void unbind() {
    // The stored target is read and cleared before any field is touched. After the first unbind it
    // is null, so a further call fails fast instead of nulling fields again.
    AboutMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views, and the layout they belong to, be collected even
    // while the activity object lives on.
    target.rlMytravel = null;
    target.titleBar = null;
    target.ivAvatar = null;
    target.rlAvatar = null;
    target.tvName = null;
    target.rlName = null;
    target.rlQrcode = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvAge = null;
    target.rlAge = null;
    target.tvArea = null;
    target.rlArea = null;
    target.tvSign = null;
    target.rlSign = null;
    target.tvTravels = null;
  }
}
