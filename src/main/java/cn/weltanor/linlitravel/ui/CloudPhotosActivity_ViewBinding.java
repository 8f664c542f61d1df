/*
 * Sets each view field of a CloudPhotosActivity from a view found by id under the given root, and
 * sets those fields back to null on unbind. The constructor fills every field at once.
 * findRequiredViewAsType raises an error if an id is not found under source or the view has
 * another type, so a layout without all sixteen ids fails at bind time. unbind can run only once,
 * because it clears target before any field is reset.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class CloudPhotosActivity_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind. A null value means the bindings are already cleared,
   * and unbind checks for that.
   */
  private CloudPhotosActivity target;

  public CloudPhotosActivity_ViewBinding(CloudPhotosActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing, so it should
    // match the field being filled.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", EaseTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.rl_allseleted = Utils.findRequiredViewAsType(source, R.id.rl_allseleted, "field 'rl_allseleted'", RelativeLayout.class);
    target.iv_allseleted = Utils.findRequiredViewAsType(source, R.id.iv_allseleted, "field 'iv_allseleted'", ImageView.class);
    target.tv_allseleted = Utils.findRequiredViewAsType(source, R.id.tv_allseleted, "field 'tv_allseleted'", TextView.class);
    target.tv_singecheck = Utils.findRequiredViewAsType(source, R.id.tv_singecheck, "field 'tv_singecheck'", TextView.class);
    target.tv_nodata_setting = Utils.findRequiredViewAsType(source, R.id.tv_nodata_setting, "field 'tv_nodata_setting'", TextView.class);
    target.tv_nodata_backupbyhang = Utils.findRequiredViewAsType(source, R.id.tv_nodata_backupbyhang, "field 'tv_nodata_backupbyhang'", TextView.class);
    target.tv_backupsbyhand = Utils.findRequiredViewAsType(source, R.id.tv_backupsbyhand, "field 'tv_backupsbyhand'", TextView.class);
    target.ll_menuitem = Utils.findRequiredViewAsType(source, R.id.ll_menuitem, "field 'll_menuitem'", LinearLayout.class);
    target.ll_download = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'll_download'", LinearLayout.class);
    // Here the field name differs from the id: swipeLayout is filled from R.id.swipe_layout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    target.lll_nodata = Utils.findRequiredViewAsType(source, R.id.lll_nodata, "field 'lll_nodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The activity is read into a local and this.target is cleared before the fields are reset, so
    // a second call stops at the null check and throws.
    CloudPhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting each field drops the activity's references to the bound views, so none of these
    // fields may be used after unbind.
    target.title_bar = null;
    target.recyclerView = null;
    target.rl_check = null;
    target.rl_allseleted = null;
    target.iv_allseleted = null;
    target.tv_allseleted = null;
    target.tv_singecheck = null;
    target.tv_nodata_setting = null;
    target.tv_nodata_backupbyhang = null;
    target.tv_backupsbyhand = null;
    target.ll_menuitem = null;
    target.ll_download = null;
    target.swipeLayout = null;
    target.ll_collect = null;
    target.ll_delete = null;
    target.lll_nodata = null;
  }
}
