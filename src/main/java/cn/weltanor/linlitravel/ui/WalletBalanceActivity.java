/*
 * Shows the wallet balance screen by inflating activity_wallet_balance on creation; no other
 * behavior is defined here.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

public class WalletBalanceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balance);
    }
}
