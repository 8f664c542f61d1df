/*
 * Shows a confirmation sheet for leaving a group. cancel closes it with no result, and logout
 * closes it with RESULT_OK. The hint defaults to exit_group_hint unless a "deleteToast" extra
 * replaces it.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

public class ExitGroupDialog extends BaseActivity {

    private TextView hintView;
    private Button exitButton;

    public void cancel(View view) {
        finish();
    }

    public void logout(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_logout_actionsheet);
        hintView = (TextView) findViewById(R.id.tv_text);
        exitButton = (Button) findViewById(R.id.btn_exit);
        // The default hint is set first, so the extra only overrides it when present.
        hintView.setText(R.string.exit_group_hint);
        String deleteToast = getIntent().getStringExtra("deleteToast");
        if (deleteToast != null) {
            hintView.setText(deleteToast);
        }

        exitButton.setText(R.string.exit_group);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
