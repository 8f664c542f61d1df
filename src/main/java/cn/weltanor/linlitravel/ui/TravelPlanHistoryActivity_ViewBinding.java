/*
 * Binds TravelPlanHistoryActivity's list and progress bar fields to views under a given root view,
 * and clears both fields on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class TravelPlanHistoryActivity_ViewBinding implements Unbinder {
  private TravelPlanHistoryActivity target;

  public TravelPlanHistoryActivity_ViewBinding(TravelPlanHistoryActivity target, View source) {
    this.target = target;

    // Both lookups throw if the ID is missing from source or the view has another type.
    target.newsCycleview = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'newsCycleview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TravelPlanHistoryActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsCycleview = null;
    target.progressBar = null;
  }
}
