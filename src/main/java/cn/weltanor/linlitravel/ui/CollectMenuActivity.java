package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.weltanor.linlitravel.R;

/**
 * Long-press menu for a collected item. The entries return result codes delete 1 and forward 2;
 * a touch beside them closes the menu with no result.
 */
public class CollectMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_menu);
    }

    /**
     * Click handlers named by the menu layout.
     */
    public void delete(View view) {
        close(1);
    }

    public void forward(View view) {
        close(2);
    }

    public void edit(View view) {
        close(3);
    }

    private void close(int resultCode) {
        setResult(resultCode);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }
}
