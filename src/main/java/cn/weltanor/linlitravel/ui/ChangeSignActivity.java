/*
 * Edits the user's signature: the field is prefilled from the sign extra, and save returns the
 * trimmed text under "sign" with result code 1, while back closes without a result and blank text
 * keeps the screen open.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

public class ChangeSignActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_sign)
    EditText etSign;
    /**
     * Holds the incoming signature only for prefilling the field.
     */
    String sign;

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimmed before the check, so whitespace-only text counts as empty.
                if(etSign.getText().toString().trim().equals("")){
                    Toast.makeText(this, "修改不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    String newSign = etSign.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("sign", newSign);
                    // Result code 1 differs from RESULT_OK, which is -1, so the caller has to
                    // compare against 1.
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sign);
        ButterKnife.bind(this);

        sign = getIntent().getStringExtra("sign");
        etSign.setText(sign);
    }
}
