/*
 * Binds SetAliAccountActivity's views. The constructor looks up et_account and the save button in
 * the source view and routes save clicks to setBt_save through a debouncing listener, and unbind
 * reverses this. Both lookups are required, so a layout missing either id throws during
 * construction.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class SetAliAccountActivity_ViewBinding implements Unbinder {
  private SetAliAccountActivity target;

  private View saveButtonView;

  public SetAliAccountActivity_ViewBinding(final SetAliAccountActivity target, View source) {
    this.target = target;

    View view;
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'setBt_save'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBt_save();
      }
    });
  }

  @Override
  public void unbind() {
    SetAliAccountActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
