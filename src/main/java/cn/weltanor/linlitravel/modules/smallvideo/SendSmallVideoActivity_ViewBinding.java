/*
 * Binds SendSmallVideoActivity's annotated fields to views found under the given root, and routes
 * clicks on tv_local to setTv_local through a debouncing listener. unbind nulls those fields,
 * detaches the listener and can run only once.
 */
package cn.weltanor.linlitravel.modules.smallvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class SendSmallVideoActivity_ViewBinding implements Unbinder {
  private SendSmallVideoActivity target;

  private View viewTvLocal;

  public SendSmallVideoActivity_ViewBinding(final SendSmallVideoActivity target, View source) {
    this.target = target;

    View view;
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", RelativeLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_position = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'iv_position'", ImageView.class);
    target.sw_open = Utils.findRequiredViewAsType(source, R.id.sw_open, "field 'sw_open'", SwitchCompat.class);
    // tv_local is first fetched as a plain View so the same reference can be cast for the field
    // and kept for detaching its listener.
    view = Utils.findRequiredView(source, R.id.tv_local, "field 'tv_local' and method 'setTv_local'");
    target.tv_local = Utils.castView(view, R.id.tv_local, "field 'tv_local'", TextView.class);
    viewTvLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTv_local();
      }
    });
  }

  @Override
  public void unbind() {
    SendSmallVideoActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_address = null;
    target.tv_address = null;
    target.iv_position = null;
    target.sw_open = null;
    target.tv_local = null;

    // Removing the listener ends the view's reference to the activity through the click handler.
    viewTvLocal.setOnClickListener(null);
    viewTvLocal = null;
  }
}
