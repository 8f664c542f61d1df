/*
 * Lets the user send money to another chat user and then posts a transfer message into that user's
 * chat. initView binds views, registers for bus events and loads the receiver named by the thirdId
 * extra. The confirm button parses the amount and opens TransferPayDialog, whose choice drives
 * createTransferOrder2. A created order is paid through Alipay, WechatPayHelper, or the wallet
 * balance with a payment password. The Alipay and wallet success paths, and a checkable
 * CheckableFlag from the event bus, send the transfer message through sendTransferMessage and
 * close the screen. Amount, receiver, note and thirdId live in static fields so that the static
 * message sender and the static PayHandler can read them.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.ActivityStack;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.CheckableFlag;
import cn.weltanor.linlitravel.model.SelectionFlag;
import cn.weltanor.linlitravel.pay.WechatPayHelper;
import cn.weltanor.linlitravel.utils.MessageSender;
import cn.weltanor.linlitravel.utils.RsaEncryptor;
import cn.weltanor.linlitravel.widget.TransferPayDialog;

import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.PayUtil;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.CreateChansferOrderResult;
import com.easemob.easeui.bean.dto.onroad.CreateRechargeOrderResult;
import com.easemob.easeui.bean.dto.onroad.GetAlipayRechargeOrderStrResult;
import com.easemob.easeui.bean.dto.onroad.UsrMoneySaveUpdatePayPassordResult;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.common.utils.DialogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_transfer_money)
public class TransferMoneyActivity extends BaseActivity {

    /**
     * Static and shared by every instance. initViews resets receiverId and transferDetail and
     * reloads thirdId for each new screen; transferAmount is set only when the confirm button
     * parses a valid amount.
     */
    private static double transferAmount;
    private static String receiverId;
    private static String transferDetail = "";
    /**
     * Chat username of the receiver, taken from the launch intent. It addresses both the user
     * lookup and the transfer message.
     */
    private static String thirdId;
    @BindView(R.id.et_money)
    EditText et_money;
    TransferPayDialog payDialog;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    /**
     * Payment choice from the dialog, as matched in createTransferOrder2: 0 is Alipay, 1 goes
     * through WechatPayHelper, 2 is the wallet balance.
     */
    private int payType;
    PayUtil payUtil;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_username)
    TextView tv_username;

    /**
     * Receives the Alipay result; payByAlipay hands this handler to PayUtil.
     */
    private PayHandler handler = new PayHandler(this);

    /**
     * Static, holding only a weak reference, so a queued payment result does not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    static class PayHandler extends Handler {

        WeakReference<TransferMoneyActivity> activityRef;

        PayHandler(TransferMoneyActivity activity) {
            activityRef = new WeakReference<TransferMoneyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TransferMoneyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // msg.obj carries the result map from the Alipay SDK, wrapped by PayResult so
                    // its status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the transfer message is sent and a SelectionFlag is posted on
                        // the event bus. Then this screen closes, along with any
                        // PersonRechargeActivity on the activity stack.
                        sendTransferMessage();
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        de.greenrobot.event.EventBus.getDefault().post(new SelectionFlag(true));
                        activity.finish();
                        ActivityStack.getInstance().finishActivityOfClass(PersonRechargeActivity.class);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2: {
                    Toast.makeText(activity, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Fetches an order string for the server order number, then hands it to PayUtil, which reports
     * back through handler with what set to 1. A fetch error only shows its message.
     */
    private void payByAlipay(String orderNo) {
        payUtil = new PayUtil(this, handler);

        WalletRechargePayActivity.fetchAlipayOrder(orderNo, new EMValueCallBack<GetAlipayRechargeOrderStrResult>() {
            @Override
            public void onSuccess(GetAlipayRechargeOrderStrResult getAlipayRechargeOrderStrResult) {
                payUtil.pay(getAlipayRechargeOrderStrResult.getOrderString());
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(TransferMoneyActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts WechatPayHelper with the order number and the parsed amount. No result is handled
     * here; onEventMainThread reacts to a CheckableFlag posted on the event bus.
     */
    private void payByWallet(String orderNo) {
        new WechatPayHelper().startPay(this, orderNo, transferAmount);

    }

    /**
     * Runs for each new screen to clear values left in the static fields by an earlier transfer.
     * The dialog is put in transfer mode before any page is shown.
     */
    private void initViews() {
        thirdId = getIntent().getStringExtra("thirdId");
        receiverId = null;
        transferDetail = "";
        payDialog = new TransferPayDialog(this);
        payDialog.setTransferMode(true);
    }

    /**
     * 检查是否已设置支付密码
     */
    private void checkPayPasswordSet() {
        // Asks the server, off the main thread, whether a payment password exists, and handles the
        // answer on the main thread. If one is set, the dialog's password page opens and its entry
        // ends in onPasswordEntered. If not, the user is offered PhoneCheckActivity to create one.
        YouYibilingFactory.getYYBLSingeleton().isPayPwdSeted()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UsrMoneySaveUpdatePayPassordResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showMessage("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(UsrMoneySaveUpdatePayPassordResult nwResult) {
                        if (nwResult.isSuccess()) {
                            payDialog.showPasswordPage();
                        } else {
                            DialogUtil.showYONDialog(TransferMoneyActivity.this, "提示", "还未设置支付密码，是否现在设置支付密码", "关闭", "好的"
                                    , (dialog, which) -> {
                                        dialog.dismiss();
                                    }, (dialog, which) -> {
                                        dialog.dismiss();
                                        Intent intent = new Intent(TransferMoneyActivity.this, PhoneCheckActivity.class);
                                        startActivity(intent);

                                    });
                        }
                    }
                });

    }

    /**
     * Looks up the receiver by thirdId. The returned id becomes receiverId, which the order needs,
     * so until this succeeds the pay dialog's confirm does nothing.
     */
    private void loadReceiverInfo() {
        YouYibilingHelper.getInstance().fetchGeneralUser(thirdId,new EMValueCallBack<GenernalUser>() {
            @Override
            public void onSuccess(GenernalUser u) {
                receiverId = u.getId();
                String headPath = u.getPhoPath();
                // The avatar path is appended to a fixed server prefix. Glide center-crops the
                // image, caches it on disk and falls back to default_avatar on failure.
                com.bumptech.glide.DrawableTypeRequest glieRequestBuilder = com.bumptech.glide.Glide.with(TransferMoneyActivity.this).load("http://www.app-host.example:8090//middle/" + headPath);
                glieRequestBuilder.centerCrop();
                glieRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                glieRequestBuilder.error(R.drawable.default_avatar);
                glieRequestBuilder.into(iv_head);
                // An empty nickname leaves tv_username unchanged.
                if (!TextUtils.isEmpty(u.getNickName())){
                    tv_username.setText(u.getNickName());
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(TransferMoneyActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 发转账消息给对方
     */
    public static void sendTransferMessage(){

        // Reads only the static fields, so it gives correct values only after a transfer has set
        // them. Because it is static, PayHandler calls it without an activity reference.
        final String toChatUsername = thirdId;
        EMMessage message = EMMessage.createTxtSendMessage("[转账]", toChatUsername);
        // Attributes carry the send time in milliseconds as text, the amount as text (12.5 becomes
        // "12.5"), the note, and a flag marking the message as a transfer.
        message.setAttribute("message_attr_transfer_money_time",System.currentTimeMillis()
                +"");
        message.setAttribute("message_attr_transfer_money_cash",String.valueOf(transferAmount));
        message.setAttribute("message_attr_transfer_money_detail",transferDetail);
        message.setAttribute("em_is_transfer_money",true);
        MessageSender.sendMessage(message,EaseConstant.CHATTYPE_SINGLE);



    }

    @OnClick(R.id.btn_confirm_pay)
    public void btn_confirm_pay() {
        // Blank input is rejected before parsing; non-numeric text such as "12a" fails
        // Double.parseDouble and is rejected too.
        if (et_money.getText() == null || et_money.getText().length() <= 0) {
            showMessage("请输入转账金额");
            return;
        }
        try {
            transferAmount = Double.parseDouble(et_money.getText().toString());
        } catch (NumberFormatException e) {
            showMessage("请输入正确的转账金额");
            return;
        }
        // The dialog shows the raw text, so "12.50" appears as typed while transferAmount holds
        // 12.5.
        payDialog.setMoney(et_money.getText().toString());
        payDialog.showPayPage();
        // The listener is set on every confirm tap. It reads payType, transferAmount and
        // transferDetail at the moment the user acts in the dialog.
        payDialog.setPayListener(new TransferPayDialog.PayListener() {
            @Override
            public void onPayConfirmed(int type) {
                payType = type;
                // Without a loaded receiver, the choice is ignored silently, since the order needs
                // a receiver id.
                if (TextUtils.isEmpty(receiverId)) {
                    return;
                }
                // Wallet payment first needs a payment password, so it goes through
                // checkPayPasswordSet and creates the order only from onPasswordEntered. The other
                // types create the order at once.
                if (payType == 2) {
                    checkPayPasswordSet();
                } else {
                    createTransferOrder2(payType, transferAmount, transferDetail, receiverId);
                }
            }

            @Override
            public void onPasswordEntered() {
                createTransferOrder2(payType, transferAmount, transferDetail, receiverId);
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the bus delivers CheckableFlag events to
        // onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
        loadReceiverInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Only a checkable flag sends the transfer message and closes the screen; any other flag is
     * ignored.
     */
    public void onEventMainThread(CheckableFlag flag){
        if (flag.isCheckable()){
            sendTransferMessage();
            finish();
        }

    }

    @OnClick(R.id.tv_detail)
    public void tv_detail(){
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("请输入转账备注");
        builder.setPlaceholder("");
        // 1 is InputType.TYPE_CLASS_TEXT, a plain single-line text field.
        builder.setInputType(1);
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                // Empty input keeps the dialog open and the previous note. A non-empty note is
                // shown in tv_detail and stored for the order and the message.
                if (text != null && text.length() > 0) {
                    dialog.dismiss();
                    tv_detail.setText(text);
                    transferDetail = text.toString();
                }
            }
        });
        builder.show();
        // Applied after show(); setFilters replaces the field's filter list with
        // detailInputFilter.
        builder.getEditText().setFilters(new InputFilter[]{detailInputFilter});

    }

    InputFilter detailInputFilter =new InputFilter() {

        // Matches any character that is not an ASCII letter, a digit, an underscore, or a CJK
        // ideograph from U+4E00 to U+9FA5.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Checks the whole inserted chunk. Returning null accepts it unchanged, while one bad
            // character drops the entire chunk, so pasting "ab!" inserts nothing and a typed space
            // is refused.
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            }
            showMessage("请输入正确字符");
            return "";
        }
    };

    /**
     * The payType parameter shadows the field and selects how the created order is paid; a type
     * other than 0, 1 or 2 creates the order but starts no payment. A failed request and a server
     * refusal show the same failure toast.
     */
    private void createTransferOrder2(int payType, double transferSum, String transferDetail,
                                      String receiverId) {
        YouYibilingFactory.getYYBLSingeleton().createTransferOrder(transferSum,
                transferDetail, receiverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateChansferOrderResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TransferMoneyActivity.this, "转账失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CreateChansferOrderResult crResult) {
                        if (crResult.isSuccess()) {
                            switch (payType) {
                                case 0://alipay
                                    payByAlipay(crResult.getObj().getOrderNo());break;
                                case 1:
                                    payByWallet(crResult.getObj().getOrderNo());break;
                                case 2://钱包余额
                                    // Uses the password the user typed on the dialog's password
                                    // page.
                                    payWithWallet(crResult.getObj().getOrderNo(), payDialog.getPassword());break;
                            }
                        } else {
                            Toast.makeText(TransferMoneyActivity.this, "转账失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends the MD5 of the password from RsaEncryptor together with the order number. Only a
     * successful result sends the message and closes the screen; a network error asks the user to
     * check the result later.
     */
    private void payWithWallet(String orderNo, String password) {
        String md5PayPassword = RsaEncryptor.encryptMd5(password);
        YouYibilingFactory.getYYBLSingeleton().payUseQianbao(md5PayPassword, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateRechargeOrderResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TransferMoneyActivity.this, "网络异常，请稍后查看转账结果", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CreateRechargeOrderResult osResult) {
                        if (osResult.isSuccess()) {
                            sendTransferMessage();
                            payDialog.dismissDialog();
                            TransferMoneyActivity.this.finish();
                        } else {
                            Toast.makeText(TransferMoneyActivity.this, "转账失败," + osResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
