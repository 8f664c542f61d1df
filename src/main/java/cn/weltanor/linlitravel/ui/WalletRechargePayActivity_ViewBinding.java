/*
 * Wires WalletRechargePayActivity's two text-view fields and its two row click handlers from a
 * source view, and unbind undoes all of it.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class WalletRechargePayActivity_ViewBinding implements Unbinder {
  private WalletRechargePayActivity target;

  private View alipayView;

  private View tenpayView;

  public WalletRechargePayActivity_ViewBinding(final WalletRechargePayActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
    target.tv_tenpay = Utils.findRequiredViewAsType(source, R.id.tv_tenpay, "field 'tv_tenpay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'tv_alipay'");
    alipayView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap calls tv_alipay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tenpay, "method 'tv_tenpay'");
    tenpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_tenpay();
      }
    });
  }

  @Override
  public void unbind() {
    WalletRechargePayActivity target = this.target;
    // Unbind can succeed only once, because the first call clears target and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_alipay = null;
    target.tv_tenpay = null;

    // Clearing the listeners stops the rows from calling back into the activity after unbinding.
    alipayView.setOnClickListener(null);
    alipayView = null;
    tenpayView.setOnClickListener(null);
    tenpayView = null;
  }
}
