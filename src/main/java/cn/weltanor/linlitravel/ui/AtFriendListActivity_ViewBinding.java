/*
 * Connects AtFriendListActivity's view fields and back-button handler to the inflated layout, and
 * reverses that in unbind. The constructor looks up each view by id, throwing if it is missing or
 * of the wrong type, and keeps the back view so unbind can detach its listener. unbind works once:
 * a second call throws IllegalStateException.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class AtFriendListActivity_ViewBinding implements Unbinder {
  private AtFriendListActivity target;

  private View clickView;

  public AtFriendListActivity_ViewBinding(final AtFriendListActivity target, View source) {
    this.target = target;

    target.rv_friends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rv_friends'", RecyclerView.class);
    // One lookup serves both the iv_back field and the closeMethod click, so the description names
    // both for the error message.
    View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'closeMethod'");
    target.iv_back = Utils.castView(backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
    clickView = backView;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls closeMethod once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMethod();
      }
    });
  }

  @Override
  public void unbind() {
    AtFriendListActivity target = this.target;
    // Clearing target marks the binding as spent; any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_friends = null;
    target.iv_back = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
