/*
 * Lets the user choose how many of each of six gift medals or banners to send to a chat contact,
 * shows the running cost, and takes the purchase through order creation, an SMS code request and a
 * payment dialog. Six counter fields hold the selection; the add and minus listeners change one
 * counter at a time and recompute the cost through computeTotal. confirmPayment turns the nonzero
 * counters into per-item maps, asks for confirmation and hands them to createOrder with a callback
 * that stores the order number and opens showPaymentDialog. A successful PayResultEvent, delivered
 * through EventBus while the activity is registered, sends a chat message tagged with that stored
 * order number and then closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import okhttp3.RequestBody;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.event.PayResultEvent;
import cn.weltanor.linlitravel.utils.MessageSender;
import cn.weltanor.linlitravel.widget.PaymentDialog;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.JXInfo;
import com.easemob.easeui.domain.SmsOrPayResult;
import com.easemob.easeui.utils.PreferenceManager;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftsActivity extends BaseActivity {
    private Button add6Button;
    private TextView medal6Text;
    private Button minus6Button;
    private Button add5Button;
    private TextView medal5Text;
    private Button minus5Button;
    private Button add4Button;
    private TextView medal4Text;
    private Button minus4Button;
    private Button add3Button;
    private TextView medal3Text;
    private Button minus3Button;
    private Button add2Button;
    private TextView medal2Text;
    private Button minus2Button;
    private Button add1Button;
    private TextView medal1Text;
    private Button minus1Button;
    private TextView costText;
    private FButton okButton;


    /**
     * The six counters are the selection itself: counter n corresponds to index n-1 of medalNames,
     * medalPrices and the JX_code resource array.
     */
    int medal1Count = 0;
    int medal2Count = 0;
    int medal3Count = 0;
    int medal4Count = 0;
    int medal5Count = 0;
    int medal6Count = 0;
    /**
     * The order of the names matters, because confirmPayment pairs index i here with price i and
     * type code i.
     */
    String[] medalNames = {
            "及时雨",
            "仁心仁术",
            "杏林盟主",
            "妙手回春",
            "最佳服务",
            "妇幼名医"
    };
    /**
     * Every unit price is 2, so the total is twice the number of items; for example, 2 of medal 1
     * plus 1 of medal 3 gives 2*2 + 2*1 = 6.
     */
    int[] medalPrices = {2,2,2,2,2,2};
    /**
     * Filled in onCreate with the counters' starting zeros; computeTotal and confirmPayment build
     * their own arrays from the six counter fields instead of reading this one.
     */
    int[] medalCounts = new int[medalNames.length];
    private String nickName = "";
    /**
     * Set when the server accepts the order, and read later in onEventMainThread to tag the
     * thank-you message, so it is only meaningful after an order has been created.
     */
    private String orderNo;
    /**
     * Taken from the "userId" extra and sent as each item's doctorId; getStringExtra yields null
     * when the extra is absent.
     */
    private String doctorId;
    /**
     * Taken from the "thirdId" extra and used as the chat recipient of the message sent after
     * payment.
     */
    private String recipientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_medal);
        ButterKnife.bind(this);
        // Registering here lets onEventMainThread receive PayResultEvent, and it must be matched
        // by the unregister in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        doctorId = getIntent().getStringExtra("userId");
        recipientId = getIntent().getStringExtra("thirdId");
        nickName = getIntent().getStringExtra("nickName");
        medalCounts[0] = medal1Count;
        medalCounts[1] = medal2Count;
        medalCounts[2] = medal3Count;
        medalCounts[3] = medal4Count;
        medalCounts[4] = medal5Count;
        medalCounts[5] = medal6Count;

        // findViews must run before refreshCounts, because refreshCounts writes into text views
        // that stay null until they are looked up.
        findViews();
        refreshCounts();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPayment();
            }
        });
    }

    /**
     * Besides looking up every view, this attaches one shared add listener and one shared minus
     * listener, and each of them picks the counter to change from the clicked view's id.
     */
    private void findViews() {
        add6Button = (Button)findViewById(R.id.btn_add6);
        medal6Text = (TextView)findViewById(R.id.tv_medal6);
        minus6Button = (Button)findViewById(R.id.btn_minus6);
        add5Button = (Button)findViewById(R.id.btn_add5);
        medal5Text = (TextView)findViewById(R.id.tv_medal5);
        minus5Button = (Button)findViewById(R.id.btn_minus5);
        add4Button = (Button)findViewById(R.id.btn_add4);
        medal4Text = (TextView)findViewById(R.id.tv_medal4);
        minus4Button = (Button)findViewById(R.id.btn_minus4);
        add3Button = (Button)findViewById(R.id.btn_add3);
        medal3Text = (TextView)findViewById(R.id.tv_medal3);
        minus3Button = (Button)findViewById(R.id.btn_minus3);
        add2Button = (Button)findViewById(R.id.btn_add2);
        medal2Text = (TextView)findViewById(R.id.tv_medal2);
        minus2Button = (Button)findViewById(R.id.btn_minus2);
        add1Button = (Button)findViewById(R.id.btn_add1);
        medal1Text = (TextView)findViewById(R.id.tv_medal1);
        minus1Button = (Button)findViewById(R.id.btn_minus1);
        costText = (TextView)findViewById(R.id.tv_cost);
        okButton = (FButton)findViewById(R.id.btn_ok);

        AddClickListener addListener = new AddClickListener();
        add1Button.setOnClickListener(addListener);
        add2Button.setOnClickListener(addListener);
        add3Button.setOnClickListener(addListener);
        add4Button.setOnClickListener(addListener);
        add5Button.setOnClickListener(addListener);
        add6Button.setOnClickListener(addListener);

        MinusClickListener minusListener = new MinusClickListener();
        minus1Button.setOnClickListener(minusListener);
        minus2Button.setOnClickListener(minusListener);
        minus3Button.setOnClickListener(minusListener);
        minus4Button.setOnClickListener(minusListener);
        minus5Button.setOnClickListener(minusListener);
        minus6Button.setOnClickListener(minusListener);
    }

    /**
     * Rebuilds the counts from the six fields on every call, so the cost always reflects the
     * current counters.
     */
    private int computeTotal() {
        int[] medalCount = {medal1Count, medal2Count, medal3Count, medal4Count, medal5Count, medal6Count};
        Log.e("medalNum",""+medal1Count+medal2Count+medal3Count+medal4Count+medal5Count+medal6Count);
        int total = 0;
        for (int i = 0; i < medalPrices.length; i++) {
            total += medalPrices[i] * medalCount[i];
        }
        return total;
    }

    /**
     * Writes each counter and the computed cost into its text view; onCreate calls it once so the
     * screen starts at zero.
     */
    private void refreshCounts() {
        medal1Text.setText("" + medal1Count);
        medal2Text.setText("" + medal2Count);
        medal3Text.setText("" + medal3Count);
        medal4Text.setText("" + medal4Count);
        medal5Text.setText("" + medal5Count);
        medal6Text.setText("" + medal6Count);
        costText.setText("" + computeTotal());
    }

    private void confirmPayment() {
        // A snapshot of the counters is taken here; the maps built below keep these values even if
        // the counters change while the confirmation dialog is open.
        final int[] medalCount = {medal1Count, medal2Count, medal3Count, medal4Count, medal5Count, medal6Count};
        // Type codes come from a resource array read by the same index i, so it is expected to
        // hold at least six codes in medalNames order.
        final String[] types = getResources().getStringArray(R.array.JX_code);
        //封装需要支付的数据，用于生成map
        final List<Map<String, Object>> lists = new ArrayList<>();
        for (int i = 0; i < medalCount.length; i++) {
            // Only medals with a positive count become order items, so choosing nothing leaves the
            // list empty and the toast below is shown instead of a dialog.
            if (medalCount[i] > 0) {
                Map map = new HashMap<>();
                map.put("num", medalCount[i]);//数量
                map.put("type", types[i]);//类型
                map.put("permoney", medalPrices[i]);//单价
                map.put("cost", medalPrices[i] * medalCount[i]);//总价
                map.put("name", medalNames[i]);//名称
                lists.add(map);
            }
        }
        //检查是否有未选购礼物
        if (lists.isEmpty()) {
            Toast.makeText(this, "您未选择任何锦旗或者勋章，请选择后再支付", Toast.LENGTH_SHORT).show();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("送锦旗勋章给" + nickName)
                    .setMessage("您确定要支付")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing is sent until the user presses the positive button; the
                            // callback then takes the JXInfo result.
                            createOrder(lists, new EMValueCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleJxInfo((JXInfo) o);
                                }

                                public void handleJxInfo(JXInfo jxInfo) {
                                    // Only a successful result stores the order number and opens
                                    // payment; an unsuccessful result produces no feedback here.
                                    if (jxInfo.isSuccess()) {
                                        orderNo = jxInfo.getOrder().getOrderNo();
                                        // The amount shown comes from the server's order total,
                                        // not from computeTotal.
                                        showPaymentDialog(jxInfo.getOrder().getOrderNo(),""+jxInfo.getOrder().getTotalMoney());
                                    }
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Toast.makeText(GiftsActivity.this, s, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Runs only when a current account name is stored; with a null name nothing happens and no
     * payment dialog appears.
     */
    private void showPaymentDialog(final String orderno,final String totalMony) {
        String userName = PreferenceManager.getInstance().getCurrentuserAccount();
        if (userName!=null){
            // The SMS code request runs on the IO scheduler, and its result is observed on the
            // main thread so the toast and dialog below can touch the UI.
            YouYibilingFactory.getYYBLSingeleton()
                    .getSmsCode(userName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(GiftsActivity.this, "获取短信验证码失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleSmsResult((SmsOrPayResult)o);
                        }
                        //处理短信请求结果
                        public void handleSmsResult(SmsOrPayResult smsResult){
                            // An unsuccessful SMS result shows the server message, and the payment
                            // dialog below still opens afterwards.
                            if(!smsResult.isSuccess()) {
                                Toast.makeText(GiftsActivity.this, smsResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is given the order number and the gift payment type, and
                            // its title carries the server's total, for example "支付6元".
                            PaymentDialog dialog = new PaymentDialog(GiftsActivity.this,orderno);
                                dialog.setPayType(PaymentDialog.PAY_TYPE_GIFT);
                                dialog.show("支付"+totalMony+"元");
                        }
                    });
        }
    }

    //赠送礼品成功回调
    public void onEventMainThread(PayResultEvent event) {
        // Events that are incomplete or unsuccessful are ignored, and the screen stays open.
        if (event.isCompleted() && event.isSuccess()) {//回调支付成功
            EMMessage message = EMMessage.createTxtSendMessage(
                    "感谢您 小小心意" +
                            " \n" +
                            "赠送你锦旗/勋章",
                    recipientId);//支付成功后发起会话，发送文字
            // These attributes mark the message as a gift and carry the order number and the
            // sender's nickname alongside the text.
            message.setAttribute("em_is_heart", true);
            message.setAttribute("orderNo", orderNo);
            message.setAttribute("sendName", PreferenceManager.getInstance().getUserNickName());
            // The activity finishes on both success and error, so a completed payment always
            // closes the screen whether or not the message is delivered.
            MessageSender.sendMessageWithCallback(message, EaseConstant.CHATTYPE_SINGLE, new EMCallBack() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    finish();
                }

                @Override
                public void onProgress(int progress, String status) {
                    
                }
            });
        }
    }

    // 创建赠送礼品订单
    public void createOrder(List<Map<String,Object>> data,EMValueCallBack<JXInfo> jxInfoEMValueCallBack) {
        // Builds one group of form parts per selected item, keyed as silkBanners[i].field, with
        // every part created with a null media type.
        Map<String,RequestBody> medList = new HashMap<>();
        // The index i is the position in the filtered list, not the medal number: if only medals 3
        // and 5 are chosen, they become silkBanners[0] and silkBanners[1].
        for(int i=0;i<data.size();i++){
            Map<String,Object> map = data.get(i);
            medList.put("silkBanners["+i+"].userId",RequestBody.create(null, PreferenceManager.getInstance().getCurrentuserUsrid()));
            medList.put("silkBanners["+i+"].doctorId",RequestBody.create(null, doctorId));
            medList.put("silkBanners["+i+"].sbType",RequestBody.create(null, (String) map.get("type")));
            medList.put("silkBanners["+i+"].sbNum",RequestBody.create(null, map.get("num")+""));
            medList.put("silkBanners["+i+"].sbName",RequestBody.create(null, (String) map.get("name")));
            medList.put("silkBanners["+i+"].perPrice",RequestBody.create(null, map.get("permoney")+""));
            medList.put("silkBanners["+i+"].totalMoney",RequestBody.create(null, map.get("cost")+""));
            // Every item is given the status "-1".
            medList.put("silkBanners["+i+"].status",RequestBody.create(null, "-1"));
        }
    }

    /**
     * There is no upper limit on the counts; each branch raises one counter, then refreshes that
     * counter's text and the total.
     */
    class AddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add1:
                    medal1Count++;
                    medal1Text.setText("" + medal1Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_add2:
                    medal2Count++;
                    medal2Text.setText("" + medal2Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_add3:
                    medal3Count++;
                    medal3Text.setText("" + medal3Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_add4:
                    medal4Count++;
                    medal4Text.setText("" + medal4Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_add5:
                    medal5Count++;
                    medal5Text.setText("" + medal5Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_add6:
                    medal6Count++;
                    medal6Text.setText("" + medal6Count);
                    costText.setText("" + computeTotal());
                    break;
            }
        }
    }

    /**
     * Each branch clamps its counter at zero, so pressing minus on an empty count leaves 0 and the
     * cost unchanged.
     */
    class MinusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_minus1:
                    medal1Count--;
                    // The "<=" test gives the same result as "<" in the other branches, because
                    // resetting a zero to zero changes nothing.
                    if (medal1Count <= 0)
                        medal1Count = 0;
                    medal1Text.setText("" + medal1Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_minus2:
                    medal2Count--;
                    if (medal2Count < 0)
                        medal2Count = 0;
                    medal2Text.setText("" + medal2Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_minus3:
                    --medal3Count;
                    if (medal3Count < 0)
                        medal3Count = 0;
                    medal3Text.setText("" + medal3Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_minus4:
                    --medal4Count;
                    if (medal4Count < 0)
                        medal4Count = 0;
                    medal4Text.setText("" + medal4Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_minus5:
                    --medal5Count;
                    if (medal5Count < 0)
                        medal5Count = 0;
                    medal5Text.setText("" + medal5Count);
                    costText.setText("" + computeTotal());
                    break;
                case R.id.btn_minus6:
                    --medal6Count;
                    if (medal6Count < 0)
                        medal6Count = 0;
                    medal6Text.setText("" + medal6Count);
                    costText.setText("" + computeTotal());
                    break;
            }
        }
    }

}
