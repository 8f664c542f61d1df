/*
 * Collects a six-digit payment password on a custom number pad and checks it with the server
 * before opening the screen that sets a new one. onCreate builds the twelve key values, finds the
 * six digit boxes and their dots, and wires the pad. A digit key fills the next box and shows its
 * dot; backspace empties the last filled box and disables the confirm button. A text watcher on
 * the sixth box joins all six digits, stores them in password and enables the button. Pressing it
 * sends the value from encryptMd5 to payPwdValidate and, on success, passes that value on as the
 * "pwd" extra.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.RsaEncryptor;
import cn.weltanor.linlitravel.widget.pay.password.KeyboardAdapter;
import cn.weltanor.linlitravel.widget.pay.password.PasswordInputListener;
import cn.weltanor.linlitravel.widget.pay.password.VirtualKeyboardView;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.PayPassordCheckResult;
import com.easemob.easeui.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import androidx.appcompat.content.res.AppCompatResources;

public class CheckOriginalPayPasswordActivity extends BaseActivity {

    @BindView(R.id.btn_ok)
    FButton btn_ok;// 确定

    private VirtualKeyboardView keyboardView;
    // 密码输入框数组
    private TextView[] passwordTexts;
    private ImageView[] passwordImages;
    private GridView keyboardGrid;

    // 其他常量和变量
    private int currentIndex = -1;
    /**
     * These two are the only states updateButtonState acts on; any other value leaves the button
     * unchanged.
     */
    private int stateInactive = 1;
    private int stateActive = 2;
    /**
     * Stays null until the sixth box is first filled. After that it holds the last complete
     * six-digit entry reported by the watcher.
     */
    private String password = null;
    /**
     * Twelve maps in keypad order: list index equals grid position. The adapter reads them to draw
     * the keys, and the click handler reads them to get the digit of the pressed key.
     */
    private ArrayList<Map<String, String>> keyItems;// 用于生成自定义键盘的模拟键值数据对象集合


    /**
     * Needs btn_ok bound, keyItems built and the views from initViews, which is why onCreate calls
     * it last. The button starts disabled until all six digits are in.
     */
    private void setupKeyboard() {

        // 初始化确定按钮为禁用状态
        updateButtonState(btn_ok, stateInactive);

        // 隐藏键盘的返回布局
        keyboardView.getLayoutBack().setVisibility(View.GONE);

        // 设置适配器
        KeyboardAdapter keyboardAdapter = new KeyboardAdapter(this,
                keyItems);
        keyboardGrid.setAdapter(keyboardAdapter);
        // 设置监听器
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–8 hold 1–9 and position 10 holds 0. Position 9 is the blank key and
                // 11 is backspace, so this branch takes only digits.
                if (position < 11 && position != 9) { // 点击0~9按钮
                    // currentIndex is the index of the last filled box, or -1 when none is filled.
                    // The upper bound of 5 makes a seventh digit do nothing. Example: after three
                    // digits currentIndex is 2, so the next digit goes into box 3.
                    if (currentIndex >= -1 && currentIndex < 5) {
                        currentIndex++;
                        // The digit is kept as the box's hidden text so the completion watcher can
                        // read it back.
                        passwordTexts[currentIndex].setText(keyItems.get(position).get("name"));
                        // 隐藏明文字符
                        passwordTexts[currentIndex].setVisibility(View.INVISIBLE);
                        // 显示密码输入小圆点
                        passwordImages[currentIndex].setVisibility(View.VISIBLE);
                    }
                } else {
                    if (position == 11) { // 点击退格键
                        // Same as currentIndex >= 0, so backspace with nothing entered does
                        // nothing. Emptying box 5 fires the watcher with length 0, which reports
                        // no password.
                        if (currentIndex - 1 >= -1) {
                            // 清空当前字符
                            passwordTexts[currentIndex].setText("");
                            passwordTexts[currentIndex].setVisibility(View.VISIBLE);
                            // 隐藏密码输入小圆点
                            passwordImages[currentIndex].setVisibility(View.INVISIBLE);
                            currentIndex--;
                            // 删除后禁用确定按钮
                            updateButtonState(btn_ok, stateInactive);
                        }
                    }
                }
            }
        });
        // Fires when the sixth box gets a digit, which can only happen after boxes 0–4 are filled
        // in order.
        setPasswordCompleteListener(new PasswordInputListener() {
            @Override
            public void onFinishInput(String password) {
                // 改变按钮样式
                updateButtonState(btn_ok, stateActive);
                // 密码实时返回
                CheckOriginalPayPasswordActivity.this.password = password;

            }
        });

    }

    /**
     * Box i and dot i share the index that currentIndex walks. Indexes 0..5 map to layout ids
     * 1..6.
     */
    private void initViews() {
        keyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        keyboardGrid = keyboardView.getGridView();
        passwordTexts = new TextView[6];
        passwordImages = new ImageView[6];
        passwordTexts[0] = (TextView) findViewById(R.id.tv_pass1);
        passwordTexts[1] = (TextView) findViewById(R.id.tv_pass2);
        passwordTexts[2] = (TextView) findViewById(R.id.tv_pass3);
        passwordTexts[3] = (TextView) findViewById(R.id.tv_pass4);
        passwordTexts[4] = (TextView) findViewById(R.id.tv_pass5);
        passwordTexts[5] = (TextView) findViewById(R.id.tv_pass6);


        passwordImages[0] = (ImageView) findViewById(R.id.img_pass1);
        passwordImages[1] = (ImageView) findViewById(R.id.img_pass2);
        passwordImages[2] = (ImageView) findViewById(R.id.img_pass3);
        passwordImages[3] = (ImageView) findViewById(R.id.img_pass4);
        passwordImages[4] = (ImageView) findViewById(R.id.img_pass5);
        passwordImages[5] = (ImageView) findViewById(R.id.img_pass6);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pay_psw);
        // Must run before setupKeyboard, because updateButtonState uses btn_ok.
        ButterKnife.bind(this);

        //添加自定义数字软键盘及输入框
        initKeyItems();
//初始化界面
        initViews();
        // initKeyItems and initViews must come first, since they create the key data and the views
        // this call wires together.
        setupKeyboard();

    }

    @OnClick(R.id.btn_ok)
    public void setBtn_ok() {

        // password is null until six digits have been entered, so a click before that sends
        // nothing.
        if (!TextUtils.isEmpty(password)) {
            verifyPayPassword(password);
        }

    }

    /**
     * 方法描述：初始化键盘键值数据
     */
    private void initKeyItems() {

        keyItems = new ArrayList<>();
        // 对下面实现的定义代码进行说明：
        // 每次循环生成一个 Map<String, String> 类型的对象（第一个泛型代指键，第二个泛型代指键值）
        // 该 Map<String, String> 对象包含了自定义键盘的标签与键值（key = name | value = 标签上的具体数值）
        // 创建了 12个 这样的 Map<String, String> 对象用以生成软键盘
        // 前9个标签对应数字1~9，第10个标签没有对应的键值，故用空串替代，第11个标签对应数字0
        // 第12个标签表示的是删除健，亦无具体的数值与之对应，故亦用空串替代
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            // i runs 1..12 for positions 0..11. Values 1–9 give "1"–"9", 10 gives a blank key, 11
            // gives "0", and 12 gives a blank backspace key.
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            keyItems.add(map);
        }
    }

    /**
     * Both states set the same label; only the colours and the enabled flag differ.
     */
    private void updateButtonState(FButton button, int state) {
        if (state == stateActive) {
            // 设置按钮背景为主题色
            button.setButtonColor(AppCompatResources.getColorStateList(this, R.color
                    .background_main).getDefaultColor());
            // 设置按钮文字为白色
            button.setTextColor(AppCompatResources.getColorStateList(this, R.color
                    .color_white).getDefaultColor());
            button.setEnabled(true);
            button.setText(R.string.activity_pay_psw_ok);
        } else if (state == stateInactive) {
            // 禁用按钮的背景为灰色
            button.setButtonColor(AppCompatResources.getColorStateList(this, R.color
                    .grey_press).getDefaultColor());
            button.setTextColor(AppCompatResources.getColorStateList(this, R
                    .color.black_deep)
                    .getDefaultColor());
            button.setEnabled(false);
            button.setText(R.string.activity_pay_psw_ok);
        }

    }


    //验证原支付密码是否正确
    public void verifyPayPassword(String password) {

        // Only this derived value is sent to the server and handed to the next screen; the raw
        // digits go no further.
        final String encrypted = RsaEncryptor.encryptMd5(password);

        // The request runs on an io thread and its result comes back on the main thread, so the
        // toasts and startActivity below run on the UI thread.
        YouYibilingFactory.getYYBLSingeleton()
                .payPwdValidate(encrypted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayPassordCheckResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a request or response failure, as opposed to a wrong
                        // password, which arrives through onNext.
                        Toast.makeText(CheckOriginalPayPasswordActivity.this, "验证失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(PayPassordCheckResult result) {

                        // On a wrong password the user stays here with all six boxes still filled.
                        if (result.isSuccess()) {

                            Intent intent = new Intent(CheckOriginalPayPasswordActivity.this, PayPasswordSettingActivity.class);
                            // PayPasswordSettingActivity receives the same encrypted value that
                            // was just validated.
                            intent.putExtra("pwd", encrypted);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CheckOriginalPayPasswordActivity.this, "密码错误", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    /**
     * Must be called after initViews, because it reads passwordTexts[5].
     */
    public void setPasswordCompleteListener(final PasswordInputListener listener) {
        // 给最后一个密码框添加文字改变监听器
        passwordTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 means a digit was just written into the last box. Clearing that box
                // gives length 0 and no callback.
                if (s.toString().length() == 1) { // 当最后一个密码框有数据时，拼接完整的密码
                    String strPassword = "";
                    // Joins the boxes 0..5 in order. Example: boxes holding 1, 2, 3, 4, 5, 6 give
                    // "123456".
                    for (int i = 0; i < passwordTexts.length; i++) {
                        strPassword += passwordTexts[i].getText().toString().trim();
                    }
                    // 回调
                    listener.onFinishInput(strPassword);
                }

            }
        });

    }


}
