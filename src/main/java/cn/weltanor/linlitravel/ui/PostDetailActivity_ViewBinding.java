/*
 * Looks up the views PostDetailActivity uses under a root view and stores each one in the
 * activity's fields: text views, an image grid, a recycler view, a scroll view, a chat input menu,
 * a title bar and several layout containers. Three of them also get click handlers: iv_head_photo
 * calls toPersonDetail, tv_zan_count calls setTv_zan_count and tv_delete calls setTv_delete. The
 * constructor has to finish before the activity reads these fields. unbind reverses the work
 * exactly once by nulling every field and detaching those three listeners.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.AutoLoadMoreRecyclerView;
import cn.weltanor.linlitravel.widget.MyScrollView;
import cn.weltanor.linlitravel.widget.tabview.TagCloudView;

import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.ExpandTextView;

public class PostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to reject a second call.
   */
  private PostDetailActivity target;

  /**
   * The three clickable views are held here as well as in the activity, because unbind clears the
   * activity's fields before it removes the listeners.
   */
  private View ivHeadPhotoView;

  private View tvZanCountView;

  private View tvDeleteView;

  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an IllegalStateException naming the field when the id is absent or
    // the view is of another type. The layout must therefore provide all of these ids with
    // matching view types.
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_nopost = Utils.findRequiredViewAsType(source, R.id.tv_nopost, "field 'tv_nopost'", TextView.class);
    target.tv_post_content = Utils.findRequiredViewAsType(source, R.id.tv_post_content, "field 'tv_post_content'", ExpandTextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    // Clicks on iv_head_photo go to toPersonDetail through a debouncing listener. That listener
    // drops a repeat click that arrives before the previous one has been handled.
    view = Utils.findRequiredView(source, R.id.iv_head_photo, "field 'iv_head_photo' and method 'toPersonDetail'");
    target.iv_head_photo = Utils.castView(view, R.id.iv_head_photo, "field 'iv_head_photo'", ImageView.class);
    ivHeadPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPersonDetail();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.myGrid, "field 'gridView'", GridView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", AutoLoadMoreRecyclerView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.tv_read_count = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tv_read_count'", TextView.class);
    target.tv_share_count = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tv_share_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_zan_count, "field 'tv_zan_count' and method 'setTv_zan_count'");
    target.tv_zan_count = Utils.castView(view, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
    tvZanCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTv_zan_count();
      }
    });
    target.inputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'inputMenu'", EaseChatInputMenu.class);
    target.sv_my = Utils.findRequiredViewAsType(source, R.id.sv_my, "field 'sv_my'", MyScrollView.class);
    // Views that also get a handler are looked up first as a plain View and then cast, so one
    // lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'setTv_delete'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTv_delete();
      }
    });
    target.tag_zan_user = Utils.findRequiredViewAsType(source, R.id.tag_zan_user, "field 'tag_zan_user'", TagCloudView.class);
    target.ll_zan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.tv_zan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.action_bar_title = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'action_bar_title'", EaseTitleBar.class);
    // videoView is checked against ImageView, so the layout's videoView id must be an ImageView or
    // a subclass of it.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", ImageView.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nickname = null;
    target.tv_time = null;
    target.tv_nopost = null;
    target.tv_post_content = null;
    target.tv_address = null;
    target.iv_head_photo = null;
    target.gridView = null;
    target.mRecyclerView = null;
    target.ll_address = null;
    target.tv_comment_count = null;
    target.tv_read_count = null;
    target.tv_share_count = null;
    target.tv_zan_count = null;
    target.inputMenu = null;
    target.sv_my = null;
    target.tv_delete = null;
    target.tag_zan_user = null;
    target.ll_zan = null;
    target.tv_zan = null;
    target.iv_zan = null;
    target.action_bar_title = null;
    target.videoView = null;
    target.rl_all = null;
    target.rl_video = null;

    // The listeners are removed after the fields are nulled, which only works because the views
    // were saved separately. Clearing these references lets the activity be collected.
    ivHeadPhotoView.setOnClickListener(null);
    ivHeadPhotoView = null;
    tvZanCountView.setOnClickListener(null);
    tvZanCountView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
