/*
 * Shows a finished withdrawal: onCreate binds the views and fills them from the "money" and
 * "account" intent extras, and the single button closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.widget.FButton;

/**
 * 提现完成页面
 */
@ScreenConfig(contentViewId = R.layout.activity_wallet_cash_finish)
public class WalletCashFinish extends BaseActivity {
    @BindView(R.id.tv_zhifubao_account)
    TextView tv_zhifubao_account;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.btn_finish)
    FButton btn_finish;

    @OnClick({R.id.btn_finish})
    public void onClick(View view) {
        // Only btn_finish is routed here, by WalletCashFinish_ViewBinding.
        switch (view.getId()) {
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cash_finish);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        // A missing extra yields null, which the concatenation below shows as "¥null" and which
        // setText shows as empty on the account label.
        String money = intent.getStringExtra("money");
        String account = intent.getStringExtra("account");
        tv_money.setText("¥"+money);
        tv_zhifubao_account.setText(account);
    }
}
