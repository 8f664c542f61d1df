/*
 * Connects GetCodeDeleteCardActivity's annotated fields to views in a given root view, and routes
 * clicks on the confirm button and the get-code area to Ok() and ll_geCode(). unbind() reverses
 * all of it and may be run only once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltanor.linlitravel.R;

public class GetCodeDeleteCardActivity_ViewBinding implements Unbinder {
    private GetCodeDeleteCardActivity target;

    /**
     * The two clickable views are kept so unbind() can remove their listeners after the fields are
     * cleared.
     */
    private View okView;
    private View codeView;

    public GetCodeDeleteCardActivity_ViewBinding(final GetCodeDeleteCardActivity target, View view) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type, so layout mismatches surface at bind time.
        target.et_code = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'et_code'", EditText.class);
        target.tv_ali_account = Utils.findRequiredViewAsType(view, R.id.tv_ali_account, "field 'tv_ali_account'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_geCode = Utils.findRequiredViewAsType(view, R.id.tv_geCode, "field 'tv_geCode'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.bt_ok, "field 'bt_ok' and method 'Ok'");
        target.bt_ok = Utils.castView(view2, R.id.bt_ok, "field 'bt_ok'", Button.class);
        okView = view2;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not send two delete requests.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Ok();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.ll_geCode, "field 'll_geCode' and method 'll_geCode'");
        target.ll_geCode = Utils.castView(view3, R.id.ll_geCode, "field 'll_geCode'", LinearLayout.class);
        codeView=view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_geCode();
            }
        });

    }

    @Override
    public void unbind() {
        GetCodeDeleteCardActivity target = this.target;
        // A second unbind() finds target null and throws, rather than clearing views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_code = null;
        target.tv_ali_account = null;
        target.tv_time = null;
        target.tv_geCode = null;
        target.tv_phone = null;
        target.bt_ok = null;
        target.ll_geCode = null;
        okView.setOnClickListener(null);
        okView = null;
        codeView.setOnClickListener(null);
        codeView = null;
    }
}
