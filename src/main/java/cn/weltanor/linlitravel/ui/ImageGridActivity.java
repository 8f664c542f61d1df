/*
 * Shows ImageGridFragment as the whole content of the screen. The onActivityResult override only
 * passes the result on to its superclass.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.easemob.easeui.ui.ImageGridFragment;

/**
 * 图片器
 */
public class ImageGridActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is added only when no fragment with this tag exists, so a recreated
		// activity keeps the restored fragment instead of stacking a second copy.
		if (getSupportFragmentManager().findFragmentByTag(ImageGridActivity.class.getSimpleName()) == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            
            ImageGridFragment fragment = new ImageGridFragment();
            ft.add(android.R.id.content, fragment, ImageGridActivity.class.getSimpleName());
            
            ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
