/*
 * Binds ShopAuthActivity's two clickable rows. The type-name row is stored in rl_type_name and
 * calls toCompleteInfo; the wifi row is kept only as a view here and calls toWifiSetting. Both use
 * debouncing listeners. unbind clears the field and both listeners, so the views no longer hold
 * the activity.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class ShopAuthActivity_ViewBinding implements Unbinder {
  private ShopAuthActivity target;

  private View typeNameView;

  private View wifiView;

  public ShopAuthActivity_ViewBinding(final ShopAuthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_type_name, "field 'rl_type_name' and method 'toCompleteInfo'");
    // The same found view serves as the field, after a checked cast to RelativeLayout, and as the
    // click target, so one lookup covers both.
    target.rl_type_name = Utils.castView(view, R.id.rl_type_name, "field 'rl_type_name'", RelativeLayout.class);
    typeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCompleteInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'toWifiSetting'");
    wifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWifiSetting();
      }
    });
  }

  @Override
  public void unbind() {
    ShopAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_type_name = null;

    typeNameView.setOnClickListener(null);
    typeNameView = null;
    wifiView.setOnClickListener(null);
    wifiView = null;
  }
}
