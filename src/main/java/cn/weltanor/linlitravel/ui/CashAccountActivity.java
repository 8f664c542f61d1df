/*
 * Shows the user's withdrawal accounts in a list and lets them pick the account to bind, delete an
 * account after confirming, or open the screens for adding an account and for the withdrawal
 * rules. onCreate binds views and calls loadCards, which issues two separate requests: one for the
 * default account, which fills cardId and cardNo, and one for the account list, which builds the
 * adapter, preselects a row and installs the tap and long-press handlers. cardId and cardNo are
 * the shared selection: the default-account reply and a long press write them, and btn_ok reads
 * them into a BindAccountEvent before closing. A visible VisibilityInfo event or a successful
 * delete reruns the list query through refreshCards, which only refills the existing adapter.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.CardListAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.BindAccountEvent;
import cn.weltanor.linlitravel.model.VisibilityInfo;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.view.ListViewInScrollView;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.Card_MagList_Result;
import com.easemob.easeui.bean.dto.onroad.Card_Mag_Result;
import com.easemob.easeui.bean.entity.Card_Mag;
import com.easemob.easeui.utils.PreferenceManager;

import com.maning.mndialoglibrary.MProgressDialog;

import okhttp3.FormBody;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现账号
 */
@ScreenConfig(contentViewId = R.layout.activity_cash_account)
public class CashAccountActivity extends BaseActivity {

    /**
     * Latest account list from the server; each list reply in loadCards or refreshCards replaces
     * it as a whole rather than merging into it.
     */
    private List<Card_Mag>cardList;
    @BindView(R.id.lv_ali_username)
    ListViewInScrollView listView;
    @BindView(R.id.tv_standard)
    TextView tv_standard;

    private CardListAdapter adapter;
    //    当前默认的账户
    private String cardNo;
    /**
     * Together with cardNo, the account that btn_ok sends; both stay null until the
     * default-account reply or a long press sets them.
     */
    private String cardId;

    /**
     * Subscribes both queries from a short-lived thread; the network work runs on the io scheduler
     * and each reply is handled on the main thread, so the thread ends as soon as both
     * subscriptions are made. The two replies arrive in no fixed order, so the preselection below
     * sees cardNo only if the default-account reply came first; otherwise row 0 is preselected.
     */
    private void loadCards() {
        // Only the list query's onNext or onError dismisses this dialog; the default-account query
        // never touches it.
        final MProgressDialog loadingDialog = DialogUtil2.createDialog(CashAccountActivity.this, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //查询当前默认的账户
                Observable<Card_Mag_Result> defaultCard = YouYibilingFactory.getYYBLSingeleton().findUserDefaultCard();
                defaultCard.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Card_Mag_Result>() {
                            @Override
                            public void onCompleted() {
                            }

                            // onError is empty, so a failed default-account query leaves cardId
                            // and cardNo as they were.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Card_Mag_Result result) {
                                // A reply that fails or carries no card_mag changes nothing, so
                                // the earlier values, or null on first load, remain.
                                if (result.isSuccess() && result.getCard_mag()!=null) {
                                    cardId=result.getCard_mag().getId();
                                    cardNo=result.getCard_mag().getCardNo();
                                }
                            }
                        });

                //查询账户列表
                Observable<Card_MagList_Result> userCards = YouYibilingFactory.getYYBLSingeleton().findUserCardList();
                userCards.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Card_MagList_Result>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(CashAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(final Card_MagList_Result card_magList_result) {
                                cardList = card_magList_result.getCard_magList();
                                loadingDialog.dismiss();
                                // Picks the row whose card number equals cardNo; for numbers [A,
                                // B, C] and cardNo B the loop ends with index 1. The loop does not
                                // break, so with repeated numbers the last match wins, and with no
                                // match or a null cardNo row 0 is used.
                                int selectIndex = 0;
                                if (cardNo != null) {
                                    for (int i = 0; i < cardList.size(); i++) {
                                        if (cardList.get(i).getCardNo().equals(cardNo)) {
                                            selectIndex = i;
                                        }
                                    }
                                }

                                // Created only here. refreshCards reuses it through setCards and
                                // skips the update until it exists.
                                adapter = new CardListAdapter(CashAccountActivity.this, cardList, selectIndex);
                                listView.setAdapter(adapter);
                                // A tap asks to delete that account; a long press only makes it
                                // the current selection locally, with no server call, so btn_ok
                                // will send it.
                                adapter.setSelectListener(new CardListAdapter.CardSelectListener() {

                                    @Override
                                    public void onCardSelected(int position, final Card_Mag mag) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CashAccountActivity.this);
                                        builder.setMessage("确认删除吗？");
                                        builder.setTitle("提示");
                                        // The dialog closes before deleteCard starts; the list is
                                        // reloaded only from deleteCard's success path.
                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                deleteCard(mag.getId());
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }

                                    @Override
                                    public void onCardLongSelected(int position, Card_Mag mag) {
                                        cardId = mag.getId();
                                        cardNo = mag.getCardNo();
                                    }
                                });
                                // Limits the list to at most one checked row.
                                listView.setChoiceMode(ListViewInScrollView.CHOICE_MODE_SINGLE);
                            }
                        });
            }
        }).start();
    }

    /**
     * Posts the current cardId and cardNo, which may be null, through EventBus.getDefault().post
     * and closes the screen right away. The progress dialog is shown just before finish().
     */
    @OnClick(R.id.btn_ok)
    public void btn_ok(){
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("加载中...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The event carries whatever the default-account reply or the most recent long press left
        // in the two fields, whichever happened last.
        BindAccountEvent bindAccountEvent=new BindAccountEvent(true,cardId,cardNo);
        EventBus.getDefault().post(bindAccountEvent);
        pd.dismiss();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_account);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep the two in step.
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView so the layout's views exist, and precede loadCards,
        // whose callbacks use listView.
        ButterKnife.bind(this);
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        loadCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载列表
     */
    public void onEventMainThread(final VisibilityInfo info){
        // greenrobot EventBus calls a method named onEventMainThread on the main thread for each
        // posted VisibilityInfo while this activity is registered; an event whose isVisible is
        // false is ignored.
        if (info.isVisible()){
            refreshCards();
        }
    }

    /**
     * 前往设置支付宝
     */
    @OnClick(R.id.rl_set_new_account)
    public void toSetNewAccount(){
        // Starts SetAliAccountActivity without asking for a result, so this screen's list changes
        // only when refreshCards runs from a VisibilityInfo event or a delete.
        Intent intent = new Intent();
        intent.setClass(CashAccountActivity.this, SetAliAccountActivity.class);
        startActivity(intent);
    }
    /**
     * 刷新账户
     */
    public void refreshCards(){
        // Same list query as loadCards, but it shows no dialog, computes no preselected row and
        // installs no handlers, so the ones set in loadCards stay in effect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Observable<Card_MagList_Result> userCards = YouYibilingFactory.getYYBLSingeleton().findUserCardList();
                userCards.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Card_MagList_Result>() {
                            @Override
                            public void onNext(Card_MagList_Result card_magList_result) {
                                cardList = card_magList_result.getCard_magList();
                                if (adapter != null) {
                                    adapter.setCards(cardList);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors only show a toast; cardList and the adapter keep their
                                // previous contents.
                                Toast.makeText(CashAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();
    }

    /**
     * 删除账户者根据实际情况定
     */
    public void deleteCard(String id){
        // TextUtils.isEmpty covers both null and empty, so either one shows a toast and sends no
        // request.
        if(!TextUtils.isEmpty(id)){
            FormBody.Builder paramsBuilder = new FormBody.Builder();
            paramsBuilder.add("id",id);
            paramsBuilder.build();
            // Called directly with the id; no extra thread is needed because subscribeOn moves the
            // request to the io scheduler and the callbacks come back on the main thread.
            Observable<Card_Mag_Result> deleteCard = YouYibilingFactory.getYYBLSingeleton().deleteUserCardById(id);
            deleteCard.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Card_Mag_Result>() {
                        @Override
                        public void onNext(Card_Mag_Result card_mag_result) {
                            // Success shows a toast and reloads the list through refreshCards; a
                            // failed reply or an error only shows a toast, leaving the list as it
                            // is.
                            if(card_mag_result.isSuccess()){
                                Toast.makeText(CashAccountActivity.this, "账号删除成功", Toast.LENGTH_SHORT).show();
                                refreshCards();
                            } else {
                                Toast.makeText(CashAccountActivity.this, "账号删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(CashAccountActivity.this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提现策略
     */
    @OnClick({R.id.tv_standard})
    public void onClick(View view) {
        // Only tv_standard is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.tv_standard:
                startActivity(new Intent(this,GetCashStandardActivity.class));
                break;
        }
    }
}
