/*
 * Binds the settings activity's switches and views by id, and gives the photo and video switches
 * debounced click listeners that call switchPhoto and switchVideo. Those two views are kept in
 * fields so that unbind can remove their listeners after resetting the activity's fields. As with
 * every Unbinder here, a second unbind throws.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseSwitchButton;

public class CloudPhotosSettingActivity_ViewBinding implements Unbinder {
  private CloudPhotosSettingActivity target;

  /**
   * Kept only so unbind can detach the listeners. Each listener holds target, so leaving it set
   * would keep the activity reachable from the view.
   */
  private View switchBackupsVideoView;
  private View switchBackupsPhotosView;

  public CloudPhotosSettingActivity_ViewBinding(final CloudPhotosSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Uses findRequiredView and then castView, because the untyped view is also needed for the
    // listener. The message names both the field and the method for the error raised when the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.switch_backupsvideo, "field 'switch_backupsvideo' and method 'switchVideo'");
    target.switch_backupsvideo = Utils.castView(view, R.id.switch_backupsvideo, "field 'switch_backupsvideo'", EaseSwitchButton.class);
    switchBackupsVideoView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a double tap
    // toggles the switch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_backupsphotos, "field 'switch_backupsphotos' and method 'switchPhoto'");
    target.switch_backupsphotos = Utils.castView(view, R.id.switch_backupsphotos, "field 'switch_backupsphotos'", EaseSwitchButton.class);
    switchBackupsPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchPhoto();
      }
    });
    target.switch_wifibackups = Utils.findRequiredViewAsType(source, R.id.switch_wifibackups, "field 'switch_wifibackups'", EaseSwitchButton.class);
    target.switch_baiduyun = Utils.findRequiredViewAsType(source, R.id.switch_baiduyun, "field 'switch_baiduyun'", EaseSwitchButton.class);
    target.switch_weiyun = Utils.findRequiredViewAsType(source, R.id.switch_weiyun, "field 'switch_weiyun'", EaseSwitchButton.class);
    target.rl_baiduyun_check = Utils.findRequiredViewAsType(source, R.id.rl_baiduyun_check, "field 'rl_baiduyun_check'", RelativeLayout.class);
    target.rl_weiyun_check = Utils.findRequiredViewAsType(source, R.id.rl_weiyun_check, "field 'rl_weiyun_check'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made for this field.
    target.v_wifi_trans = Utils.findRequiredView(source, R.id.v_wifi_trans, "field 'v_wifi_trans'");
  }

  @Override
  public void unbind() {
    CloudPhotosSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch_backupsvideo = null;
    target.switch_backupsphotos = null;
    target.switch_wifibackups = null;
    target.switch_baiduyun = null;
    target.switch_weiyun = null;
    target.rl_baiduyun_check = null;
    target.rl_weiyun_check = null;
    target.v_wifi_trans = null;

    // The saved views still point to the switches after the fields are reset, which lets their
    // listeners be removed here.
    switchBackupsVideoView.setOnClickListener(null);
    switchBackupsVideoView = null;
    switchBackupsPhotosView.setOnClickListener(null);
    switchBackupsPhotosView = null;
  }
}
