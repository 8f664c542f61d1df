/*
 * Binds btn_ok into PayPasswordSettingActivity and routes its clicks to setBtn_ok; unbind clears
 * the field and the listener. DebouncingOnClickListener drops clicks that follow too quickly,
 * which limits duplicate password requests from one tap.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.FButton;

public class PayPasswordSettingActivity_ViewBinding implements Unbinder {
  private PayPasswordSettingActivity target;

  private View btnOkView;

  public PayPasswordSettingActivity_ViewBinding(final PayPasswordSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'setBtn_ok'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", FButton.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtn_ok();
      }
    });
  }

  @Override
  public void unbind() {
    PayPasswordSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_ok = null;

    // The listener holds the activity through target, so it is removed to release it.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
