/*
 * Displays the activity_get_cash_standard layout on top of BaseActivity's setup, with no behaviour
 * of its own.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

/**
 * 提现规则
 */
public class GetCashStandardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash_standard);
    }
}
