/*
 * Finds the four annotated views of RoadLinesHistoryActivity in the source view and stores them on
 * the activity. unbind clears them, and a second call throws IllegalStateException. No listeners
 * are wired here, because the list callbacks are set in the activity itself.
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

public class RoadLinesHistoryActivity_ViewBinding implements Unbinder {
  private RoadLinesHistoryActivity target;

  /**
   * Each lookup is required, so the layout must contain all four ids with matching view types.
   */
  public RoadLinesHistoryActivity_ViewBinding(RoadLinesHistoryActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RoadLinesHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.tv_news = null;
    target.progressBar = null;
  }
}
