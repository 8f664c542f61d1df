/*
 * Binds TravelPlanActivity's six view fields to views found under a given root view and clears
 * those fields again on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class TravelPlanActivity_ViewBinding implements Unbinder {
  private TravelPlanActivity target;

  public TravelPlanActivity_ViewBinding(TravelPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is absent from source or the view
    // has another type, so all six views must exist in the layout.
    target.newsCycleview = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'newsCycleview'", RecyclerView.class);
    target.tvPassby = Utils.findRequiredViewAsType(source, R.id.tv_passby, "field 'tvPassby'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvFabuDate = Utils.findRequiredViewAsType(source, R.id.tv_fabu_date, "field 'tvFabuDate'", TextView.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", LinearLayout.class);
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", TextView.class);
  }

  @Override
  public void unbind() {
    TravelPlanActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsCycleview = null;
    target.tvPassby = null;
    target.tvStartDate = null;
    target.tvFabuDate = null;
    target.one = null;
    target.tvNews = null;
  }
}
