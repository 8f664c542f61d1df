/*
 * Shows the shop authentication menu. initView binds the views through ButterKnife, and two rows
 * open ShopCateringActivity and WiFiSettingActivity. The layout comes from the ScreenConfig
 * annotation, and both click handlers depend on the binding made in initView.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

@ScreenConfig(contentViewId = R.layout.activity_shop_auth)
public class ShopAuthActivity extends BaseActivity{
    @BindView(R.id.rl_type_name)
    RelativeLayout rl_type_name;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }
    @OnClick(R.id.rl_type_name)
    public void toCompleteInfo(){
        startActivity(new Intent(this,ShopCateringActivity.class));
    }
    @OnClick(R.id.rl_wifi)
    public void toWifiSetting(){
        startActivity(new Intent(this,WiFiSettingActivity.class));
    }
}
