/*
 * Edits one text value prefilled from the nick extra and hands it back to the caller: save puts
 * the trimmed text under "result" with RESULT_OK, while back closes without setting a result.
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

/**
 * 更改个人信息
 */

public class ChangeNameActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                String text = etName.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty and the
                // screen stays open.
                if(text.isEmpty()){
                    Toast.makeText(this, "更新的信息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("result",text);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        // Binding follows setContentView so etName exists before it is filled below.
        ButterKnife.bind(this);

        String nick = getIntent().getStringExtra("nick");
        etName.setText(nick);
    }
}
