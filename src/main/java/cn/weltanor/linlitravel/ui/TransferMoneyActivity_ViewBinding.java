/*
 * Binds TransferMoneyActivity's views and click handlers to a given root view. The constructor
 * looks up each required view and assigns it to the activity's fields. It also attaches debounced
 * click listeners to tv_detail and btn_confirm_pay that call the activity methods of the same
 * names. unbind clears those fields and listeners.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class TransferMoneyActivity_ViewBinding implements Unbinder {
  private TransferMoneyActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View detailView;
  private View confirmView;

  public TransferMoneyActivity_ViewBinding(final TransferMoneyActivity target, View sourceView) {
    this.target = target;

    target.et_money = Utils.findRequiredViewAsType(sourceView, R.id.et_money, "field 'et_money'", EditText.class);
    View detailView = Utils.findRequiredView(sourceView, R.id.tv_detail, "field 'tv_detail' and method 'tv_detail'");
    target.tv_detail = Utils.castView(detailView, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    this.detailView = detailView;
    detailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_detail();
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(sourceView, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(sourceView, R.id.tv_username, "field 'tv_username'", TextView.class);
    View view;
    view = Utils.findRequiredView(sourceView, R.id.btn_confirm_pay, "method 'btn_confirm_pay'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_confirm_pay();
      }
    });
  }

  @Override
  public void unbind() {
    TransferMoneyActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_money = null;
    target.tv_detail = null;
    target.iv_head = null;
    target.tv_username = null;

    detailView.setOnClickListener(null);
    detailView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
