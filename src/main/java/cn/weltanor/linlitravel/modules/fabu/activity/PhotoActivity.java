/*
 * Shows one image full screen from the path in the "filePath" extra, loaded through ImageLoader2
 * at the screen's width and height. Tapping the image closes the screen.
 */
package cn.weltanor.linlitravel.modules.fabu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.modules.fabu.util.ImageLoader2;

import com.easemob.easeui.utils.ScreenUtils;

@ScreenConfig(contentViewId = R.layout.activity_photo)
public class PhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView) findViewById(R.id.iv_photo);
        // Without a filePath extra, the path is null and is passed unchanged to both the tag and
        // the loader.
        String imagePath = getIntent().getStringExtra("filePath");

        ImageLoader2 loader = new ImageLoader2(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        imageView.setTag(imagePath);
        loader.display(1, imagePath, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initView() {

    }
}
