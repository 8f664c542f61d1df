package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.weltanor.linlitravel.R;

/**
 * Each findRequiredView call fails if the layout lacks the id. The description string names the
 * field or method that needed it.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_psw, "field 'et_psw'");
    target.et_psw = finder.castView(view, R.id.et_psw, "field 'et_psw'");
    view = finder.findRequiredView(source, R.id.et_queren, "field 'et_queren'");
    target.et_queren = finder.castView(view, R.id.et_queren, "field 'et_queren'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'bt_register'");
    target.bt_register = finder.castView(view, R.id.bt_register, "field 'bt_register'");
    // Clicks go through DebouncingOnClickListener, which suppresses rapid repeat clicks, so a
    // double tap does not register twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.bt_register();
      }
    });
    view = finder.findRequiredView(source, R.id.button_code, "field 'button_code' and method 'getSMS'");
    target.button_code = finder.castView(view, R.id.button_code, "field 'button_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.getSMS();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xieyi, "method 'xieyi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.xieyi();
      }
    });
    // tv_cancel and tv_login share onClick(), which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the view fields are cleared here. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_psw = null;
    target.et_queren = null;
    target.et_code = null;
    target.bt_register = null;
    target.button_code = null;
  }
}
