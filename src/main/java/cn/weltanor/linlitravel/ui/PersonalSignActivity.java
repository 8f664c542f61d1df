/*
 * Shows an editable signature text, filled in from the "sign" string extra of the launching
 * intent.
 */
package cn.weltanor.linlitravel.ui;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

@ScreenConfig(contentViewId = R.layout.activity_personal_sign)
public class PersonalSignActivity extends BaseActivity {
	@BindView(R.id.et_content)
	EditText et_content;
	@Override
	protected void initView() {
		// Binds et_content before it is used. An absent or empty "sign" extra leaves the field
		// with whatever the layout gives it.
		ButterKnife.bind(this);
		String sign = getIntent().getStringExtra("sign");
			if (!TextUtils.isEmpty (sign)){
				et_content.setText (sign);
			}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
