/*
 * Shows every photo on the device in one grid, with a camera tile first, and tracks the user's
 * picks in the shared static list PhotoDecoder.selectedPhotos against PhotoSelection.maxCount.
 * onCreate registers the activity in PhotoSelection.activities, then init builds the grid and
 * views, and setListeners wires the clicks. updateSubmitButton is static and reads the static
 * countText and previewButton, so it only works after init has assigned them. A camera capture is
 * decoded, appended to the shared selection and announced with an AnimatedFlag event before the
 * activity finishes. The other buttons lead on to PublicActivity, FolderActivity, a broadcast or
 * GalleryActivity.
 */
package cn.weltanor.linlitravel.modules.fabu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.AnimatedFlag;
import cn.weltanor.linlitravel.modules.fabu.util.AlbumFolder;
import cn.weltanor.linlitravel.modules.fabu.util.AlbumHelper;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoStorage;
import cn.weltanor.linlitravel.recycler.photo.adapter.PhotoAdapter;
import cn.weltanor.linlitravel.ui.PublicActivity;
import cn.weltanor.linlitravel.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
* 图片选择页
* */


@ScreenConfig(contentViewId = R.layout.plugin_camera_album)
public class SelectActivity extends BaseActivity {

    private TextView emptyText;
    /**
     * Filled by init from AlbumHelper; static, so it is reachable without this instance and is
     * replaced on each onCreate.
     */
    public static List<AlbumFolder> folders;
    /**
     * Despite the name, this holds every photo shown in the grid, with the camera entry at index
     * 0; the actual picks live in PhotoDecoder.selectedPhotos.
     */
    private ArrayList<PhotoItem> selectedPhotos;
    /**
     * Static and reassigned by every init, so it refers to the adapter of the most recently
     * created instance.
     */
    public static PhotoAdapter adapter;
    private AlbumHelper albumHelper;
    private LinearLayout backLayout;
    private Button cancelButton;
    private GridView photoGrid;
    /**
     * The launching intent is reused by the click listeners, which change its target class and add
     * extras, so any extras from the caller are carried to the next activity.
     */
    private Intent intent;
    /**
     * Set in onCreate before init; CancelClickListener and OkClickListener use it.
     */
    private Context context;
    private TextView okText;
    /**
     * Static so that the static updateSubmitButton can reach it; it is null until init runs.
     */
    private static TextView countText;
    private static Button previewButton;


    /**
     * Loads every album folder and flattens all their photos into one grid list after the camera's
     * place; each folder's photos list must be non-null or addAll throws.
     */
    private void init() {
        albumHelper = AlbumHelper.getInstance();
        albumHelper.init(getApplicationContext());
        folders = albumHelper.getFolders(false);
        selectedPhotos = new ArrayList<PhotoItem>();
        // position 0 is the camera's tile, which PhotoAdapter draws in place of an item
        PhotoItem camera = new PhotoItem();
        camera.path = "camera_default";
        selectedPhotos.add(camera);
        for (int i = 0; i < folders.size(); i++) {
            selectedPhotos.addAll(folders.get(i).photos);
        }
        backLayout = (LinearLayout) findViewById(R.id.back);
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        previewButton = (Button) findViewById(R.id.preview);
        countText = (TextView) findViewById(R.id.tv_num);
        previewButton.setOnClickListener(new PreviewClickListener());
        intent = this.getIntent();
        intent.getExtras();
        photoGrid = (GridView) findViewById(R.id.myGrid);
        // The adapter gets both the full grid list and the shared selection list, so marks it
        // makes are seen by every screen that reads PhotoDecoder.selectedPhotos.
        adapter = new PhotoAdapter(this, selectedPhotos, PhotoDecoder.selectedPhotos);
        photoGrid.setAdapter(adapter);
        emptyText = (TextView) findViewById(R.id.myText);
        photoGrid.setEmptyView(emptyText);
        okText = (TextView) findViewById(R.id.ok_tv);
        // For example, with nothing picked and maxCount 9 this shows "(0/9)".
        countText.setText("(" + PhotoDecoder.selectedPhotos.size() + "/" + PhotoSelection.maxCount + ")");
    }

    private void setListeners() {
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first tile reacts in this listener; taps on photo tiles do nothing
                // here.
                if (position == 0) {
                    openCamera();
                }

            }
        });
        okText.setOnClickListener(new OkClickListener());
    }

    /**
     * With 3 picks and maxCount 9 the counter reads "(3/9)" and preview is enabled in white; with
     * 0 picks it reads "(0/9)" and preview is made non-clickable and dimmed.
     */
    public static void updateSubmitButton() {
        if (PhotoDecoder.selectedPhotos.size() > 0) {
            countText.setText("(" + PhotoDecoder.selectedPhotos.size() + "/" + PhotoSelection.maxCount + ")");
            previewButton.setPressed(true);
            previewButton.setClickable(true);
            previewButton.setTextColor(0xFFFFFFFF);
        } else {
            countText.setText("(" + PhotoDecoder.selectedPhotos.size() + "/" + PhotoSelection.maxCount + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            previewButton.setTextColor(Color.parseColor("#33000000"));
        }
    }

    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The shared selection is emptied before leaving, so all picks are dropped; this
            // activity is not finished here.
            PhotoDecoder.selectedPhotos.clear();
            intent.setClass(context, PublicActivity.class);
            startActivity(intent);
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Returns to the folder list and finishes this screen, then posts AnimatedFlag(true)
            // on EventBus for any subscriber.
            intent.setClass(SelectActivity.this, FolderActivity.class);
            startActivity(intent);
            SelectActivity.this.finish();
            de.greenrobot.event.EventBus.getDefault().post(new AnimatedFlag(true));
        }
    }

    private class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            // The broadcast carries no extras; the picks stay in the shared static list.
            i.setAction("data.broadcast.action");
            context.sendBroadcast(i);
            finish();
        }
    }

    private class PreviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The text is dimmed on every tap, but the gallery opens only when at least one photo
            // is picked, with position passed as the string "1" and isShow as false.
            previewButton.setTextColor(Color.parseColor("#33000000"));
            if (PhotoDecoder.selectedPhotos.size() > 0) {
                intent.putExtra("position", "1");
                intent.putExtra("isShow", false);
                intent.setClass(SelectActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Kept as a field because onActivityResult rebuilds the saved file's path from it after the
     * camera returns.
     */
    String photoFileName;

    /**
     * 打开摄像机拍照并存储到本地
     */
    public void openCamera() {
        // 拍照后的图片名
        photoFileName = String.valueOf(System.currentTimeMillis());
        // The file name is the current time in milliseconds, so each capture gets a new name such
        // as "<millis>.jpg".
        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                // May throw IOException, which is caught below and reported with a toast instead
                // of starting the camera.
                PhotoStorage.ensureDirectory("");
                // EXTRA_OUTPUT makes the capture app write the full image to this file; request
                // code 1 is matched in onActivityResult.
                it.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(PhotoStorage.directory, photoFileName + ".jpg")));
                startActivityForResult(it, 1);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(SelectActivity.this, "创建照片目录失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(SelectActivity.this, "\u4e0d\u5b58\u5728\u5916\u7f6e\u50a8\u5b58\u8bbe\u5907", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera capture started in openCamera.
        if (requestCode == 1) {
            // When nine or more photos are already picked, the capture is not added and the
            // activity stays open.
            if (PhotoDecoder.selectedPhotos.size() >= 9)
                return;
            if (resultCode == RESULT_OK) {
                // The path is rebuilt from PhotoStorage.directory and the name chosen in
                // openCamera.
                String path = PhotoStorage.directory + photoFileName + ".jpg";
                try {
                    Bitmap bitmap = BitmapUtils.decodeBitmapLarge(path);
                    PhotoItem item = new PhotoItem();
                    item.setBitmap(bitmap);
                    item.setPath(path);
                    PhotoDecoder.selectedPhotos.add(item);
                    // The message goes through the handler, which posts AnimatedFlag(true) on the
                    // main looper after this method returns.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // Finishes only after a successful decode; on IOException the activity stays
                    // open and shows a toast.
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SelectActivity.this, "读取照片失败", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the shared list of open picker activities.
        PhotoSelection.activities.add(this);
        // context must be set before init, because listeners created there use it.
        context = this;
        BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        // init must run before setListeners and updateSubmitButton, which dereference the views it
        // looks up.
        init();
        setListeners();
        updateSubmitButton();
    }

    @Override
    protected void onRestart() {
        // Refreshes the counter on return, because the shared selection may have changed while
        // this activity was stopped.
        updateSubmitButton();
        super.onRestart();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                de.greenrobot.event.EventBus.getDefault().post(new AnimatedFlag(true));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {

    }
}
