/*
 * Shows the user's wallet balance and sends taps on the wallet rows to the cash-out, spending
 * history, recharge and pay-password screens. onCreate registers with EventBus, starts the balance
 * request and then wires the rows in init. A SelectionFlag event with isSelected true loads the
 * balance again. Network calls run on the io scheduler and report back on the main thread, where
 * errors are dropped without any message to the user.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.SelectionFlag;

import com.easemob.EMCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.UserWalletInfoResult;
import com.easemob.easeui.bean.dto.onroad.UsrMoneySaveUpdatePayPassordResult;

import de.greenrobot.event.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonWalletActivity extends BaseActivity{
	private RelativeLayout cashLayout;
	private RelativeLayout costDetailLayout;
	private RelativeLayout rechargeLayout;
	private RelativeLayout settingPwLayout;
	private TextView moneyText;
	/**
	 * Fetches the balance and writes it into moneyText after the "¥ " prefix, so a value of 20
	 * shows as "¥ 20". An unsuccessful result or an error leaves the text as it was.
	 */
	private void loadBalance(){
		YouYibilingFactory.getYYBLSingeleton().usrMoneyGet()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserWalletInfoResult>() {
					@Override
					public void onNext(UserWalletInfoResult userWalletInfoResult) {
						if(userWalletInfoResult.isSuccess()){
							moneyText.setText("¥ "+userWalletInfoResult.getObj().getRmbMoney());
						}
					}

					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						
					}
				});
	}
	private void init() {
		moneyText = findViewById(R.id.tv_money);
		cashLayout = findViewById(R.id.rl_cash);
		costDetailLayout = findViewById(R.id.rl_costdetail);
		rechargeLayout = findViewById(R.id.rl_recharge);
		settingPwLayout = findViewById(R.id.rl_settingpw);
		// Asks the server whether a pay password exists. A successful result opens
		// ZhiFuBaoPwSettingActivity, any other result opens PhoneCheckActivity to verify by SMS
		// first, and a request error opens nothing.
		settingPwLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断最初的支付密码设置关系：
				YouYibilingFactory.getYYBLSingeleton().isPayPwdSeted()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<UsrMoneySaveUpdatePayPassordResult>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {

							}

							@Override
							public void onNext(UsrMoneySaveUpdatePayPassordResult usrMoneySaveUpdatePayPassordResult) {
								if (usrMoneySaveUpdatePayPassordResult.isSuccess()) {
									//如果网络查询结果为：已经设置，则进入ZhiFuBaoPwSettingActivity
									Intent intent = new Intent(PersonWalletActivity.this, ZhiFuBaoPwSettingActivity.class);
									startActivity(intent);
								} else {
									//若没有设置，进入设置支付密码页
									Intent intent = new Intent(PersonWalletActivity.this, PhoneCheckActivity.class);
									startActivity(intent);
								}
							}
						});
			}
		});
		// 提现
		cashLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row stays disabled while the auth check runs, so repeated taps start only
				// one check. Both onSuccess and onError enable it again; onProgress does not.
				cashLayout.setEnabled(false);
				YouYibilingHelper.getInstance().checkIsAuth(new EMCallBack() {
					@Override
					public void onSuccess() {
						cashLayout.setEnabled(true);
						Intent intent = new Intent(PersonWalletActivity.this, WalletCashActivity.class);
						startActivity(intent);
					}

					@Override
					public void onError(int i, String s) {
						cashLayout.setEnabled(true);
					}

					@Override
					public void onProgress(int i, String s) {
					}
				},PersonWalletActivity.this);
			}
		});
		// 消费明细
		costDetailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonWalletActivity.this, MoneyCostDetailActivity.class);
				startActivity(intent);
			}
		});
		// 充值
		rechargeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonWalletActivity.this, PersonRechargeActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_person_wallet);
		// loadBalance runs before init assigns moneyText. This works because observeOn(mainThread)
		// delivers onNext later through the main looper, after onCreate has returned.
		loadBalance();
		init();
	}
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that no later SelectionFlag post reaches a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * EventBus calls this on the main thread for each posted SelectionFlag. Only a selected flag
	 * reloads the balance.
	 */
	public void onEventMainThread(SelectionFlag flag) {
		boolean isSelected = flag.isSelected();
		if (isSelected) {// 在这里收到
			loadBalance();
		}
	}
}
