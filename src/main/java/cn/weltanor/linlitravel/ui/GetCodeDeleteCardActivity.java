/*
 * Shows a card number and the user's account, requests an SMS code for that account as soon as the
 * screen opens, and deletes the card once a code is entered. sendSmsCode() runs the request off
 * the main thread. On success it starts a two-minute countdown and switches the get-code area into
 * a waiting state. When the countdown finishes, the area returns to a resend state. The text of
 * tv_geCode acts as the shared state flag that ll_geCode() reads to decide whether another request
 * is allowed. Ok() sends the card id and the entered code to deleteUserCard, and on success closes
 * the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.VisibilityInfo;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.Card_Mag_Result;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_get_code_del_card)
public class GetCodeDeleteCardActivity extends BaseActivity {

    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_ali_account)
    TextView tv_ali_account;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_geCode)
    TextView tv_geCode;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.bt_ok)
    Button bt_ok;
    @BindView(R.id.ll_geCode)
    LinearLayout ll_geCode;
    /**
     * The label text doubles as state: codeLabel is shown while a countdown runs, and resendText
     * is shown once it ends. ll_geCode() compares against resendText, so changing either string
     * changes that check.
     */
    private String codeLabel="验证码：";
    private String resendText="重新获取";
    private String cardNo;
    private String cardId;
    private String userAccount;
    /**
     * Holds only the most recently started countdown, so onDestroy can cancel it before its
     * callbacks touch views of a destroyed screen.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code_delete_card);
        ButterKnife.bind(this);
        // cardNo is only displayed and carried in the success event; cardId is the value passed to
        // deleteUserCard.
        cardNo=getIntent().getStringExtra("cardNo");
        cardId=getIntent().getStringExtra("cardId");
        tv_ali_account.setText(cardNo);
        userAccount = PreferenceManager.getInstance().getCurrentuserAccount();
        tv_phone.setText(userAccount);
        // The code is requested with userAccount, so the account must be read from preferences
        // before this call.
        sendSmsCode();
        PreferenceManager.getInstance().getCurrentuserUsrid();

    }
    private void startCountdown() {
        // Lasts 120 s and ticks every 1 s. onTick shows whole seconds by integer division, e.g.
        // 95400 ms left is shown as 95.
        timer = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The last tick need not land on 0, so onFinish writes 0 itself. It then restores
                // the highlighted background and resendText, which re-enables ll_geCode().
                tv_time.setText("接收短信大约需要" + 0 + "秒");
                ll_geCode.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_geCode.setText(resendText);
                tv_geCode.setTextColor(getResources().getColor(R.color.color_white));
                //发送短信按钮可用
            }
        };
        timer.start();
    }
    @OnClick(R.id.bt_ok)
    public void Ok(){
        // Only emptiness after trimming is checked here, so blank input never reaches the network.
        // Whether the code is correct is decided by the server's result.
        if (!TextUtils.isEmpty(et_code.getText().toString().trim())){
            // Work runs on an IO thread and results come back on the main thread, which the toasts
            // and finish() below require.
            YouYibilingFactory.getYYBLSingeleton().deleteUserCard(cardId,et_code.getText().toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Card_Mag_Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(GetCodeDeleteCardActivity.this,"保存失败，请稍后再试",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Card_Mag_Result result) {
                            if (result.isSuccess()){
                                Toast.makeText(GetCodeDeleteCardActivity.this,"账号删除成功",Toast.LENGTH_SHORT).show();
                                // A VisibilityInfo for this card number is posted on
                                // EventBus.getDefault() before the screen closes.
                                VisibilityInfo info=new VisibilityInfo(cardNo,true);
                                EventBus.getDefault().post(info);
                                finish();
                            }else {
                                // A rejected delete leaves the screen open, so the user can enter
                                // the code again and retry.
                                Toast.makeText(GetCodeDeleteCardActivity.this,"账号删除失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else{
            Toast.makeText(this,"验证码不正确",Toast.LENGTH_SHORT).show();
        }

    }
    public void sendSmsCode() {
        // Touching outside does not close the dialog. Every outcome path dismisses it only if it
        // is still showing.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在发送验证码...");
        loadingDialog.show();
        YouYibilingFactory.getYYBLSingeleton().getSmsCode(userAccount, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsOrPayResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(GetCodeDeleteCardActivity.this, "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SmsOrPayResult result) {
                        if (result.isSuccess()) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(GetCodeDeleteCardActivity.this, "短信已发送成功请等待接收", Toast.LENGTH_SHORT).show();
                            // The countdown and waiting state start only after the server confirms
                            // the send. A failure leaves the get-code area exactly as it was.
                            startCountdown();
                            ll_geCode.setBackgroundColor(getResources().getColor(R.color.color_white));
                            tv_geCode.setText(codeLabel);
                            tv_geCode.setTextColor(getResources().getColor(R.color.gray_normal));
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(GetCodeDeleteCardActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @OnClick(R.id.ll_geCode)
    public void ll_geCode(){
        // A new request is allowed only while the label reads resendText, that is, after a
        // countdown has finished. During a countdown the label reads codeLabel and a toast asks
        // the user to wait.
        if (tv_geCode.getText().toString().trim().equals(resendText)){
            sendSmsCode();
        }else{

            Toast.makeText(this,"请稍后再重新获取验证码",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        // timer stays null when no send has succeeded, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


}
