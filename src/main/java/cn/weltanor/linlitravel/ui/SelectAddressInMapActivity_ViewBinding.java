/*
 * Binds the four views that SelectAddressInMapActivity declares with @BindView, and clears them
 * again. The constructor finds each view by id in source and casts it to the field's type; a
 * missing view makes the lookup fail. unbind nulls the same fields.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class SelectAddressInMapActivity_ViewBinding implements Unbinder {
  private SelectAddressInMapActivity target;

  public SelectAddressInMapActivity_ViewBinding(SelectAddressInMapActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'progressBar'", ProgressBar.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectAddressInMapActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_news = null;
    target.progressBar = null;
    target.et_search = null;
  }
}
