/*
 * Shows the bargain screen; it does nothing beyond inflating activity_my_bargain.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

public class MyBargainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bargain);
    }
}
