/*
 * Connects an AboutActivity to its inflated layout using ButterKnife. The constructor finds each
 * required view by id and stores it in the activity's field. It attaches debounced click listeners
 * that forward to toMarket or to the shared onClick handler. It also keeps the clickable views
 * here so that unbind can later detach their listeners.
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

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which is how a repeated unbind is detected.
   */
  private AboutActivity target;

  /**
   * Kept only so unbind can remove the listener, since the activity's own field is cleared
   * separately.
   */
  private View tvNewVersionView;

  private View rlScoreView;

  private View rlIntroduceView;

  private View rlOpinionView;

  private View rlPrimacyView;

  public AboutActivity_ViewBinding(AboutActivity target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Looked up as a plain View first because the same object receives both the field cast and the
    // listener. The message names both, so a missing id reports each.
    View view1 = Utils.findRequiredView(view, R.id.tv_new_version, "field 'tv_new_version' and method 'toMarket'");
    target.tv_new_version = Utils.castView(view1, R.id.tv_new_version, "field 'tv_new_version'", TextView.class);
    this.tvNewVersionView = view1;
    // The debouncing listener ignores repeated clicks until it re-enables itself, so a quick
    // double tap runs toMarket once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMarket();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.rl_score, "field 'rlScore' and method 'onClick'");
    target.rlScore = Utils.castView(view2, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
    this.rlScoreView = view2;
    // All four rows share onClick and pass the clicked view, so the activity must tell them apart
    // by its id.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.rl_introduce, "field 'rlIntroduce' and method 'onClick'");
    target.rlIntroduce = Utils.castView(view3, R.id.rl_introduce, "field 'rlIntroduce'", RelativeLayout.class);
    this.rlIntroduceView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.rl_opinion, "field 'rlOpinion' and method 'onClick'");
    target.rlOpinion = Utils.castView(view4, R.id.rl_opinion, "field 'rlOpinion'", RelativeLayout.class);
    this.rlOpinionView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.rl_primacy, "field 'rl_primacy' and method 'onClick'");
    target.rl_primacy = Utils.castView(view5, R.id.rl_primacy, "field 'rl_primacy'", RelativeLayout.class);
    this.rlPrimacyView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Nulling target first makes a second unbind fail here with IllegalStateException instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvVersion = null;
    target.tv_new_version = null;
    target.rlScore = null;
    target.rlIntroduce = null;
    target.rlOpinion = null;
    target.rl_primacy = null;

    // Each listener is an anonymous class that captures target, so it is detached before the view
    // reference is dropped.
    this.tvNewVersionView.setOnClickListener(null);
    this.tvNewVersionView = null;
    this.rlScoreView.setOnClickListener(null);
    this.rlScoreView = null;
    this.rlIntroduceView.setOnClickListener(null);
    this.rlIntroduceView = null;
    this.rlOpinionView.setOnClickListener(null);
    this.rlOpinionView = null;
    this.rlPrimacyView.setOnClickListener(null);
    this.rlPrimacyView = null;
  }
}
