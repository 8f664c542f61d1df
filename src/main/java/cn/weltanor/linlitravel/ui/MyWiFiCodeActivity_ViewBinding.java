/*
 * Binds MyWiFiCodeActivity's QR image, save label and code panel from the given root view, each
 * required to exist with the expected type. unbind nulls them again and throws if called twice.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class MyWiFiCodeActivity_ViewBinding implements Unbinder {
  private MyWiFiCodeActivity target;

  public MyWiFiCodeActivity_ViewBinding(MyWiFiCodeActivity target, View source) {
    this.target = target;

    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyWiFiCodeActivity target = this.target;
    // target is cleared first so any later unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qrcode = null;
    target.tv_save = null;
    target.rl_code = null;
  }
}
