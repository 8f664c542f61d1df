/*
 * Shows the outcome of a WeChat payment on a simple result screen. onCreate and onNewIntent both
 * pass the delivering intent to the IWXAPI, which calls back into onResp. onResp writes a status
 * text and, on success, posts events for other screens to react to. The left area of the title bar
 * closes the screen.
 */
package cn.weltanor.linlitravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.model.CheckableFlag;
import cn.weltanor.linlitravel.model.FocusableFlag;

import com.easemob.easeui.widget.EaseTitleBar;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	TextView statusText;
	private IWXAPI payApi;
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
		payApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The incoming intent is handed to payApi, which reports back through onReq and onResp
		// below.
		payApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery, and the payApi created in
		// onCreate is reused here.
		setIntent(intent);
		payApi.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if(resp.getType() == 5)
        {
        	// Codes other than 0, -1 and -2 leave the status text as the layout set it.
        	switch (resp.errCode) {
			case 0:
				statusText.setText("支付成功");
				// Both flags are posted only on success, to whatever EventBus subscribers are
				// registered for FocusableFlag and CheckableFlag.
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
