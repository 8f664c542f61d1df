/*
 * Shows a travels text passed in the launching intent in an editable field; a missing or empty
 * extra leaves the field as the layout defines it.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;

@ScreenConfig(contentViewId = R.layout.activity_travel_history)
public class TravelHistoryActivity extends BaseActivity {


    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String travels = intent.getStringExtra("travels");
        // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty string.
        if(!TextUtils.isEmpty(travels)){
            et_content.setText(travels);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
