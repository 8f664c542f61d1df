/*
 * Binds the single content field of TravelHistoryActivity from the source view and clears it again
 * on unbind, which may run only once. A missing view fails the lookup with the quoted field name
 * in the error.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class TravelHistoryActivity_ViewBinding implements Unbinder {
  private TravelHistoryActivity target;

  public TravelHistoryActivity_ViewBinding(TravelHistoryActivity target, View source) {
    this.target = target;

    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  public void unbind() {
    TravelHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
  }
}
