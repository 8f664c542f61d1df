/*
 * Picker-style dialog for paying a transfer, with two pages: one to pick one of three pay types,
 * and a six-digit password page fed by an on-screen number pad. The constructor inflates the
 * layout, then initViews, initData and initListeners run as a chain that looks up the views,
 * builds the pad's twelve keys and wires the pad and the password watcher. Picking a type only
 * updates payType and the check marks, and the confirm button reports payType through
 * PayListener.onPayConfirmed. When the sixth digit lands, the digits are joined, kept for
 * getPassword and announced through onPasswordEntered.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.pay.password.KeyboardAdapter;
import cn.weltanor.linlitravel.widget.pay.password.PasswordInputListener;
import cn.weltanor.linlitravel.widget.pay.password.VirtualKeyboardView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.easemob.easeui.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransferPayDialog extends BasePickerView implements View.OnClickListener {

	/**
	 * Twelve key labels in grid order: 1 to 9, a blank, 0, and a blank at position 11 that the
	 * click handler treats as delete.
	 */
	private ArrayList<Map<String, String>> valueList;
	/**
	 * Dot images for the six password slots, shown in place of the digit held in the matching
	 * tvList entry.
	 */
	private ImageView[] img;
	private PayListener payListener;
	TextView vAlipay;
	TextView vWxpay;
	TextView vBalance;

	FButton vPay;
	ImageView vBack;
	ImageView vClose;
	TextView vMoney;
	private VirtualKeyboardView virtualKeyboardView;
	private GridView gridView;
	private TextView[] tvList;
	private int payType = 0;// 0支付宝 1微信 2余额
	View rlBottom;
	View llPsdInput;

	/**
	 * Index of the last filled slot: -1 when empty, 5 when all six digits are in.
	 */
	private int index = -1;
	private int STATE_INPUT = 1;
	private int STATE_CONFIRM = 2;
	/**
	 * Set when six digits are entered; deleting digits afterwards does not clear it.
	 */
	private String password = null;
	private boolean transferMode;
	Context context;

	public TransferPayDialog(Context context) {
		super(context);

		this.context = context;
		// The content goes into the picker's contentContainer; the view lookups below rely on it
		// being inflated first.
		LayoutInflater.from(context).inflate(cn.weltanor.linlitravel.R.layout.layout_transfer_money_view, contentContainer);

		// initViews also runs initData and initListeners, so the password slots exist before the
		// watcher is attached to the last one.
		initViews();
		findViewById(cn.weltanor.linlitravel.R.id.rl_alipay).setOnClickListener(this);// 支付宝点击事件
		findViewById(cn.weltanor.linlitravel.R.id.rl_tenpay).setOnClickListener(this);// 微信点击事件
		findViewById(cn.weltanor.linlitravel.R.id.rl_walletpay).setOnClickListener(this);// 钱包点击事件
		// The container's id matches no branch in onClick, so tapping it has no effect in this
		// class.
		contentContainer.setOnClickListener(this);
		vPay.setOnClickListener(this);// 确认支付
		vBack.setOnClickListener(this);// 钱包界面下点击返回
	}

	private void initData() {
		valueList = new ArrayList<>();
		// i runs from 1 to 12, so the list position is i - 1: positions 0-8 hold 1-9, 9 is blank,
		// 10 holds 0 and 11 is blank.
		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 10) {
				map.put("name", "");
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			} else if (i == 12) {
				map.put("name", "");
			}
			valueList.add(map);
		}

		virtualKeyboardView = (VirtualKeyboardView) findViewById(cn.weltanor.linlitravel.R.id.virtualKeyboardView);
		gridView = virtualKeyboardView.getGridView();
		tvList = new TextView[6];
		img = new ImageView[6];
		tvList[0] = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_pass1);
		tvList[1] = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_pass2);
		tvList[2] = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_pass3);
		tvList[3] = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_pass4);
		tvList[4] = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_pass5);
		tvList[5] = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_pass6);
		img[0] = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.img_pass1);
		img[1] = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.img_pass2);
		img[2] = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.img_pass3);
		img[3] = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.img_pass4);
		img[4] = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.img_pass5);
		img[5] = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.img_pass6);
		initListeners();
	}

	private void initViews() {
		vAlipay = (TextView) findViewById(cn.weltanor.linlitravel.R.id.cb_alipay);
		vWxpay = (TextView) findViewById(cn.weltanor.linlitravel.R.id.cb_tenpay);
		vBalance = (TextView) findViewById(cn.weltanor.linlitravel.R.id.cb_wallet);
		llPsdInput = findViewById(cn.weltanor.linlitravel.R.id.layout_wallet_pay_pwd);
		rlBottom = findViewById(cn.weltanor.linlitravel.R.id.layout_select_pay_type);
		vPay = (FButton) findViewById(cn.weltanor.linlitravel.R.id.btn_confirm_pay);
		vBack = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.iv_back);
		vClose = (ImageView) findViewById(cn.weltanor.linlitravel.R.id.iv_close);
		vMoney = (TextView) findViewById(cn.weltanor.linlitravel.R.id.tv_money);
		// Pay type 0 is marked as selected by default, matching the initial payType.
		vAlipay.setBackgroundResource(cn.weltanor.linlitravel.R.drawable.ic_transfer_gou);
		vWxpay.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);
		vBalance.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);
		vClose.setOnClickListener(v -> dismiss());
		initData();
	}

	private void initListeners() {
		handleState(STATE_INPUT);
		virtualKeyboardView.getLayoutBack().setVisibility(View.GONE);

		KeyboardAdapter keyboardAdapter = new KeyboardAdapter(context, valueList);
		gridView.setAdapter(keyboardAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0-8 and 10 are digits, position 9 is ignored and position 11 deletes.
				if (position < 11 && position != 9) {

					// Fills the next slot unless all six are full; the digit stays in the hidden
					// TextView and only its dot shows. Filling slot 5 triggers the watcher from
					// setPasswordListener.
					if (index >= -1 && index < 5) {
						index++;
						tvList[index].setText(valueList.get(position).get("name"));
						tvList[index].setVisibility(View.INVISIBLE);
						img[index].setVisibility(View.VISIBLE);
					}
				} else if (position == 11) {
					// Deletes only when index is 0 or more, clearing that slot and stepping back
					// one.
					if (index - 1 >= -1) {
						tvList[index].setText("");
						tvList[index].setVisibility(View.VISIBLE);
						img[index].setVisibility(View.INVISIBLE);
						index--;

						handleState(STATE_INPUT);
					}
				}
			}
		});

		setPasswordListener(new PasswordInputListener() {
			@Override
			public void onFinishInput(String password) {
				TransferPayDialog.this.password = password;

				handleState(STATE_CONFIRM);
			}
		});
	}

	/**
	 * Only swaps the visible page; it does not call show().
	 */
	public void showPasswordPage() {
		rlBottom.setVisibility(View.GONE);
		llPsdInput.setVisibility(View.VISIBLE);
	}

	public String getPassword() {
		return password;
	}

	@Override public void onClick(View v) {
		if (v.getId() == cn.weltanor.linlitravel.R.id.rl_alipay) {
			payType = 0;
			vAlipay.setBackgroundResource(cn.weltanor.linlitravel.R.drawable.ic_transfer_gou);
			vWxpay.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);
			vBalance.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);

		} else if (v.getId() == cn.weltanor.linlitravel.R.id.rl_tenpay) {
			payType = 1;
			vAlipay.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);
			vWxpay.setBackgroundResource(cn.weltanor.linlitravel.R.drawable.ic_transfer_gou);
			vBalance.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);

		} else if (v.getId() == cn.weltanor.linlitravel.R.id.rl_walletpay) {
			payType = 2;
			vAlipay.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);
			vWxpay.setBackgroundResource(cn.weltanor.linlitravel.R.color.transparent);
			vBalance.setBackgroundResource(cn.weltanor.linlitravel.R.drawable.ic_transfer_gou);

		} else if (v.getId() == cn.weltanor.linlitravel.R.id.btn_confirm_pay) {
			// All three pay types are reported the same way; any other value, or a null listener,
			// does nothing.
			if (payType == 0) {
				if (payListener != null) {
					payListener.onPayConfirmed(payType);
				}
			} else if (payType == 1) {
				if (payListener != null) {
					payListener.onPayConfirmed(payType);
				}
			} else if (payType == 2) {
				if (payListener != null) {
					payListener.onPayConfirmed(payType);
				}
			}
		} else if (v.getId() == cn.weltanor.linlitravel.R.id.iv_back) {
			// Returns to the pay-type page, leaving any entered digits and index as they are.
			rlBottom.setVisibility(View.VISIBLE);
			llPsdInput.setVisibility(View.GONE);
		}
	}

	/**
	 * Only STATE_CONFIRM has an effect: it tells the listener that a full password can be read
	 * from getPassword.
	 */
	private void handleState(int state) {
		if (state == STATE_CONFIRM) {
			if (payListener != null) {
				payListener.onPasswordEntered();
			}
		}
	}

	public void setMoney(String money) {
		// A null or empty amount leaves the previous text in place.
		if (!TextUtils.isEmpty(money))
			vMoney.setText(money);
	}

	/**
	 * 设置密码监听
	 * @param pswListener
	 */
	public void setPasswordListener(PasswordInputListener pswListener) {
		// Watches only the last slot; each call adds another watcher, and earlier ones stay
		// attached.
		tvList[5].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length 1 means the sixth digit was just set; clearing it on delete gives length
				// 0 and is ignored. For the keys 1,2,3,4,5,6 the joined result is "123456".
				if (s.toString().length() == 1) {
					String strPassword = "";
					for (int i = 0; i < 6; i++) {
						strPassword += tvList[i].getText().toString().trim();
					}
					pswListener.onFinishInput(strPassword);
				}
			}
		});
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	/**
	 * True when the dialog pays a transfer to a friend rather than an order.
	 */
	public void setTransferMode(boolean transferMode) {
		this.transferMode = transferMode;
	}

	/**
	 * Shows the dialog on the page where the pay type is chosen.
	 */
	public void showPayPage() {
		// Resets to the pay-type page before showing; the password slots are not cleared.
		rlBottom.setVisibility(View.VISIBLE);
		llPsdInput.setVisibility(View.GONE);
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	/**
	 * onPayConfirmed receives the chosen pay type 0, 1 or 2; onPasswordEntered fires whenever the
	 * sixth digit completes the password.
	 */
	public interface PayListener {
		void onPayConfirmed(int payType);

		void onPasswordEntered();
	}
}
