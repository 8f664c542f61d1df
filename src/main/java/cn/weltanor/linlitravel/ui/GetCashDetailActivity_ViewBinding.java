/*
 * Binds GetCashDetailActivity's views: the constructor finds each required view by id, casts it
 * into the activity's field, and wires clicks on bt_ok and ll_geCode through debouncing listeners
 * to Ok() and ll_geCode(). unbind nulls those fields and detaches the listeners, and it may run
 * only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class GetCashDetailActivity_ViewBinding implements Unbinder {
  private GetCashDetailActivity target;

  /**
   * Both clickable views are kept here so unbind can remove their listeners.
   */
  private View btOkView;
  private View llGeCodeView;

  public GetCashDetailActivity_ViewBinding(final GetCashDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the view is missing or has the wrong type, and the description
    // string names the field in the error.
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_ali_account = Utils.findRequiredViewAsType(source, R.id.tv_ali_account, "field 'tv_ali_account'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_geCode = Utils.findRequiredViewAsType(source, R.id.tv_geCode, "field 'tv_geCode'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'Ok'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", Button.class);
    btOkView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_geCode, "field 'll_geCode' and method 'll_geCode'");
    target.ll_geCode = Utils.castView(view, R.id.ll_geCode, "field 'll_geCode'", LinearLayout.class);
    llGeCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_geCode();
      }
    });
  }

  @Override
  public void unbind() {
    GetCashDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.tv_ali_account = null;
    target.tv_money = null;
    target.tv_time = null;
    target.tv_geCode = null;
    target.tv_phone = null;
    target.bt_ok = null;
    target.ll_geCode = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // classes.
    btOkView.setOnClickListener(null);
    btOkView = null;
    llGeCodeView.setOnClickListener(null);
    llGeCodeView = null;
  }
}
