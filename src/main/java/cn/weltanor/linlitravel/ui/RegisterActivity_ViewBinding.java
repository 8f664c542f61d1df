/*
 * Binds RegisterActivity's four input fields and two buttons to its layout. It routes five
 * clickable views to the activity: register, request the SMS code, open the agreement, and the
 * shared onClick for cancel and login. Each clickable view is kept in a field so unbind can detach
 * its listener. unbind may be called only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

/**
 * Each findRequiredView call fails if the layout lacks the id. The description string names the
 * field or method that needed it.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are gone, and a second unbind throws.
   */
  private RegisterActivity target;

  private View registerButtonView;

  private View codeButtonView;

  /**
   * The agreement, cancel and login views have no activity field, so these fields are their only
   * reference here.
   */
  private View agreementView;

  private View cancelView;

  private View loginView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.et_queren = Utils.findRequiredViewAsType(source, R.id.et_queren, "field 'et_queren'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // The one view serves both the bt_register field and the bt_register method, so the text names
    // both.
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'bt_register'");
    target.bt_register = Utils.castView(view, R.id.bt_register, "field 'bt_register'", Button.class);
    registerButtonView = view;
    // Clicks go through DebouncingOnClickListener, which suppresses rapid repeat clicks, so a
    // double tap does not register twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_register();
      }
    });
    // The code button's click goes to getSMS, whose name differs from the field's.
    view = Utils.findRequiredView(source, R.id.button_code, "field 'button_code' and method 'getSMS'");
    target.button_code = Utils.castView(view, R.id.button_code, "field 'button_code'", Button.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSMS();
      }
    });
    // Only a click is bound for tv_xieyi, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'xieyi'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xieyi();
      }
    });
    // tv_cancel and tv_login share onClick(), which tells them apart by view id.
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

  /**
   * The view fields are cleared and the click listeners set in the constructor are removed.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Throwing here keeps a second unbind from acting on views that are already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_psw = null;
    target.et_queren = null;
    target.et_code = null;
    target.bt_register = null;
    target.button_code = null;

    // Each listener closes over the activity, so detaching them stops these views from holding it.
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
