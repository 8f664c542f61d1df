/*
 * Shows the wallet screen and sends taps on its three rows to separate screens. ButterKnife binds
 * the annotated fields in onCreate. The activity then registers itself as the click listener for
 * each row, and onClick picks the target screen from the tapped view's id.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.widget.EaseTitleBar;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @BindView(R.id.rl_chongzhi)
    RelativeLayout rlChongzhi;
    @BindView(R.id.rl_tixian)
    RelativeLayout rlTixian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must follow setContentView, since binding looks up views in the layout just set; the
        // listener calls below need the bound fields.
        ButterKnife.bind(this);
        rlDetail.setOnClickListener(this);
        rlChongzhi.setOnClickListener(this);
        rlTixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; an id not listed here does nothing.
        switch (v.getId()){
            case R.id.rl_detail:
               startActivity(new Intent(this, MyBargainActivity.class));
                break;
            case R.id.rl_chongzhi:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.rl_tixian:
                startActivity(new Intent(this,GetCashActivity.class));
                default:
                    break;
        }
    }
}
