package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseTitleBar;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (EaseTitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail'");
        target.rlDetail = (RelativeLayout) finder.castView(view, R.id.rl_detail, "field 'rlDetail'");
        view = finder.findRequiredView(source, R.id.rl_chongzhi, "field 'rlChongzhi'");
        target.rlChongzhi = (RelativeLayout) finder.castView(view, R.id.rl_chongzhi, "field 'rlChongzhi'");
        view = finder.findRequiredView(source, R.id.rl_tixian, "field 'rlTixian'");
        target.rlTixian = (RelativeLayout) finder.castView(view, R.id.rl_tixian, "field 'rlTixian'");
    }

    /**
     * Clears every bound field so the views are no longer held. The fields read as null after
     * this.
     */
    @Override public void unbind(T target) {
        target.titleBar = null;
        target.tvMoney = null;
        target.rlDetail = null;
        target.rlChongzhi = null;
        target.rlTixian = null;
    }
}
