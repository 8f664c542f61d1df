package cn.weltanor.linlitravel.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;

/**
 * Binds the annotated views of GetCodeSaveAuthInfoActivity and wires its two click handlers.
 */
public class GetCodeSaveAuthInfoActivity$$ViewBinder<T extends cn.weltanor.linlitravel.ui.GetCodeSaveAuthInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted field name if the id is absent from the inflated
        // layout.
        target.et_code = finder.castView((View) finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
        target.tv_real_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_real_name, "field 'tv_real_name'"), R.id.tv_real_name, "field 'tv_real_name'");
        target.tv_idcard = finder.castView((View) finder.findRequiredView(source, R.id.tv_idcard, "field 'tv_idcard'"), R.id.tv_idcard, "field 'tv_idcard'");
        target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.tv_geCode = finder.castView((View) finder.findRequiredView(source, R.id.tv_geCode, "field 'tv_geCode'"), R.id.tv_geCode, "field 'tv_geCode'");
        target.tv_phone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");

        View view = (View) finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'Ok'");
        target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'");
        // The debouncing listener drops rapid repeated taps, so Ok is not run twice from a double
        // tap.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Ok();
            }
        });

        // The layout and the click method share the name ll_geCode.
        View view1 = (View) finder.findRequiredView(source, R.id.ll_geCode, "field 'll_geCode' and method 'll_geCode'");
        target.ll_geCode = finder.castView(view1, R.id.ll_geCode, "field 'll_geCode'");
        view1.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.ll_geCode();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.et_code = null;
        target.tv_real_name = null;
        target.tv_idcard = null;
        target.tv_time = null;
        target.tv_geCode = null;
        target.tv_phone = null;
        target.bt_ok = null;
        target.ll_geCode = null;
    }
}
