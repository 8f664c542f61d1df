/*
 * Binds the two rows of ZhiFuBaoPwSettingActivity and routes their clicks to its onClick, then
 * undoes both on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class ZhiFuBaoPwSettingActivity_ViewBinding implements Unbinder {
  private ZhiFuBaoPwSettingActivity target;

  /**
   * Kept so unbind can remove the click listener; viewForget plays the same role for the second
   * row.
   */
  private View viewSetting;

  private View viewForget;

  public ZhiFuBaoPwSettingActivity_ViewBinding(final ZhiFuBaoPwSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up once and used twice: it is cast into the field and it is given the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_zhifubao_setting, "field 'rl_zhifubao_setting' and method 'onClick'");
    target.rl_zhifubao_setting = Utils.castView(view, R.id.rl_zhifubao_setting, "field 'rl_zhifubao_setting'", RelativeLayout.class);
    viewSetting = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhifubao_forget, "field 'rl_zhifubao_forget' and method 'onClick'");
    target.rl_zhifubao_forget = Utils.castView(view, R.id.rl_zhifubao_forget, "field 'rl_zhifubao_forget'", RelativeLayout.class);
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZhiFuBaoPwSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_zhifubao_setting=null;
    target.rl_zhifubao_forget=null;
    // Removing the listeners stops the rows from calling into the activity after unbind.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
  }
}
