/*
 * Finds the wallet screen's title bar, balance text and three row layouts inside a given view and
 * stores them in the fields of a WalletActivity. unbind later sets those same fields back to null.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // The string names the field in the error that is raised when the id is absent or the view has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    target.rlChongzhi = Utils.findRequiredViewAsType(source, R.id.rl_chongzhi, "field 'rlChongzhi'", RelativeLayout.class);
    target.rlTixian = Utils.findRequiredViewAsType(source, R.id.rl_tixian, "field 'rlTixian'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvMoney = null;
    target.rlDetail = null;
    target.rlChongzhi = null;
    target.rlTixian = null;
  }
}
