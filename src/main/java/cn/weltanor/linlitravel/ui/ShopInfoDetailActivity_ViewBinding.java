/*
 * Finds the title bar, the recycler list and the news text view in the root view and assigns them
 * to the activity's fields. ButterKnife's required lookups throw when an id is absent or of the
 * wrong type. unbind clears all three fields and the stored target.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class ShopInfoDetailActivity_ViewBinding implements Unbinder {
  private ShopInfoDetailActivity target;

  public ShopInfoDetailActivity_ViewBinding(ShopInfoDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopInfoDetailActivity target = this.target;
    // A second unbind throws, because the target reference was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.tv_news = null;
  }
}
