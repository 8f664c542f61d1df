/*
 * Builds and launches ShareSDK one-key share sheets for the app itself and for forum posts.
 * sharePost decides which id to share. A post with a non-empty bbs line id first goes through a
 * choice dialog, and the serial option replaces the post id with the line id before
 * shareWithDetails runs; other posts go straight to shareWithDetails. shareWithDetails derives the
 * title and text from the post, caps their lengths and adds a Sina Weibo override. The chosen id
 * is kept in the postId field of the single shared instance.
 */
package cn.weltanor.linlitravel;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.weltanor.linlitravel.ui.OnRoadFragment;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ShareHelper {

    private static ShareHelper instance;

    /**
     * The id passed to shareWithDetails as the share url; it is rewritten on every sharePost call
     * and again by the dialog callback.
     */
    private String postId;

    private ShareHelper() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 分享APP页面
     */
    public void shareApp(final Context context, String name, final String text, final String url, String imageUrl) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(name);
        oks.setTitleUrl(url);
        // The body text is set only when it is non-empty, while the comment always receives text.
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text);
        }
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setComment(text);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Sina Weibo the url is cleared and appended directly onto the text, so text
                // "Hi" with url "u" posts "Hiu".
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setUrl("");
                    paramsToShare.setText(text + url);
                }
            }
        });
        oks.show(context);
    }

    /**
     * 分享帖子
     */
    public void sharePost(final Context context, final Post post, final String imageUrl) {
        // Concatenation turns the id into a string, so id 42 becomes "42".
        postId = post.getId() + "";
        if (!TextUtils.isEmpty(post.getBbsLineId())) {
            showShareDialog(context, new EMValueCallBack<Boolean>() {

                @Override
                public void onSuccess(Boolean serial) {
                    // Only the serial choice swaps in the line id; the single choice keeps the
                    // post id.
                    if (serial) {
                        postId = post.getBbsLineId() + "";
                    }
                    ShareHelper.this.shareWithDetails(context, post, imageUrl, postId, serial);
                }

                // Nothing is shared on error; showShareDialog itself only ever calls onSuccess.
                @Override
                public void onError(int error, String errorMsg) {
                }
            });
        } else {
            shareWithDetails(context, post, imageUrl, postId, false);
        }
    }

    private void shareWithDetails(final Context context, final Post post, String imageUrl, final String url, boolean serial) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        String title;
        String text = "";

        if (post.getBbsType() == OnRoadFragment.BBS_TYPE_VIDEO) {
            title = serial ? "" + post.getUsrName() + "" : post.getUsrName() + "";
        } else {
            title = serial ? "" + post.getUsrName() + "" : post.getUsrName() + "";
        }

        // A message is trimmed and URL-decoded as UTF-8, then placed after the user name and a
        // colon to form the title; if decoding fails, the text stays empty. Without a message, the
        // text falls back to a fixed slogan.
        if (!TextUtils.isEmpty(post.getUsrMsg())) {
            try {
                text = URLDecoder.decode(post.getUsrMsg().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (serial) {
                title = "" + post.getUsrName() + ":" + text;
            } else {
                title = post.getUsrName() + ":" + text;
            }
        } else {
            text = "邨交惠——谁都能卖！啥都能买！\n30 万邻居都在这儿~";
        }


        //最多25字符
        if (text.length() > 25) {
            // These caps apply after the title is built, so the title holds the untruncated text;
            // a 40-char title keeps its first 30 chars.
            text = text.substring(0, 25);
        }

        //title 最多30字符
        if (title.length() > 30) {
            title = title.substring(0, 30);
        }
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setComment(text);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        // text is reassigned above, so the callback needs this final copy.
        final String content = text;
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setUrl("");
                    paramsToShare.setText(content + url);

                    //如果有图则分享中第一张的图片
                    List<PostPicture> postPictures = post.getPhotosBbsList();
                    // Only Weibo gets the first picture, with its path appended to a fixed server
                    // prefix; other platforms keep imageUrl.
                    if (postPictures != null && postPictures.size() > 0) {
                        paramsToShare.setImageUrl("http://www.app-server.example:8090//middle/" + postPictures.get(0).getPhoUrl());
                    }
                }
            }
        });
        oks.show(context);
    }

    /**
     * 显示分享页面
     */
    private void showShareDialog(final Context context, final EMValueCallBack<Boolean> callBack) {

        LinearLayout customView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.share_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The custom layout replaces the dialog window's content after show().
        dialog.show();
        dialog.getWindow().setContentView(customView);

        RelativeLayout singleShareRl = (RelativeLayout) customView.findViewById(R.id.rl_single);
        RelativeLayout subsequentShareRl = (RelativeLayout) customView.findViewById(R.id.rl_serial);

        // Each option dismisses the dialog before reporting its choice; closing the dialog any
        // other way calls nothing.
        singleShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onSuccess(false);
            }
        });

        subsequentShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onSuccess(true);
            }
        });

    }
}
