/*
 * Assigns BackupDownloadListActivity's title bar, recycler view and empty-state text view by id on
 * bind, throwing if any is missing or of the wrong type, and sets them back to null on unbind. It
 * binds no click handlers, so unbind only has fields to clear.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class BackupDownloadListActivity_ViewBinding implements Unbinder {
  private BackupDownloadListActivity target;

  public BackupDownloadListActivity_ViewBinding(BackupDownloadListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupDownloadListActivity target = this.target;
    // Clearing target makes the binding single-use; a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.tv_news = null;
  }
}
