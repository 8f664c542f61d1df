/*
 * Binds the four view fields of ZanUserListActivity from a root view and nulls them again on
 * unbind.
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

public class ZanUserListActivity_ViewBinding implements Unbinder {
  private ZanUserListActivity target;

  public ZanUserListActivity_ViewBinding(ZanUserListActivity target, View source) {
    this.target = target;
    // Each lookup is required, so ButterKnife throws if an id is missing from source or the view
    // has another type.
    target.titleBar = Utils.findRequiredViewAsType(source,R.id.title_bar,"field 'titleBar'",EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.news_cycleview,"field 'mRecyclerView'",RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source,R.id.tv_news,"field 'tv_news'",TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source,R.id.pb_load_local,"field 'progressBar'",ProgressBar.class);
  }

  @Override
  public void unbind() {
    ZanUserListActivity target = this.target;
    // Target is cleared before the fields, so a second unbind throws rather than repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  target.titleBar = null;
  target.mRecyclerView = null;
  target.tv_news = null;
  target.progressBar = null;

  }
}
