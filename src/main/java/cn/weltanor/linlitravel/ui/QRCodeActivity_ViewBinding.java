/*
 * Binds six views from a QRCodeActivity layout into that activity's fields when it is built, and
 * clears them again in unbind. Each lookup uses findRequiredViewAsType, which fails when the id is
 * absent or the view has another type; the quoted field name is used in that error message.
 * Binding happens once, in the constructor, and unbind may run only once after it.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class QRCodeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private QRCodeActivity target;

    public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
        this.target = target;
        target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    }

    @Override
    public void unbind() {
        QRCodeActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so that a second unbind call hits the null check and
            // throws instead of clearing twice.
            this.target = null;
            target.iv_qrcode = null;
            target.titleBar = null;
            target.ivAvatar = null;
            target.tvName = null;
            target.ivSex = null;
            target.tvAge = null;
        }
    }
}
