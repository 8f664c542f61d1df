/*
 * Connects a CheXingActivity to six views found under a source view. The constructor looks up each
 * id, checks that the view is a TextView or an ImageView, and stores it in the matching field of
 * the target. unbind later sets those same fields to null, so the activity stops holding the
 * views.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class CheXingActivity_ViewBinding implements Unbinder {
  private CheXingActivity target;

  public CheXingActivity_ViewBinding(CheXingActivity target, View source) {
    this.target = target;

    target.tv_chexi = Utils.findRequiredViewAsType(source, R.id.tv_chexi, "field 'tv_chexi'", TextView.class);
    target.tv_che_xing = Utils.findRequiredViewAsType(source, R.id.tv_che_xing, "field 'tv_che_xing'", TextView.class);
    target.tv_chepai = Utils.findRequiredViewAsType(source, R.id.tv_chepai, "field 'tv_chepai'", TextView.class);
    target.tv_validate = Utils.findRequiredViewAsType(source, R.id.tv_validate, "field 'tv_validate'", TextView.class);
    target.iv_jiashizheng = Utils.findRequiredViewAsType(source, R.id.iv_jiashizheng, "field 'iv_jiashizheng'", ImageView.class);
    target.iv_shiming = Utils.findRequiredViewAsType(source, R.id.iv_shiming, "field 'iv_shiming'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheXingActivity target = this.target;
    // Unbinding is allowed only once. target is set to null right after this check, so a second
    // call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_chexi = null;
    target.tv_che_xing = null;
    target.tv_chepai = null;
    target.tv_validate = null;
    target.iv_jiashizheng = null;
    target.iv_shiming = null;
  }
}
