/*
 * Binds CollectDetailActivity's annotated view fields: it looks up each view by id in the given
 * root and stores it in the matching field of the target, and unbind clears them again.
 * ButterKnife.bind finds this class by its name pattern and creates it during onCreate.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.MySeekBar;

import com.easemob.easeui.widget.EaseTitleBar;

public class CollectDetailActivity_ViewBinding implements Unbinder {
  private CollectDetailActivity target;

  /**
   * findRequiredView throws if the id is not found in the view, and the quoted field name appears
   * in that error. findRequiredViewAsType also checks that the view can be cast to the given
   * class.
   */
  public CollectDetailActivity_ViewBinding(CollectDetailActivity target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.popupwindow = Utils.findRequiredView(view, R.id.popupwindow, "field 'popupwindow'");
    target.iv_head = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_content = Utils.findRequiredViewAsType(view, R.id.iv_content, "field 'iv_content'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(view, R.id.videoView, "field 'videoView'", VideoView.class);
    target.rl_1 = Utils.findRequiredViewAsType(view, R.id.rl_1, "field 'rl_1'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(view, R.id.seekbar, "field 'seekbar'", MySeekBar.class);
  }

  @Override
  public void unbind() {
    CollectDetailActivity target = this.target;
    // Unbinding works only once: target is nulled at the end, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.popupwindow = null;
    target.iv_head = null;
    target.iv_content = null;
    target.iv_play = null;
    target.videoView = null;
    target.rl_1 = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;
    target.seekbar = null;

    this.target = null;
  }
}
