/*
 * Shows the coupon screen by inflating its layout, with no data loading or listeners of its own.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

public class MyCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
    }
}
