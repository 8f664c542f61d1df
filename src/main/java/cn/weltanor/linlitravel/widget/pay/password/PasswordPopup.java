/*
 * Wraps a PasswordView, inflated from pop_enter_password, in a full-width popup and relays what it
 * produces. When the view reports finished input, the popup dismisses itself and then hands the
 * password to the PasswordListener, if one is set. The cancel image and the keyboard's back area
 * only dismiss. showMoney and showMessage pass values straight to the view.
 */
package cn.weltanor.linlitravel.widget.pay.password;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.weltanor.linlitravel.R;

public class PasswordPopup extends PopupWindow {


    private Activity activity;
    private View contentView;
    private PasswordView passwordView;
    /**
     * Receives the finished password; stays null until setPasswordListener is called, and while
     * null the entered password is dropped.
     */
    private PasswordListener listener;

    public PasswordPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_enter_password, null);
        passwordView = (PasswordView) contentView.findViewById(R.id.pwd_view);
        // Dismissing before the callback means the listener runs with the popup already closed.
        passwordView.setOnFinishInput(new PasswordInputListener() {
            @Override
            public void onFinishInput(String password) {
                dismiss();
                if (listener != null) {
                    listener.onPasswordComplete(password);
                }
            }
        });

        passwordView.getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        passwordView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window spans the parent's width and takes its height from the content; it is made
        // focusable and given a drawable background.
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.pop_add_ainm);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void showMoney(double money) {
        passwordView.setMoney(money);
    }

    public void showMessage(String msg) {
        passwordView.setMsg(msg);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public interface PasswordListener {
        void onPasswordComplete(String password);
    }

}
