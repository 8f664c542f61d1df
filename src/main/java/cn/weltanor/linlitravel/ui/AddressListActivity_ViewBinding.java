/*
 * Fills AddressListActivity's four view fields from the inflated layout and clears them in unbind,
 * following ButterKnife's Unbinder contract without click handlers.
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

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  /**
   * Each lookup throws IllegalStateException naming the field if its id is absent or the view has
   * another class, so all four ids must exist under the source view.
   */
  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'progressBar'", ProgressBar.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw; nulling the fields then releases the
    // views.
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_news = null;
    target.progressBar = null;
    target.title_bar = null;
  }
}
