/*
 * Shows the details of one money transfer, read entirely from the launching Intent: amount, note,
 * timestamp and whether the viewer is the receiver. The values are copied into four TextViews once
 * in onCreate, and the back view closes the screen.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.TimeUtil;
import com.easemob.easeui.utils.gallerypick.activity.BaseActivity;

public class TransferMoneyDetailActivity extends BaseActivity {
    public static final String KEY_IS_RECEIVER = "KEY_IS_RECEIVER";
    private String money;
    private String detail;
    private long time;
    private boolean isReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_money_detail);
        // The time extra arrives as a string and is parsed only when it is non-empty. Otherwise
        // time keeps its default of 0 and that value is formatted. Non-numeric text makes
        // Long.parseLong throw.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("message_attr_transfer_money_time"))) {
            time = Long.parseLong(getIntent().getStringExtra("message_attr_transfer_money_time"));
        }
        money = getIntent().getStringExtra("message_attr_transfer_money_cash");
        detail = getIntent().getStringExtra("message_attr_transfer_money_detail");
        // A missing extra defaults to false, which selects the sender wording below.
        isReceiver = getIntent().getBooleanExtra(KEY_IS_RECEIVER, false);
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        TextView tvDetail = (TextView) findViewById(R.id.tv_detail);
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        TextView tvState = (TextView) findViewById(R.id.tv_state);
        // A missing or empty note is shown as "无" rather than leaving the field blank.
        if (TextUtils.isEmpty(detail)) {
            detail = "无";
        }
        tvMoney.setText(money);
        tvDetail.setText(detail);
        // For example, true gives "已入账" and false gives "已入对方钱包".
        tvState.setText(isReceiver ? "已入账" : "已入对方钱包");
        tvTime.setText(TimeUtil.TimestampToStr(time));
        // Finishes the activity directly instead of going through any other navigation.
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
