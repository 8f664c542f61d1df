/*
 * Binds the four view fields of YaoYiYaoListDiscoverActivity from a root view and sets them back
 * to null on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class YaoYiYaoListDiscoverActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it.
   */
  private YaoYiYaoListDiscoverActivity target;

  public YaoYiYaoListDiscoverActivity_ViewBinding(YaoYiYaoListDiscoverActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent from source or the view has
    // a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    YaoYiYaoListDiscoverActivity target = this.target;
    // Because target is cleared before the fields, a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.tv_news = null;
    target.progressBar = null;
  }
}
