/*
 * Looks up the activity's two views by id, stores them in its fields, and clears those fields
 * again on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class RecommendToGroupsActivity_ViewBinding implements Unbinder {
  private RecommendToGroupsActivity target;

  public RecommendToGroupsActivity_ViewBinding(RecommendToGroupsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class.
    target.rv_friends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rv_friends'", RecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
  }

  @Override
  public void unbind() {
    RecommendToGroupsActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_friends = null;
    target.title_bar = null;
  }
}
