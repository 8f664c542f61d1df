/*
 * Looks up four views by id inside the given source view and stores them in the matching fields of
 * a GroupActivityDetailActivity, and unbind sets those fields back to null.
 * Utils.findRequiredViewAsType fails when an id is missing or has the wrong view type, and the
 * quoted field name appears in that error.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class GroupActivityDetailActivity_ViewBinding implements Unbinder {
  private GroupActivityDetailActivity target;

  public GroupActivityDetailActivity_ViewBinding(GroupActivityDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GroupActivityDetailActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here, so each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.tv_news = null;
    target.layoutContent = null;
  }
}
