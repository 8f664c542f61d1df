/*
 * Copies the four views that MyCollectListActivity needs from a source view into its fields by
 * resource id, and sets those fields back to null on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class MyCollectListActivity_ViewBinding implements Unbinder {
  private MyCollectListActivity target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view has another type, so
   * the layout must contain all four views.
   */
  public MyCollectListActivity_ViewBinding(MyCollectListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCollectListActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.tv_news = null;
  }
}
