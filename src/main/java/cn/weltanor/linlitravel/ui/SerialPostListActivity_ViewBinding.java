/*
 * Attaches the recycler view and title bar of SerialPostListActivity by their layout ids, failing
 * when either is absent. unbind nulls both fields and the held target, so it may run only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SerialPostListActivity_ViewBinding implements Unbinder {
  private SerialPostListActivity target;

  public SerialPostListActivity_ViewBinding(SerialPostListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
  }

  @Override
  public void unbind() {
    SerialPostListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.recyclerView = null;
    target.title_bar = null;
  }
}
