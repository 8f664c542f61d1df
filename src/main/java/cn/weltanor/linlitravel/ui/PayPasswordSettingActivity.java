/*
 * Collects a six-digit payment password on a grid keypad and sends it to the server, either with a
 * verification code or with the old password. onCreate runs initPasswordItems, init and
 * setupKeyboard in that order, because the keypad adapter needs valueList and the watcher needs
 * the six slot views. tag indexes the last filled slot, from -1 when empty to 5 when full. Filling
 * the sixth slot joins the digits into passwordString and enables btn_ok. Clicking it passes them
 * through RsaEncryptor.encryptMd5 and calls savePayPassword or resetPayPassword, depending on
 * whether the Intent has a "code" extra.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.ActivityStack;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.RsaEncryptor;
import cn.weltanor.linlitravel.widget.pay.password.KeyboardAdapter;
import cn.weltanor.linlitravel.widget.pay.password.PasswordInputListener;
import cn.weltanor.linlitravel.widget.pay.password.VirtualKeyboardView;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.UsrMoneySaveUpdatePayPassordResult;
import com.easemob.easeui.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置支付密码
 */

public class PayPasswordSettingActivity extends BaseActivity {
    @BindView(R.id.btn_ok)
    FButton btn_ok;
    private VirtualKeyboardView keyboardView;

    private GridView keyboardGrid;
    private ArrayList<Map<String, String>> valueList;

    private TextView[] tvItems;
    private ImageView[] tvImgItems;
    /**
     * Stays in -1..5: -1 means no digit entered, 5 means all six slots are filled.
     */
    private int tag = -1;

    /**
     * One selects the disabled look and TOW the enabled look in updateButtonState.
     */
    private int One = 1;
    private int TOW = 2;

    /**
     * Set only by the input listener once six digits exist; null before that.
     */
    private String passwordString;



    private void setupKeyboard() {
        // Starts disabled so OK cannot be pressed before six digits are in.
        updateButtonState(btn_ok, One);

        keyboardView.getLayoutBack().setVisibility(View.GONE);//退格键背景
        KeyboardAdapter keyboardAdapter= new KeyboardAdapter(this, valueList);
        keyboardGrid.setAdapter(keyboardAdapter);
        //设置监听
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Grid positions follow valueList: 0-8 are digits 1-9, 9 is blank, 10 is digit 0
                // and 11 acts as backspace. For example, position 10 writes "0".
                if (position < 11 && position != 9) {// 点击0~9按钮
                    // tag < 5 stops input after the sixth slot. Incrementing first means the first
                    // digit moves tag from -1 to 0 and fills slot 0.
                    if (tag >= -1 && tag < 5) {
                        tag++;
                        // The digit stays in the TextView but is hidden behind its mask image, so
                        // the watcher can still read it.
                        tvItems[tag].setText(valueList.get(position).get("name"));
                        tvItems[tag].setVisibility(View.INVISIBLE);
                        tvImgItems[tag].setVisibility(View.VISIBLE);
                    }
                } else if(position==11){
                    // True only when tag >= 0, so backspace on an empty row never touches
                    // tvItems[-1]. Removing any digit disables OK again, while passwordString
                    // keeps its last value until six digits are re-entered.
                    if (tag - 1 >= -1) {
                        tvItems[tag].setText("");
                        tvItems[tag].setVisibility(View.VISIBLE);
                        tvImgItems[tag].setVisibility(View.INVISIBLE);
                        tag--;
                        //复原
                        updateButtonState(btn_ok,One);
                    }
                }
            }
        });

        // The watcher sits on the sixth slot, so it fires once the row is full.
        setPasswordListener(new PasswordInputListener() {
            @Override
            public void onFinishInput(String passwordString) {
                updateButtonState(btn_ok,TOW);
                PayPasswordSettingActivity.this.passwordString = passwordString;
            }
        });
    }

    /**
     * Both arrays hold six entries to match tag's range; the lookups need the layout set in
     * onCreate first.
     */
    private void init() {
        keyboardView = findViewById(R.id.virtualKeyboardView);
        keyboardGrid = keyboardView.getGridView();
        tvItems = new TextView[6];
        tvImgItems = new ImageView[6];

        tvItems[0] = findViewById(R.id.tv_pass1);
        tvItems[1] = findViewById(R.id.tv_pass2);
        tvItems[2] = findViewById(R.id.tv_pass3);
        tvItems[3] = findViewById(R.id.tv_pass4);
        tvItems[4] = findViewById(R.id.tv_pass5);
        tvItems[5] = findViewById(R.id.tv_pass6);

        tvImgItems[0] = findViewById(R.id.img_pass1);
        tvImgItems[1] = findViewById(R.id.img_pass2);
        tvImgItems[2] = findViewById(R.id.img_pass3);
        tvImgItems[3] = findViewById(R.id.img_pass4);
        tvImgItems[4] = findViewById(R.id.img_pass5);
        tvImgItems[5] = findViewById(R.id.img_pass6);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_psw_setting);
        ButterKnife.bind(this);

        initPasswordItems();

        init();

        setupKeyboard();

    }

    @OnClick(R.id.btn_ok)
    public void setBtn_ok() {
        // The button is enabled only after passwordString has been set by the six-digit listener.
        final String password = RsaEncryptor.encryptMd5(passwordString);
        final String code = getIntent().getStringExtra("code");  //验证码
        // A non-empty "code" extra selects savePayPassword. Otherwise the "pwd" extra is sent as
        // the old password, without passing it through encryptMd5 here.
        if (!TextUtils.isEmpty(code)) {
            //不为空，证明是从PhoneCheckActivity进来的
            savePayPassword(password, code);
        } else {
            //为空，用原密码重新设置
            final String originalPwd = getIntent().getStringExtra("pwd"); //原有密码
            resetPayPassword(password, originalPwd);
        }
    }

    /**
     * 用原密码重新设置支付密码
     *
     * @param newPwd      更改后的密码
     * @param originalPwd 原密码
     */
    private void resetPayPassword(final String newPwd, String originalPwd) {
        // Success finishes CheckOriginalPayPasswordActivity, looked up in ActivityStack. Any
        // onNext then closes this screen, while onError only toasts and leaves it open.
        YouYibilingFactory.getYYBLSingeleton().resetNewPayPwdByOldPayPwd(newPwd, originalPwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UsrMoneySaveUpdatePayPassordResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PayPasswordSettingActivity.this, "支付密码设置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UsrMoneySaveUpdatePayPassordResult usrMoneySaveUpdatePayPassordResult) {
                        if (usrMoneySaveUpdatePayPassordResult.isSuccess()) {
                            Toast.makeText(PayPasswordSettingActivity.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                            ActivityStack.getActivityOfClass(CheckOriginalPayPasswordActivity.class).finish();
                        } else {
                            Toast.makeText(PayPasswordSettingActivity.this, "支付密码设置失败", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });

    }

    private void initPasswordItems() {
        valueList = new ArrayList<>();
        // i runs from 1 to 12, giving twelve keys: i = 10 and i = 12 are blank, and i = 11 is "0",
        // so list index 10 holds zero.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) { // 空一格
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) { // 倒数第一格，空一格
                map.put("name", "");
            }
            valueList.add(map);
        }
    }

    /**
     * An index other than One or TOW leaves the button unchanged.
     */
    private void updateButtonState(FButton buttonState, int index) {
        if (index == TOW) {
            buttonState.setButtonColor(AppCompatResources.getColorStateList(PayPasswordSettingActivity.this, R.color.background_main).getDefaultColor());
            buttonState.setTextColor(AppCompatResources.getColorStateList(PayPasswordSettingActivity.this, R.color.color_white).getDefaultColor());
            buttonState.setEnabled(true);
            buttonState.setText(R.string.activity_pay_psw_ok);
        } else if (index == One) {
            buttonState.setButtonColor(AppCompatResources.getColorStateList(PayPasswordSettingActivity.this, R.color.grey_press).getDefaultColor());
            buttonState.setTextColor(AppCompatResources.getColorStateList(PayPasswordSettingActivity.this, R.color.black_deep).getDefaultColor());
            buttonState.setEnabled(false);
            buttonState.setText(R.string.activity_pay_psw_ok);
        }
    }

    /**
     * 修改支付密码
     */
    private void savePayPassword(final String pwd, final String code) {
        // Same flow as resetPayPassword, but the code is sent with the new password and
        // PhoneCheckActivity is the screen finished on success.
        YouYibilingFactory.getYYBLSingeleton().saveUpdatePayPassord(pwd, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UsrMoneySaveUpdatePayPassordResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PayPasswordSettingActivity.this, "支付密码设置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UsrMoneySaveUpdatePayPassordResult usrMoneySaveUpdatePayPassordResult) {
                        if (usrMoneySaveUpdatePayPassordResult.isSuccess()) {
                            Toast.makeText(PayPasswordSettingActivity.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                            ActivityStack.getActivityOfClass(PhoneCheckActivity.class).finish();
                        } else {
                            Toast.makeText(PayPasswordSettingActivity.this, "支付密码设置失败", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
    }


    /**
     * 设置输入密码监听
     */
    public void setPasswordListener(final PasswordInputListener listener) {

        // 这里接收输入完成事件
        tvItems[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                // A digit makes the text length 1, while backspace sets "" and does not fire. The
                // six trimmed texts are joined in order, so slots 1,2,3,4,5,6 give "123456".
                if (result.length() == 1) {
                    String pSWResult = "";
                    for (int i = 0; i < 6; i++) {
                        pSWResult += tvItems[i].getText().toString().trim();
                    }
                    listener.onFinishInput(pSWResult);
                }

            }
        });
    }
}
