/*
 * Binds unuseGetCodeSaveAuthInfoActivity's view fields and click methods to views found under a
 * source view. The constructor looks up each required id, casts it to the field's type, and stores
 * it in the target; it then attaches debouncing listeners that call Ok and ll_geCode. unbind
 * undoes all of this and may be called only once.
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

public class unuseGetCodeSaveAuthInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null value to detect a second call.
   */
  private unuseGetCodeSaveAuthInfoActivity target;

  /**
   * The clickable views are kept apart from the target's fields, so unbind can still remove their
   * listeners.
   */
  private View okButtonView;

  private View getCodeView;

  public unuseGetCodeSaveAuthInfoActivity_ViewBinding(final unuseGetCodeSaveAuthInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field, so a missing id or a view of the wrong type fails
    // with a message that points to it.
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_geCode = Utils.findRequiredViewAsType(source, R.id.tv_geCode, "field 'tv_geCode'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // The raw view is fetched first because it is both cast into bt_ok and given a click listener.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'Ok'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", Button.class);
    okButtonView = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // calls Ok once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Ok();
      }
    });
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
    unuseGetCodeSaveAuthInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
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

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
