/*
 * Binds the detail activity's pager field to the PhotoView with id gallery01. Binding fails if
 * that view is missing or of another type. unbind resets the field and may be called only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.fabu.zoom.PhotoView;

public class CloudphotosPhotoDetailActivity_ViewBinding implements Unbinder {
  private CloudphotosPhotoDetailActivity target;

  public CloudphotosPhotoDetailActivity_ViewBinding(CloudphotosPhotoDetailActivity target,
      View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.gallery01, "field 'pager'", PhotoView.class);
  }

  @Override
  public void unbind() {
    CloudphotosPhotoDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
