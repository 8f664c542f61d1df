/*
 * Binds `MyCenterFragment`'s annotated fields to views in its layout and routes clicks on four
 * rows to the fragment's methods. The constructor resolves each view by id, and ButterKnife throws
 * if a view is missing or of the wrong type. The four clickable views are kept in fields so that
 * `unbind`, after nulling all twenty target fields, can detach their listeners. `unbind` works
 * once; a second call throws because `target` has already been cleared.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.CircleView;

import com.easemob.easeui.widget.EaseTitleBar;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`, and also used there as its already-unbound guard.
   */
  private MyCenterFragment target;

  /**
   * This and the next three fields exist only so `unbind` can remove the listeners set in the
   * constructor.
   */
  private View viewRlPhotos;

  private View viewRlShop;

  private View viewRlCloudphotos;

  private View viewRlZiliao;

  public MyCenterFragment_ViewBinding(final MyCenterFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // The view is cast to `CircleView`; a view of another type under this id makes binding fail.
    target.point_red = Utils.findRequiredViewAsType(source, R.id.point_red, "field 'point_red'", CircleView.class);
    target.llAvatar = Utils.findRequiredViewAsType(source, R.id.ll_avatar, "field 'llAvatar'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    // The photos row both fills a field and takes a click handler, so it is found once and then
    // cast, and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.rl_photos, "field 'rlPhotos' and method 'toPhotos'");
    target.rlPhotos = Utils.castView(view, R.id.rl_photos, "field 'rlPhotos'", RelativeLayout.class);
    viewRlPhotos = view;
    // The debouncing listener ignores repeat taps until the current one has been handled, so a
    // double tap opens the photos screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shop, "field 'rl_shop' and method 'toShop'");
    target.rl_shop = Utils.castView(view, R.id.rl_shop, "field 'rl_shop'", RelativeLayout.class);
    viewRlShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloudphotos, "field 'rl_cloudphotos' and method 'toCloudPhotos'");
    target.rl_cloudphotos = Utils.castView(view, R.id.rl_cloudphotos, "field 'rl_cloudphotos'", RelativeLayout.class);
    viewRlCloudphotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCloudPhotos();
      }
    });
    // `rlCollect`, `rlWallet`, the three authentication rows and `setting` are bound as fields
    // only. The fragment's `bindClickListeners` sets their listeners, so `unbind` never clears
    // those.
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.rlWallet = Utils.findRequiredViewAsType(source, R.id.rl_wallet, "field 'rlWallet'", RelativeLayout.class);
    target.rlCarRenzheng = Utils.findRequiredViewAsType(source, R.id.rl_car_renzheng, "field 'rlCarRenzheng'", RelativeLayout.class);
    target.rlPersonalRenzheng = Utils.findRequiredViewAsType(source, R.id.rl_personal_renzheng, "field 'rlPersonalRenzheng'", RelativeLayout.class);
    target.rlJiazhaoRenzheng = Utils.findRequiredViewAsType(source, R.id.rl_jiazhao_renzheng, "field 'rlJiazhaoRenzheng'", RelativeLayout.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", RelativeLayout.class);
    // The profile-info row calls the fragment's no-argument `onClick`, which opens
    // `AboutMeActivity`.
    view = Utils.findRequiredView(source, R.id.rl_ziliao, "field 'rlZiliao' and method 'onClick'");
    target.rlZiliao = Utils.castView(view, R.id.rl_ziliao, "field 'rlZiliao'", RelativeLayout.class);
    viewRlZiliao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.ivRenzhengUnread = Utils.findRequiredViewAsType(source, R.id.iv_renzheng_unread, "field 'ivRenzhengUnread'", ImageView.class);
    target.ivJiazhaoUnread = Utils.findRequiredViewAsType(source, R.id.iv_jiazhao_unread, "field 'ivJiazhaoUnread'", ImageView.class);
    // The field name differs from the view id here; ButterKnife pairs them by the annotation's id
    // alone.
    target.iv_idcard_unread = Utils.findRequiredViewAsType(source, R.id.iv_personal_unread, "field 'iv_idcard_unread'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCenterFragment target = this.target;
    // Reading `target` into a local and nulling the field first means a repeat call fails here
    // before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivAvatar = null;
    target.point_red = null;
    target.llAvatar = null;
    target.tvName = null;
    target.tv_address = null;
    target.iv_sex = null;
    target.rlPhotos = null;
    target.rl_shop = null;
    target.rl_cloudphotos = null;
    target.rlCollect = null;
    target.rlWallet = null;
    target.rlCarRenzheng = null;
    target.rlPersonalRenzheng = null;
    target.rlJiazhaoRenzheng = null;
    target.setting = null;
    target.rlZiliao = null;
    target.ivRenzhengUnread = null;
    target.ivJiazhaoUnread = null;
    target.iv_idcard_unread = null;

    // Removing these listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    viewRlPhotos.setOnClickListener(null);
    viewRlPhotos = null;
    viewRlShop.setOnClickListener(null);
    viewRlShop = null;
    viewRlCloudphotos.setOnClickListener(null);
    viewRlCloudphotos = null;
    viewRlZiliao.setOnClickListener(null);
    viewRlZiliao = null;
  }
}
