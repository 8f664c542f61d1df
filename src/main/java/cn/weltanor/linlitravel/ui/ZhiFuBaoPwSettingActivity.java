/*
 * Password settings screen with two rows. One opens CheckOriginalPayPasswordActivity, the other
 * opens PhoneCheckActivity, and either choice closes this screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

/**
 * 密码设置
 */
@ScreenConfig(contentViewId = R.layout.activity_zhi_fu_bao_pw_setting)
public class ZhiFuBaoPwSettingActivity extends BaseActivity {


    @BindView(R.id.rl_zhifubao_setting)
    RelativeLayout rl_zhifubao_setting;
    @BindView(R.id.rl_zhifubao_forget)
    RelativeLayout rl_zhifubao_forget;

    /**
     * Both rows share this handler and are told apart by view id. finish() after each start
     * removes this screen from the back stack, so back does not return here.
     */
    @OnClick({R.id.rl_zhifubao_setting, R.id.rl_zhifubao_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_zhifubao_setting:
                Intent intent = new Intent(this, CheckOriginalPayPasswordActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_zhifubao_forget:
                Intent intent4 = new Intent(this, PhoneCheckActivity.class);
                startActivity(intent4);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_bao_pw_setting);
        // Binding here attaches the click handlers to the two rows.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
    }

}
