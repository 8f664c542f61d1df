/*
 * Binds saved favourites into the item_collect_message row, one layout for every kind of saved
 * content. convert switches on the collect type. updateContentVisibility picks which of the text,
 * image, play overlay and voice/location views show, and the case then fills the visible one.
 * Text, images, voice, locations and videos each fill it differently: Glide loads images from
 * server paths, and video files are cached under a per-user folder on external storage. After the
 * switch, each row gets the sender's nickname, the collect date and the avatar. setNickname tags
 * the title view so late lookups cannot overwrite a recycled row.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.CollectMessageInfo;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.PreferenceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CollectMessageAdapter extends BaseRecyclerAdapter<CollectMessageInfo> {
    private Activity activity;
    /**
     * Shared by every row bound as type 3 or 13 and overwritten on each such bind. The Runnable
     * for type 3 reads this field, not a local copy.
     */
    private String currentFilePath;

    public CollectMessageAdapter(List<CollectMessageInfo> dataList, Activity activity) {
        super(R.layout.item_collect_message, dataList);
        this.activity = activity;
    }

    @Override
    protected void convert(ItemViewHolder holder, CollectMessageInfo item) {
        try {
            // Each case first sets visibility, then fills the shown view. A type with no case
            // leaves the recycled row's visibility unchanged but still gets the title, date and
            // avatar below.
            switch (item.getCollceType()) {
                case 0://文本
                    updateContentVisibility(holder, item.getCollceType());
                    // The stored text is URL-encoded. It is decoded as UTF-8 before emoji codes
                    // become image spans.
                    String txtStr = URLDecoder.decode(item.getMsgText(), "UTF-8");
                    Spannable span = EaseSmileUtils.getSmiledText(activity, txtStr);
                    TextView textContent = (TextView) holder.getView(R.id.tv_content);
                    textContent.setText(span, TextView.BufferType.SPANNABLE);
                    break;
                case 1://图片
                    updateContentVisibility(holder, item.getCollceType());
                    DrawableTypeRequest imageRequest = Glide.with(activity)
                            .load("http://app.example:8080/api/collce/msgFile/" + item.getFileId());
                    // RESULT keeps the resized image on disk, not the raw download.
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    imageRequest.fitCenter();
                    imageRequest.into((ImageView) holder.getView(R.id.iv_content));
                    break;
                case 2:
                    updateContentVisibility(holder, item.getCollceType());
                    // A row recycled from a place (type 4) still holds its icon and address.
                    holder.setImageResource(R.id.iv_voice, 0);
                    ((TextView) holder.getView(R.id.tv_voice)).setText(R.string.chat_voice);
                    break;
                case 3:
                    updateContentVisibility(holder, item.getCollceType());
                    // Local path: external storage, then a folder named by the current user id,
                    // then the file id with .mp4 appended.
                    currentFilePath = Environment.getExternalStorageDirectory().toString() + "/MyApp/collect/"
                            + PreferenceManager.getInstance().getCurrentuserUsrid();
                    currentFilePath = currentFilePath + File.separator + item.getFileId()+".mp4";
                    File file = new File(currentFilePath);
                    final ImageView contentView3 = (ImageView) holder.getView(R.id.iv_content);
                    final ImageView playView3 = (ImageView) holder.getView(R.id.iv_play);
                    playView3.setVisibility(View.VISIBLE);
                    contentView3.setVisibility(View.VISIBLE);
                    // If the file is already on disk, Glide loads it from the local path into the
                    // image view. Otherwise the view keeps whatever image it held.
                    if (currentFilePath != null && file.exists()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DrawableTypeRequest localRequest = Glide.with(activity.getApplicationContext())
                                        .load(currentFilePath);
                                localRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                                localRequest.fitCenter();
                                localRequest.into(contentView3);
                            }
                        });
                    }
                    // The download to currentFilePath starts on each bind of a type 3 row, whether
                    // or not the file exists. Its callbacks never touch the row, so the local file
                    // is only shown on a later bind.
                    YouYibilingHelper.getInstance().downloadFile(activity, "http://app.example:8080/api/collce/msgFile/" + item.getFileId(), currentFilePath, new EMCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int i, String s) {
                            String desString = "msg:" + s;
                        }

                        @Override
                        public void onProgress(int i, String s) {
                            String desString = "video progress:" + i ;
                        }
                    });
                    break;
                case 4:
                    updateContentVisibility(holder, item.getCollceType());
                    // Reuses the voice row: the location icon replaces the voice icon and the
                    // address replaces the voice label. Case 2 resets both.
                    holder.setImageResource(R.id.iv_voice,R.drawable.location);
                    TextView locationContent = (TextView) holder.getView(R.id.tv_voice);
                    locationContent.setText(item.getAddr());
                    break;
                case 11:
                    updateContentVisibility(holder, item.getCollceType());
                    // Type 11 loads from the photo server by phoUrl rather than by file id.
                    String photoGroupImgId = item.getPhoUrl();
                    DrawableTypeRequest groupRequest = Glide.with(activity)
                            .load("http://app.example:8090//middle/" + photoGroupImgId);
                    groupRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    groupRequest.fitCenter();
                    groupRequest.into((ImageView) holder.getView(R.id.iv_content));
                    break;
                case 13://视频
                    updateContentVisibility(holder, item.getCollceType());
                    currentFilePath = Environment.getExternalStorageDirectory().toString() + "/MyApp/collect/"
                            + PreferenceManager.getInstance().getCurrentuserUsrid();
                    currentFilePath = currentFilePath + File.separator + item.getUrlName();
                    // phoUrl names the thumbnail shown under the play overlay.
                    String videoId = item.getPhoUrl();
                    String displayVideoUrl = "http://app.example:8090/" + item.getVidUrl();
                    final ImageView contentView = (ImageView) holder.getView(R.id.iv_content);
                    final ImageView playView = (ImageView) holder.getView(R.id.iv_play);
                    contentView.setVisibility(View.VISIBLE);
                    playView.setVisibility(View.VISIBLE);
                    DrawableTypeRequest videoRequest = Glide.with(activity)
                            .load("http://app.example:8090//middle/" + videoId);
                    // A fixed colour fills the view until the thumbnail arrives. ALL keeps both
                    // the download and the resized result on disk.
                    videoRequest.placeholder(new ColorDrawable(-2302756));
                    videoRequest.fitCenter();
                    videoRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    videoRequest.into(contentView);
                    break;
            }
            // Shared by every type: sender name, collect date and sender avatar.
            String username = item.getMsgThirdId();
            // msgThirdId is looked up for a nickname, and msgUsrName is shown if that lookup
            // fails.
            setNickname(username, (TextView) holder.getView(R.id.tv_title), item.getMsgUsrName());
            holder.setText(R.id.tv_time, formatDate(item.getCollceTime()));
            DrawableTypeRequest headRequest = Glide.with(activity)
                    .load("http://app.example:8080/api/psnPhoto/showImg/middle/" + item.getMsgUsrId());
            // NONE skips the disk cache, so the avatar is fetched again instead of read from a
            // stored copy.
            headRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            headRequest.fitCenter();
            headRequest.placeholder(R.drawable.default_avatar);
            headRequest.into((ImageView) holder.getView(R.id.iv_head));
        } catch (UnsupportedEncodingException e) {
            // When this is thrown, the name, date and avatar lines after the switch are skipped
            // for this row.
            e.printStackTrace();
        }

    }

    private String formatDate(long date) {
        // Formats epoch milliseconds as a date in the device's default time zone. For example,
        // 86400000 gives 1970-01-02 under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return sdf.format(calendar.getTime());
    }

    /**
     * Types 1 and 11 show the image alone, 3 and 13 the image with play overlay, 2 and 4 the voice
     * row, and 0 the text. Any other value changes nothing.
     */
    private void updateContentVisibility(ItemViewHolder holder, int type) {
        switch (type) {
            case 0:
                holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_play).setVisibility(View.GONE);
                holder.getView(R.id.rl_voice).setVisibility(View.GONE);
                break;
            case 1:
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_play).setVisibility(View.GONE);
                holder.getView(R.id.rl_voice).setVisibility(View.GONE);
                break;
            case 2:
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_play).setVisibility(View.GONE);
                holder.getView(R.id.rl_voice).setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_voice).setVisibility(View.GONE);
                break;
            case 4:
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_play).setVisibility(View.GONE);
                holder.getView(R.id.rl_voice).setVisibility(View.VISIBLE);
                break;
            case 11:
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_play).setVisibility(View.GONE);
                holder.getView(R.id.rl_voice).setVisibility(View.GONE);
                break;
            case 13:
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_voice).setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Requests user info asynchronously and writes the nickname, or defalutName on error, into
     * textView.
     */
    private void setNickname(String username, final TextView textView, final String defalutName) {
        EMValueCallBack<EaseUser> callBack = new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(EaseUser user) {
                // The tag holds the callback of the latest bind. A result for a row since rebound
                // to another item finds a different tag and is dropped.
                if (textView.getTag(R.id.tv_title) != this) {
                    return;
                }
                textView.setText(user.getNickName());
            }

            @Override
            public void onError(int i, String s) {
                if (textView.getTag(R.id.tv_title) != this) {
                    return;
                }
                textView.setText(defalutName);
            }
        };
        // The tag is set before the request, so even a result delivered at once passes the check.
        textView.setTag(R.id.tv_title, callBack);
        YouYibilingHelper.getInstance().getUserInfo(username, callBack);
    }

}
