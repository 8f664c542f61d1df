/*
 * Connects ResetPasswordActivity to its layout for ButterKnife. The constructor looks up each
 * annotated view in the source view, stores it on the activity, and wires the confirm button to
 * the activity's onClick. unbind clears the view fields and removes the listener, and a second
 * call throws IllegalStateException because target is already null.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Kept so unbind can detach the click listener without looking the view up again.
   */
  private View buttonOkView;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // These lookups are required, so a missing id or a view of another type fails the binding, and
    // the quoted text names the field.
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_old_psw, "field 'etOldPsw'", EditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPsw'", EditText.class);
    target.etRepeatPsw = Utils.findRequiredViewAsType(source, R.id.et_repeat_psw, "field 'etRepeatPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'onClick'");
    target.buttonOk = Utils.castView(view, R.id.button_ok, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not reach onClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tv_resetpw_sms = Utils.findRequiredViewAsType(source, R.id.tv_resetpw_sms, "field 'tv_resetpw_sms'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPsw = null;
    target.etNewPsw = null;
    target.etRepeatPsw = null;
    target.buttonOk = null;
    target.tv_resetpw_sms = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
