/*
 * Binds SafetyActivity's views and click handling. The constructor looks up each required view in
 * source, stores it in the matching target field, and attaches a debouncing listener to every row
 * that forwards to target.onClick. unbind clears those fields and removes the listeners, and it
 * can succeed only once per binding.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class SafetyActivity_ViewBinding implements Unbinder {
  private SafetyActivity target;

  /**
   * Each row view is kept so unbind can detach its listener after the target's fields are cleared.
   */
  private View passwordView;

  private View forgetPwView;

  private View phoneView;

  public SafetyActivity_ViewBinding(final SafetyActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    // The description string is used in the error that ButterKnife throws when the view is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'onClick'");
    target.llPassword = Utils.castView(view, R.id.ll_password, "field 'llPassword'", RelativeLayout.class);
    passwordView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forgetpw, "field 'll_forgetpw' and method 'onClick'");
    target.ll_forgetpw = Utils.castView(view, R.id.ll_forgetpw, "field 'll_forgetpw'", RelativeLayout.class);
    forgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.llPassword = null;
    target.ll_forgetpw = null;
    target.llPhone = null;
    target.tvPhone = null;

    // Listeners are removed so that the row views no longer refer to the activity.
    passwordView.setOnClickListener(null);
    passwordView = null;
    forgetPwView.setOnClickListener(null);
    forgetPwView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
