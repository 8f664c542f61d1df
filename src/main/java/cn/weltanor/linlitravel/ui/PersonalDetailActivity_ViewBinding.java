/*
 * Connects a PersonalDetailActivity's view fields to the views in a layout and routes clicks on
 * eight of them to the activity's handler methods. The constructor looks up each view by id and
 * assigns it to the activity. It also keeps the eight clickable views in private fields. unbind
 * uses those fields to clear the click listeners and sets every assigned activity field back to
 * null. One binding object serves one target and can be unbound only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class PersonalDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as a sign that it has already
   * been called.
   */
  private PersonalDetailActivity target;

  /**
   * Held only so unbind can remove the click listener. The seven view fields below exist for the
   * same reason.
   */
  private View btChatView;

  private View btVideoChatView;

  private View rlPhotosView;

  private View rlChexingView;

  private View rlTravelPlanView;

  private View rlYouliView;

  private View rlGexingView;

  private View llConcernView;

  /**
   * Every lookup is required. Utils throws IllegalStateException naming the quoted field and
   * method when source lacks the id or the view has the wrong type. A layout that drops one of
   * these ids therefore fails here, at bind time.
   */
  public PersonalDetailActivity_ViewBinding(final PersonalDetailActivity target, View source) {
    this.target = target;

    // A reused holder. Each clickable view is fetched untyped, cast for its field, saved for
    // unbind and given its listener, and then the variable moves on to the next view.
    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_chat, "field 'bt_chat' and method 'setBt_chat'");
    target.bt_chat = Utils.castView(view, R.id.bt_chat, "field 'bt_chat'", Button.class);
    btChatView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the view has run,
    // so a quick double tap calls setBt_chat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBt_chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_video_chat, "field 'bt_video_chat' and method 'setBt_video_chat'");
    target.bt_video_chat = Utils.castView(view, R.id.bt_video_chat, "field 'bt_video_chat'", Button.class);
    btVideoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBt_video_chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photos, "field 'rl_photos' and method 'setRl_photos'");
    target.rl_photos = Utils.castView(view, R.id.rl_photos, "field 'rl_photos'", RelativeLayout.class);
    rlPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRl_photos();
      }
    });
    // Display-only views are found and type-checked in one call, with no listener and no saved
    // reference.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_region = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tv_region'", TextView.class);
    target.tv_chexi_chexing = Utils.findRequiredViewAsType(source, R.id.tv_chexi_chexing, "field 'tv_chexi_chexing'", TextView.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    target.tv_travel_plan = Utils.findRequiredViewAsType(source, R.id.tv_travel_plan, "field 'tv_travel_plan'", TextView.class);
    target.tv_youli = Utils.findRequiredViewAsType(source, R.id.tv_youli, "field 'tv_youli'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_chexing, "field 'rl_chexing' and method 'setRl_chexing'");
    target.rl_chexing = Utils.castView(view, R.id.rl_chexing, "field 'rl_chexing'", RelativeLayout.class);
    rlChexingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRl_chexing();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_travel_plan, "field 'rl_travel_plan' and method 'setRl_travel_plan'");
    target.rl_travel_plan = Utils.castView(view, R.id.rl_travel_plan, "field 'rl_travel_plan'", RelativeLayout.class);
    rlTravelPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRl_travel_plan();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_youli, "field 'rl_youli' and method 'setRl_youli'");
    target.rl_youli = Utils.castView(view, R.id.rl_youli, "field 'rl_youli'", RelativeLayout.class);
    rlYouliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRl_youli();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gexing, "field 'rl_gexing' and method 'setRl_gexing'");
    target.rl_gexing = Utils.castView(view, R.id.rl_gexing, "field 'rl_gexing'", RelativeLayout.class);
    rlGexingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRl_gexing();
      }
    });
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
    target.iv_4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv_4'", ImageView.class);
    target.iv_concern = Utils.findRequiredViewAsType(source, R.id.iv_concern, "field 'iv_concern'", ImageView.class);
    target.tv_concern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tv_concern'", TextView.class);
    // This row is a LinearLayout, unlike the RelativeLayout rows above, so castView checks it
    // against LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_concern, "field 'll_concern' and method 'setLl_concern'");
    target.ll_concern = Utils.castView(view, R.id.ll_concern, "field 'll_concern'", LinearLayout.class);
    llConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLl_concern();
      }
    });
    target.tv_zan_count = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
    target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    target.tv_car_age = Utils.findRequiredViewAsType(source, R.id.tv_car_age, "field 'tv_car_age'", TextView.class);
  }

  /**
   * A second call throws because target is set to null before anything else is cleared.
   */
  @Override
  public void unbind() {
    PersonalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 28 fields the constructor set, so the activity no longer holds references to the
    // layout's views.
    target.title_bar = null;
    target.iv_sex = null;
    target.bt_chat = null;
    target.bt_video_chat = null;
    target.rl_photos = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_age = null;
    target.tv_region = null;
    target.tv_chexi_chexing = null;
    target.tv_renzheng = null;
    target.tv_travel_plan = null;
    target.tv_youli = null;
    target.rl_chexing = null;
    target.rl_travel_plan = null;
    target.rl_youli = null;
    target.rl_gexing = null;
    target.tv_sign = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.iv_4 = null;
    target.iv_concern = null;
    target.tv_concern = null;
    target.ll_concern = null;
    target.tv_zan_count = null;
    target.tv_fans_count = null;
    target.tv_car_age = null;

    // Listeners are removed through the saved views rather than the target fields just nulled, so
    // the views stop calling into the activity.
    btChatView.setOnClickListener(null);
    btChatView = null;
    btVideoChatView.setOnClickListener(null);
    btVideoChatView = null;
    rlPhotosView.setOnClickListener(null);
    rlPhotosView = null;
    rlChexingView.setOnClickListener(null);
    rlChexingView = null;
    rlTravelPlanView.setOnClickListener(null);
    rlTravelPlanView = null;
    rlYouliView.setOnClickListener(null);
    rlYouliView = null;
    rlGexingView.setOnClickListener(null);
    rlGexingView = null;
    llConcernView.setOnClickListener(null);
    llConcernView = null;
  }
}
