/*
 * Connects BackupUploadListActivity's title bar, list and empty-hint fields to views looked up by
 * id in the given root. Each lookup fails when its view is absent or of another type, and unbind
 * clears the fields.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class BackupUploadListActivity_ViewBinding implements Unbinder {
  private BackupUploadListActivity target;

  public BackupUploadListActivity_ViewBinding(BackupUploadListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupUploadListActivity target = this.target;
    // Unbind works once: the target is dropped before the fields are nulled, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.tv_news = null;
  }
}
