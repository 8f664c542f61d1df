package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.view.View;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.Constant;

/**
 * The collect menu of the detail screen: for a collected text it also offers edit, result code 3.
 */
public class CollectMenuActivity2 extends CollectMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("collectType", -1) == Constant.COLLECT_TYPE_TXT) {
            findViewById(R.id.tv_collect_edit).setVisibility(View.VISIBLE);
        }
    }
}
