package cn.weltanor.linlitravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import b.i.a.b.g.a_2;
import b.i.a.b.g.b_2;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.model.CheckableFlag;
import cn.weltanor.linlitravel.model.FocusableFlag;

import com.easemob.easeui.widget.EaseTitleBar;

public class WXPayEntryActivity extends Activity implements b_2{

	TextView statusText;
	private a_2 payApi;
	private EaseTitleBar titleBar;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
		statusText= (TextView) findViewById(R.id.text);
		titleBar= (EaseTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		payApi = b.i.a.b.g.c_2.a(this, "YOUR_WECHAT_APP_ID");
		// The incoming intent is handed to payApi, which reports back through the two a(...)
		// callbacks below.
		payApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the stored one, so a repeated launch is dispatched and
		// getIntent() returns the latest.
		setIntent(intent);
		payApi.a(intent, this);
	}

	@Override
	public void a(b.i.a.b.d.a_2 req) {

	}

	@Override
	public void a(b.i.a.b.d.b_2 resp) {
		// 5: 微信支付结果
		if(resp.a() == 5)
        {
        	// 0 is success, -1 is failure and -2 is user cancel. Any other code leaves the status
        	// text unchanged.
        	switch (resp.a) {
			case 0:
				statusText.setText("支付成功");
				// These two flags are posted only on a successful payment.
				EventBus.getDefault().post(new FocusableFlag(true));
				EventBus.getDefault().post(new CheckableFlag(true));
				break;
			case -1:
				statusText.setText("支付失败");
				break;
			case -2:
				statusText.setText("用户取消支付");
				break;
			}
		}
	}




}
