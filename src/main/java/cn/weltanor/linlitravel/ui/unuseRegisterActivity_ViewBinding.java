/*
 * Connects unuseRegisterActivity's fields and click methods to the views in a given source view.
 * The constructor looks up each id with the required-view helpers, assigns the six view fields,
 * and routes clicks through DebouncingOnClickListener to getSMS, bt_register, xieyi and onClick.
 * It keeps each clickable view so unbind can detach its listener and null every field. unbind may
 * run only once: the second call finds target null and throws IllegalStateException.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class unuseRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private unuseRegisterActivity target;

  private View registerButtonView;

  private View codeButtonView;

  private View agreementView;

  private View cancelView;

  private View loginView;

  /**
   * Each lookup fails with an exception naming the field or method if its id is missing from
   * source, so every id here must exist in the layout.
   */
  public unuseRegisterActivity_ViewBinding(final unuseRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_queren = Utils.findRequiredViewAsType(source, R.id.et_queren, "field 'et_queren'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'bt_register'");
    target.bt_register = Utils.castView(view, R.id.bt_register, "field 'bt_register'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_register();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_code, "field 'button_code' and method 'getSMS'");
    target.button_code = Utils.castView(view, R.id.button_code, "field 'button_code'", Button.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSMS();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'xieyi'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xieyi();
      }
    });
    // tv_cancel and tv_login both go to the activity's single onClick, which tells them apart by
    // v.getId().
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    unuseRegisterActivity target = this.target;
    // Guards against a second unbind, because the view references below are already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_psw = null;
    target.et_queren = null;
    target.et_code = null;
    target.bt_register = null;
    target.button_code = null;

    // Listeners are removed before the references are dropped, so later taps no longer reach the
    // activity.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
