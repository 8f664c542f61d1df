/*
 * Shows the signed-in user's QR code card. The nick name and avatar come from the saved
 * preferences, and sex and age come from the cached profile. The code encodes the profile link
 * followed by the user id.
 */
package cn.weltanor.linlitravel.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.qrcode.zxing.encoding.QrCodeUtils;
import cn.weltanor.linlitravel.utils.ScreenUtils2;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.google.zxing.WriterException;

/**
 * My QR code: the link to my profile page as a QR code, with my avatar, nick name, sex and age.
 * The scanner looks the link up and opens this profile.
 */
public class QRCodeActivity extends BaseActivity {
    private static final String PROFILE_LINK = "http://www.travel-app.example/app/weixin/viewUser2/";

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    ImageView iv_qrcode;
    EaseTitleBar titleBar;
    ImageView ivAvatar;
    TextView tvName;
    ImageView ivSex;
    TextView tvAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // Must run after setContentView, which provides the views, and before any of the fields is
        // used.
        ButterKnife.bind(this);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvName.setText(PreferenceManager.getInstance().getUserNickName());
        Glide.with(this).load("http://www.avatar-host.example:8090//middle/" + PreferenceManager.getInstance().getAvatarphoPath())
                .placeholder(R.drawable.default_avatar).into(ivAvatar);
        // The cached profile gives sex and age; without it they stay hidden.
        GenernalUser me = (GenernalUser) ACache.get(this).getAsObject("me");
        if (me != null) {
            ivSex.setVisibility(View.VISIBLE);
            // A sex value of 0 shows the man icon; any other value shows the women icon.
            ivSex.setBackgroundResource(me.getUseSex() == 0 ? R.drawable.ic_man : R.drawable.ic_women);
            // A missing age leaves the age text as the layout set it.
            if (me.getAge() != null) {
                tvAge.setText(String.valueOf(me.getAge()));
            }
        }

        // For a user id of 1024, the code encodes the profile link ending in 1024.
        String link = PROFILE_LINK + PreferenceManager.getInstance().getCurrentuserUsrid();
        try {
            // The requested size is 240dp converted to pixels for this screen, and null is passed
            // where a logo could go.
            Bitmap code = QrCodeUtils.createQrCodeWithLogo(link, ScreenUtils2.dpToPx(this, 240), null);
            iv_qrcode.setImageBitmap(code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
