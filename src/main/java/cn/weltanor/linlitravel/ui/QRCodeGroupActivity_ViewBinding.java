/*
 * Binds the QR image, title bar and name text of a QRCodeGroupActivity layout into its fields on
 * construction and nulls them in unbind. Each lookup fails with the quoted field name when the id
 * is missing or the view type differs. A second unbind throws, because target is cleared first.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class QRCodeGroupActivity_ViewBinding implements Unbinder {
    private QRCodeGroupActivity target;

    public QRCodeGroupActivity_ViewBinding(QRCodeGroupActivity target, View source) {
        this.target = target;
        target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        QRCodeGroupActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.iv_qrcode = null;
            target.titleBar = null;
            target.tvName = null;
        }
    }
}
