/*
 * Binds GroupActEditTextActivity's emoji menu, text field and back view from a root view. unbind()
 * clears them and throws if run twice. No click listeners are bound here.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.MyEmojisMenu;

public class GroupActEditTextActivity_ViewBinding implements Unbinder {
    private GroupActEditTextActivity target;

    public GroupActEditTextActivity_ViewBinding(GroupActEditTextActivity target, View view) {
        this.target = target;

        target.my_emoji = Utils.findRequiredViewAsType(view, R.id.my_emoji, "field 'my_emoji'", MyEmojisMenu.class);
        target.et_content = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'et_content'", EditText.class);
        // The field named iv_back is bound to the view with id tv_back, typed as TextView.
        target.iv_back = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'iv_back'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupActEditTextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.my_emoji = null;
        target.et_content = null;
        target.iv_back = null;
    }
}
