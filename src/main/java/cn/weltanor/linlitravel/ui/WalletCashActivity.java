/*
 * Lets the user withdraw wallet balance to a bound account. On creation it reads the stored phone
 * number, then init() fetches the balance and the default card in two requests and fills the
 * labels. A withdraw tap checks the typed amount against the account label, a 50 minimum and the
 * cached balance. It then asks the server whether a pay password exists, opens a password popup,
 * and sends the withdrawal with cardId and the amount re-read from the input. The fields balance
 * and cardId are set by network callbacks and EventBus events and shared by these steps; EventBus
 * registration lasts from onCreate to onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.BindAccountEvent;
import cn.weltanor.linlitravel.model.EnabledFlag;
import cn.weltanor.linlitravel.model.SelectionFlag;
import cn.weltanor.linlitravel.utils.RsaEncryptor;
import cn.weltanor.linlitravel.widget.pay.password.PasswordPopup;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.Card_Mag_Result;
import com.easemob.easeui.bean.dto.onroad.CreateRechargeOrderResult;
import com.easemob.easeui.bean.dto.onroad.UserWalletInfoResult;
import com.easemob.easeui.bean.dto.onroad.UsrMoneySaveUpdatePayPassordResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.common.utils.DialogUtil;
import com.easemob.easeui.widget.FButton;

import java.math.BigDecimal;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现
 */
@ScreenConfig(contentViewId = R.layout.activity_wallet_cash)
public class WalletCashActivity extends BaseActivity {
    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;
    @BindView(R.id.ll_mymoney)
    LinearLayout ll_mymoney;
    @BindView(R.id.btn_tixian)
    FButton btn_tixian;
    @BindView(R.id.tv_bindding)
    TextView tv_bindding;
    @BindView(R.id.tv_accountname)
    TextView tv_accountname;
    @BindView(R.id.tv_moneycount)
    TextView tv_moneycount;
    @BindView(R.id.edit_money)
    EditText edit_money;
    @BindView(R.id.alert_message)
    TextView alert_message;
    /**
     * Account read from preferences in onCreate; init() needs at least 7 characters because it
     * shows the part from index 7 on.
     */
    private String phoneNumber;
    /**
     * Id of the withdrawal account, taken from the default-card reply or a BindAccountEvent and
     * sent with the withdrawal; it stays null until one of them arrives.
     */
    private String cardId;
    /**
     * Balance cached from the wallet reply; it stays 0 until that request succeeds, so until then
     * every amount fails the balance check in onClick.
     */
    private double balance;
    @BindView(R.id.tv_standard)
    TextView tv_standard;

    //检查是否设置了支付密码
    private void checkPayPasswordSet() {
        // Asks the server whether a pay password is set. On success it re-parses the amount field
        // and opens the password popup; otherwise it offers to go to PhoneCheckActivity. onClick
        // has already parsed the same text before calling this.
        YouYibilingFactory.getYYBLSingeleton().isPayPwdSeted().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UsrMoneySaveUpdatePayPassordResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request shows a message, and no dialog opens.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WalletCashActivity.this, "检查支付密码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UsrMoneySaveUpdatePayPassordResult usrMoneySaveUpdatePayPassordResult) {
                        if (usrMoneySaveUpdatePayPassordResult.isSuccess()) {
                            String trim = edit_money.getText().toString().trim();
                            BigDecimal b = new BigDecimal(trim);
                            double v = b.doubleValue();
                            showPayPasswordDialog(v);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(WalletCashActivity.this);
                            // Choosing to set the password opens PhoneCheckActivity and finishes
                            // this screen, so the user comes back to it later; the negative button
                            // only closes the dialog.
                            builder.setTitle("提示").setMessage("请先设置支付密码").setPositiveButton("好的", (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(WalletCashActivity.this, PhoneCheckActivity.class);
                                startActivity(intent);
                                finish();
                            }).setNegativeButton("稍后再去", (dialog, which) -> {
                                dialog.dismiss();
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Fills the screen from two independent requests whose callbacks may finish in either order;
     * it runs from onCreate and again on each EnabledFlag event whose isEnabled is true.
     */
    private void init() {
        //跳转过来的时候，查询余额，银行卡信息

        if (phoneNumber == null || phoneNumber.length() < 7) {
            Toast.makeText(this, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // For an 11-digit number such as 13812345678, substring(7) gives the last four digits,
        // 5678.
        alert_message.setText("请在手机尾号" + phoneNumber.substring(7) + "查收短信验证码");

        //getMyMoney
        YouYibilingFactory.getYYBLSingeleton()
                .usrMoneyGet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserWalletInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WalletCashActivity.this, "获取余额失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserWalletInfoResult userWalletInfoResult) {
                        if (userWalletInfoResult.isSuccess()) {
                            // Shows the amount's string form as received, with no formatting.
                            String rmbMoney = "" + userWalletInfoResult.getObj().getRmbMoney();
                            tv_moneycount.setText(rmbMoney);
                            // Stored as a double for the comparison in onClick.
                            balance = userWalletInfoResult.getObj().getRmbMoney().doubleValue();
                        } else {
                            // On an unsuccessful reply the balance row is hidden and balance keeps
                            // its previous value.
                            ll_mymoney.setVisibility(View.GONE);
                        }
                    }
                });

        //初始化页面
        YouYibilingFactory.getYYBLSingeleton()
                .findUserDefaultCard().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Card_Mag_Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves the account labels as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Card_Mag_Result card_mag_result) {
                        if (card_mag_result.isSuccess()) {
                            // cardId is set whenever the reply is successful, even when the card
                            // number is empty.
                            cardId = card_mag_result.getCard_mag().getId();
                            String s = card_mag_result.getCard_mag().getCardNo();
                            // The label texts set here are what onClick later compares: "未绑定支付宝"
                            // blocks withdrawal, and "切换提现账号" selects the account-switch screen.
                            if (!TextUtils.isEmpty(s)) {
                                tv_accountname.setText(s);
                                tv_bindding.setText("切换提现账号");
                            } else {
                                tv_accountname.setText("未绑定支付宝");
                                tv_bindding.setText("立即绑定");
                            }
                        } else {
                            tv_accountname.setText("未绑定支付宝");
                            tv_bindding.setText("立即绑定");
                            Toast.makeText(WalletCashActivity.this, "获取支付宝数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick({R.id.btn_tixian, R.id.tv_bindding})
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in this order, and the first failure shows a toast and stops: empty
            // input, unparsable number, no bound account, under 50, over the cached balance.
            case R.id.btn_tixian:
                String trim = edit_money.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(this, "输入金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                BigDecimal b;
                try {
                    // BigDecimal accepts forms like "50", "50.5" or "5e1"; "abc" throws
                    // NumberFormatException, which is caught below.
                    b = new BigDecimal(trim);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "输入金额格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                double v = b.doubleValue();
                //检测是否绑定提现账号
                CharSequence text = tv_accountname.getText();
                // The bound-account test compares label text, so it depends on init() having set
                // exactly "未绑定支付宝" when no account exists.
                if ("未绑定支付宝".equals(text)) {
                    Toast.makeText(this, "请先绑定支付宝账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With balance 120, input 49.99 stops here, 150 stops at the next check, and 80
                // goes on to the password check.
                if (v < 50) {
                    Toast.makeText(this, "提现金额不能少于50", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(v>balance){
                    Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                //检测是否设置支付密码
                checkPayPasswordSet();
                break;
            case R.id.tv_bindding:
                Intent intent;
                // Which screen opens depends on the label text set in init(): the switch screen
                // when an account number is shown, the first-time setup screen otherwise.
                String trim1 = tv_bindding.getText().toString().trim();
                if ("切换提现账号".equals(trim1)) {
                    intent = new Intent(this, CashAccountActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, SetAliAccountActivity.class);
                    intent.putExtra("isFirstSettingAccount", "isFirstSettingAccount");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cash);
        // The stored account is used as the phone number; an empty one sends the user to
        // BindPhoneActivity and finishes this screen.
        phoneNumber = PreferenceManager.getInstance().getCurrentuserAccount();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, BindPhoneActivity.class);
            startActivity(i);
            // finish() does not return from onCreate, so binding and registration still run;
            // init() then stops at its length check.
            finish();
        }
        PreferenceManager.getInstance().getCurrentuserUsrid();
        PreferenceManager.getInstance().getUserToken();
        // Binding must come before init(), which writes to alert_message and whose callbacks write
        // other bound views.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, the two onEventMainThread methods
        // receive their events on the main thread.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-runs init() to refresh balance and account when an EnabledFlag with isEnabled true is
     * posted.
     */
    public void onEventMainThread(EnabledFlag enabledFlag) {
        if (enabledFlag.isEnabled()) {
            init();
        }
    }

    @OnClick(R.id.tv_standard)
    public void tv_standard(View view) {
        switch (view.getId()) {
            case R.id.tv_standard:
                Intent intent = new Intent(this, GetCashStandardActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Updates the account label and cardId after an account is bound elsewhere; tv_bindding keeps
     * its text, so the next tap on it still follows the old label.
     */
    public void onEventMainThread(BindAccountEvent bindAccountEvent) {
        if (bindAccountEvent.isSuccess()) {
            tv_accountname.setText(bindAccountEvent.getAccountName());
            cardId = bindAccountEvent.getCardId();
        }
    }

    //弹出密码
    private void showPayPasswordDialog(double money) {
        // Shows the amount passed in from the pre-check; the popup sits at the bottom of
        // layoutContent.
        PasswordPopup popup = new PasswordPopup(this);
        popup.showMessage("请输入支付密码");
        popup.showMoney(money);
        popup.showAtLocation(layoutContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setPasswordListener(new PasswordPopup.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                // The typed password goes through RsaEncryptor.encryptMd5, and only that result is
                // sent.
                String encryptMd5 = RsaEncryptor.encryptMd5(password);
                // The amount sent is re-read from the field when the password is completed, not
                // the money value shown in the popup.
                String trim = edit_money.getText().toString().trim();
                BigDecimal b = new BigDecimal(trim);
                YouYibilingFactory.getYYBLSingeleton()
                        .getCashByPwd(cardId, encryptMd5, b)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CreateRechargeOrderResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(WalletCashActivity.this, "提现请求失败，请稍后查看提现记录", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(CreateRechargeOrderResult createRechargeOrderResult) {
                                // On success SelectionFlag(true) is posted right after the dialog
                                // appears, not after the user confirms; confirming finishes this
                                // screen.
                                if (createRechargeOrderResult.isSuccess()) {
                                    String message = "您已成功发起提现申请，" + "\n" + "请等待审核，预计1~2个工作日";
                                    DialogUtil.showYesDialog(WalletCashActivity.this, message, "好的", new DialogUtil.OnYONlistener() {
                                        @Override
                                        public void yes() {
                                            WalletCashActivity.this.finish();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                    EventBus.getDefault().post(new SelectionFlag(true));
                                } else {
                                    // The server's message is appended to the failure toast.
                                    Toast.makeText(WalletCashActivity.this, "提现失败，" + createRechargeOrderResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }
}
