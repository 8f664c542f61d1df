/*
 * Lets the user edit a travel text and hands it back to the caller. onCreate pre-fills the field
 * from the "trave" extra. Saving trims the input and refuses empty text with a toast; otherwise it
 * finishes with result code 1 and the text under the "travel" extra.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

public class MyTravelActivity extends BaseActivity {

    @BindView(R.id.et_travel)
    EditText etTravel;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                String trave = etTravel.getText().toString().trim();
                if (TextUtils.isEmpty(trave)) {
                    Toast.makeText(this, "修改不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("travel", trave);
                    // Callers must test for result code 1, not RESULT_OK, to read the text.
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_travel);
        // Binding follows setContentView so the annotated views exist.
        ButterKnife.bind(this);
        String travel = getIntent().getStringExtra("trave");
        if (!TextUtils.isEmpty(travel)) {
            etTravel.setText(travel);
        }
    }
}
