/*
 * Looks up five views by id inside the given source view and assigns them to the
 * ButterKnife-annotated fields of a GroupActivityListActivity, and unbind sets them back to null.
 * Utils.findRequiredViewAsType fails when an id is missing or its view has the wrong type, and the
 * quoted field name appears in that error.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class GroupActivityListActivity_ViewBinding implements Unbinder {
  private GroupActivityListActivity target;

  public GroupActivityListActivity_ViewBinding(GroupActivityListActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
    // The activity's init later looks up this same id again and overwrites the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.bt_create = Utils.findRequiredViewAsType(source, R.id.bt_create, "field 'bt_create'", Button.class);
  }

  @Override
  public void unbind() {
    GroupActivityListActivity target = this.target;
    // Once target has been cleared, a second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_news = null;
    target.bt_create = null;
  }
}
