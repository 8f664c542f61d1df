/*
 * Shows a chat group's QR code and name, with a drop-down menu that can forward the group card to
 * a friend or share a group link. onCreate sets the layout, binds views through ButterKnife, reads
 * groupId and name from the intent in initViews, and only then calls loadQrCode, which needs
 * groupId. The title bar's right button calls showMoreMenu, which toggles a popup kept in the
 * popupWindow field, so a second tap closes the open menu. Both menu items read the groupId and
 * groupName fields filled in initViews.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ShareHelper;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.DensityUtil2;

import com.easemob.easeui.widget.EaseTitleBar;

public class QRCodeGroupActivity extends BaseActivity {

    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    /**
     * Null until the first menu tap; afterwards it holds the most recent popup, whose isShowing
     * state decides whether a tap opens or closes the menu.
     */
    private PopupWindow popupWindow = null;
    String groupId;
    String groupName;
    private void loadQrCode(){
        // groupId is concatenated as is, so the request is made even when the intent carried no
        // groupId.
        String url="http://www.app-server.example"+"/llty/weixin/showEwm?groupId="+groupId;
        com.bumptech.glide.DrawableTypeRequest request = Glide.with(this).load(url);
        request.centerCrop();
        // ALL caches both the downloaded and the transformed image; the grey colour shows while
        // loading and default_avatar replaces the image if the request fails.
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.placeholder(R.color.grey);
        request.error(R.drawable.default_avatar);
        request.into(iv_qrcode);

    }

    private void initViews() {
        // Read here, before loadQrCode runs, because both the QR URL and the menu actions use
        // these fields.
        groupId=getIntent().getStringExtra("groupId");
        groupName=getIntent().getStringExtra("name");
        // A null or empty name leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(groupName)){
            tvName.setText(groupName);
        }
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu(view);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_group);
        ButterKnife.bind(this);
        initViews();
        loadQrCode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void showMoreMenu(View v){
        // A fresh view and popup are built on every opening tap; when one is already showing, the
        // else branch only dismisses it.
        if (popupWindow==null||!popupWindow.isShowing()){

            View view=getLayoutInflater().inflate(R.layout.menu_pop_group_act_detail,null);
            TextView tv_tranfer = (TextView) view
                    .findViewById(R.id.tv_tranfer);
            TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
            tv_tranfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before leaving the screen so the menu does not stay open over the
                    // activity.
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    Intent intent=new Intent(QRCodeGroupActivity.this,RecommendFriendsActivity.class);
                    intent.putExtra("groupName",groupName);
                    intent.putExtra("groupId",groupId);
                    // Fixed "default" values fill the picture and extension extras;
                    // em_is_group_card true makes RecommendFriendsActivity use its group-card
                    // title and pass these group extras along.
                    intent.putExtra("groupPic","default");
                    intent.putExtra("extension","default");
                    intent.putExtra("em_is_group_card",true);
                    startActivity(intent);
                }
            });
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    // Without a groupId no share link can be built, so the tap only closes the
                    // menu.
                    if (groupId==null)return;
                    String title=groupName;
                    String desc="群ID："+groupId;
                    String link="http://www.app-server.example"+"/llty/weixin/viewGroup/"+groupId;
                    String imgUrl="http://www.app-server.example/llty/images/wx/qunzu@2x.png";
                    ShareHelper.getInstance().shareApp(QRCodeGroupActivity.this,
                            title,desc,link,imgUrl);

                }
            });
            // Width is 180 dp converted to pixels for the current screen density; height wraps the
            // menu content.
            popupWindow=new PopupWindow(view, DensityUtil2.dpToPx(this,180), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives the popup a transparent background drawable taken from the platform's
            // transparent colour.
            ColorDrawable dw = new ColorDrawable(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this,
                    android.R.color.transparent).getDefaultColor());
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.update();
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Offsets the menu so it is centred on the title bar's bottom edge; e.g. bar bottom
            // 144 px and anchor height 96 px give yOff (144-96)/2 = 24 px below the anchor.
            int top=findViewById(R.id.title_bar).getBottom();
            int h=v.getHeight();
            int yOff=(top-h)/2;

            popupWindow.showAsDropDown(v, 0, yOff);
            // Touches outside the popup dismiss it and are consumed; every other event returns
            // false and reaches the popup normally.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

        } else {
            // Tapping the right button while the menu is open closes it.
            popupWindow.dismiss();
        }
    }
}
