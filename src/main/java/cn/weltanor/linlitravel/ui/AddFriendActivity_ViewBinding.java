/*
 * Connects AddFriendActivity's three clickable views to its click methods and fills its one bound
 * field, following ButterKnife's Unbinder contract. The constructor keeps each clicked view so
 * unbind can remove its listener later. unbind must run at most once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View saoyisaoView;
  private View contactView;
  private View phoneView;

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // rl_saoyisao is looked up once and serves as both the bound field and a click source. For
    // that reason the error description names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_saoyisao, "field 'rl_saoyisao' and method 'toSaoyisao'");
    target.rl_saoyisao = Utils.castView(view, R.id.rl_saoyisao, "field 'rl_saoyisao'", RelativeLayout.class);
    saoyisaoView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's handling has
    // been reset, so a quick double tap opens only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSaoyisao();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'torContact'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.torContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'll_phone'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_phone();
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // null-pointer error on the stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_saoyisao = null;

    // Removing each listener stops the anonymous listeners, which hold the activity, from firing
    // or keeping it reachable through the views.
    saoyisaoView.setOnClickListener(null);
    saoyisaoView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
