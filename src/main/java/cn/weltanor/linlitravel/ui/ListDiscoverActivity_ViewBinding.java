/*
 * ButterKnife binding for ListDiscoverActivity. The constructor looks up the title bar, recycler
 * view, message text and progress bar in source by id and assigns them to the activity's fields.
 * Utils.findRequiredViewAsType fails if one is absent or has the wrong type. unbind clears these
 * fields and the stored target.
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

public class ListDiscoverActivity_ViewBinding implements Unbinder{
    private ListDiscoverActivity target;

    public ListDiscoverActivity_ViewBinding(ListDiscoverActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_cycleview, "field 'mRecyclerView'", RecyclerView.class);
        target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ListDiscoverActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBar = null;
        target.mRecyclerView = null;
        target.tv_news = null;
        target.progressBar = null;
    }
}
