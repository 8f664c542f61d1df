/*
 * Looks up the views of a GetCodeSaveAuthInfoActivity in its inflated layout and stores them in
 * the activity's fields. Taps on the OK button go to the activity's Ok method, and taps on the
 * code row go to its ll_geCode method. The constructor does all the binding at once. unbind
 * reverses it by clearing the fields and both listeners, and it may be called only once.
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

/**
 * Binds the annotated views of GetCodeSaveAuthInfoActivity and wires its two click handlers.
 */
public class GetCodeSaveAuthInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses that null to detect a second call.
   */
  private GetCodeSaveAuthInfoActivity target;

  /**
   * Kept only so unbind can detach the OK listener; the activity's own bt_ok field is cleared
   * separately.
   */
  private View okButtonView;

  /**
   * The ll_geCode row, kept for the same reason as okButtonView.
   */
  private View getCodeView;

  public GetCodeSaveAuthInfoActivity_ViewBinding(final GetCodeSaveAuthInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name if the id is absent from the inflated
    // layout.
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_geCode = Utils.findRequiredViewAsType(source, R.id.tv_geCode, "field 'tv_geCode'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'Ok'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", Button.class);
    okButtonView = view;
    // The debouncing listener drops rapid repeated taps, so Ok is not run twice from a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Ok();
      }
    });
    // The layout and the click method share the name ll_geCode.
    view = Utils.findRequiredView(source, R.id.ll_geCode, "field 'll_geCode' and method 'll_geCode'");
    target.ll_geCode = Utils.castView(view, R.id.ll_geCode, "field 'll_geCode'", LinearLayout.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_geCode();
      }
    });
  }

  @Override
  public void unbind() {
    GetCodeSaveAuthInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.tv_real_name = null;
    target.tv_idcard = null;
    target.tv_time = null;
    target.tv_geCode = null;
    target.tv_phone = null;
    target.bt_ok = null;
    target.ll_geCode = null;

    // Each listener closes over the activity, so removing the listeners stops these views from
    // holding a reference to it.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
