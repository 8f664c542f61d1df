/*
 * Shows a QR code with the app logo for the string passed as the "codeValue" extra and lets the
 * user save the code panel as an image. The layout comes from the ScreenConfig annotation.
 * initView binds the views, reads the extra and builds the code.
 */
package cn.weltanor.linlitravel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.qrcode.zxing.encoding.QrCodeUtils;
import cn.weltanor.linlitravel.utils.DensityUtil2;

@ScreenConfig(contentViewId = R.layout.activity_my_wifi_code)
public class MyWiFiCodeActivity extends cn.weltanor.linlitravel.base.BaseActivity {

    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.rl_code)
    RelativeLayout rl_code;

    private String code;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        code = this.getIntent().getStringExtra("codeValue");
        generateQrCode();
    }

    /**
     * 生成二维码
     */
    private void generateQrCode() {
        // With no code the image stays empty, but the save listener below is still attached.
        if (!TextUtils.isEmpty(code)) {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            try {
                // The code is 200 dp square, converted to pixels so it keeps the same physical
                // size across screen densities.
                int size = DensityUtil2.dpToPx(this, 200);
                Bitmap bitmap = QrCodeUtils.createQrCodeWithLogo(code, size, logoBitmap);
                if (bitmap != null) {
                    iv_qrcode.setImageBitmap(bitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the whole rl_code panel, not just the QR bitmap, as mycode.png in the
                // app's pictures directory.
                QrCodeUtils.saveViewToFile(MyWiFiCodeActivity.this, rl_code, YouYibilingApplication.picturesDir, "mycode.png");
                Toast.makeText(MyWiFiCodeActivity.this, "已保存到" + YouYibilingApplication.picturesDir, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
