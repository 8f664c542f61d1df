/*
 * Binds MoneyCostDetailActivity's list and text views by id from a root view, and clears them
 * again on unbind.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class MoneyCostDetailActivity_ViewBinding implements Unbinder {
  private MoneyCostDetailActivity target;

  public MoneyCostDetailActivity_ViewBinding(MoneyCostDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'recycleview'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
  }

  @Override
  public void unbind() {
    MoneyCostDetailActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.tv_news = null;
  }
}
