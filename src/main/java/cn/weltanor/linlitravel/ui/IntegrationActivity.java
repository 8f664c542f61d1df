/*
 * Shows a fixed layout and adds no behaviour of its own beyond creating the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.weltanor.linlitravel.R;

public class IntegrationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
    }

}
