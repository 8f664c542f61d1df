/*
 * Shows the layout named in ScreenConfig and binds its views in initView. It adds no other
 * behavior, and onDestroy only defers to the base class.
 */
package cn.weltanor.linlitravel.ui;

import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

@ScreenConfig(contentViewId = R.layout.activity_profile_setting)
public class ProfileSettingActivity extends BaseActivity {


    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
