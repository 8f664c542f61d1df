/*
 * Binds the registration screen's views into the activity's fields and routes clicks on five of
 * them to the activity's single onClick method. Each clickable view is stored in its own field so
 * that unbind can remove its listener. The bt_ok button has no matching field on the activity and
 * is bound only for its click. unbind clears the activity's fields, detaches every listener it
 * added, and works only once.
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

import com.easemob.easeui.widget.FButton;

public class RegisterinfoActivity_ViewBinding implements Unbinder {
  private RegisterinfoActivity target;

  /**
   * These references are kept only so that unbind can detach the listeners it added.
   */
  private View avatarView;
  private View birthView;
  private View womanView;
  private View manView;
  private View confirmView;

  public RegisterinfoActivity_ViewBinding(final RegisterinfoActivity target, View source) {
    this.target = target;

    // The single local variable is reused for each lookup: the view is found first, then cast into
    // the matching field.
    View view;
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener filters rapid repeat clicks across the bound views before calling
    // doClick, which passes the clicked view on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The nickname field takes no clicks, so it is bound by type alone and no view reference is
    // kept for it.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_birth, "field 'tvBirth' and method 'onClick'");
    target.tvBirth = Utils.castView(view, R.id.et_birth, "field 'tvBirth'", TextView.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_woman, "field 'btnWoman' and method 'onClick'");
    target.btnWoman = Utils.castView(view, R.id.btn_woman, "field 'btnWoman'", FButton.class);
    womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_man, "field 'btnMan' and method 'onClick'");
    target.btnMan = Utils.castView(view, R.id.btn_man, "field 'btnMan'", FButton.class);
    manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up only to attach the click listener; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterinfoActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views that the layout still owns.
    target.avatar = null;
    target.etNickname = null;
    target.tvBirth = null;
    target.btnWoman = null;
    target.btnMan = null;

    // Removing each listener stops the views from keeping a reference back to the activity after
    // unbinding.
    avatarView.setOnClickListener(null);
    avatarView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    womanView.setOnClickListener(null);
    womanView = null;
    manView.setOnClickListener(null);
    manView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
