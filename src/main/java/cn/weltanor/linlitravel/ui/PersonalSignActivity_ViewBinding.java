/*
 * Assigns a PersonalSignActivity's et_content from a layout and clears it again on unbind. The
 * lookup throws if the layout has no matching EditText, and a second unbind throws
 * IllegalStateException.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class PersonalSignActivity_ViewBinding implements Unbinder {
  private PersonalSignActivity target;

  public PersonalSignActivity_ViewBinding(PersonalSignActivity target, View source) {
    this.target = target;

    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  public void unbind() {
    PersonalSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
  }
}
