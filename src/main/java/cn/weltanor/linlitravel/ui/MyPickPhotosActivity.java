/*
 * Lets the user pick photos from the device albums and queue them for backup upload. initViews
 * resets the shared SelectionManager and starts MediaLoader. Its callback stores the albums and
 * posts loadPhotos, which strips already backed-up photos, groups the rest by date and feeds the
 * adapter. Selection state lives only in each Photo's selected flag inside the adapter's data.
 * getSelectedPhotos reads those flags for the send label and for uploadSelected. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.PhotoDateAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.ToggleOptions;

import com.easemob.easeui.utils.CommonUtils;
import com.hai.mediapicker.adapter.DirectoryAdapter;
import com.hai.mediapicker.activity.PreviewActivity;
import com.hai.mediapicker.media.MediaLoader;
import com.hai.mediapicker.media.SelectionManager;
import com.hai.mediapicker.model.Album;
import com.hai.mediapicker.model.DateGroup;
import com.hai.mediapicker.model.Photo;
import com.hai.mediapicker.view.DirectoryPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPickPhotosActivity extends BaseActivity {
    TextView directoryText;
    DirectoryPopup directoryWindow;//文件夹弹框
    Button sendButton;
    TextView previewText;
    AppCompatCheckBox selectAllBox;

    RecyclerView recyclerView;
    /**
     * Null until the first album load completes; select-all checks this, and loadPhotos uses it to
     * tell a first build from a reload.
     */
    PhotoDateAdapter adapter;

    /**
     * Reads the photos of the album SelectionManager reports as selected. The first call builds
     * the adapter and replaces the grid layout set in initViews with a vertical list of date
     * groups. Later calls, from the directory popup, swap the data and scroll to the top, so a
     * newly chosen album does not open mid-list.
     */
    private void loadPhotos() {
        List<DateGroup> photoGroups;
        if (adapter == null) {
            photoGroups = this.excludeBackedUp(SelectionManager.getInstance().getSelectedAlbum().getPhotos());
            adapter = new PhotoDateAdapter(this, photoGroups);
            adapter.enableItemAnimation();
            adapter.setLoadMoreConfig(PhotoPickerLauncher.selectType, true);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } else {
            photoGroups = excludeBackedUp(SelectionManager.getInstance().getSelectedAlbum().getPhotos());
            adapter.setData(photoGroups);
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Walks every date group in adapter order and collects the photos whose selected flag is set,
     * returning an empty list when none are. It dereferences adapter, so it needs the first load
     * done.
     */
    private List<Photo> getSelectedPhotos() {
        List<Photo> selected = new ArrayList<>();
        List<DateGroup> groups = adapter.getData();
        for (int i = 0; i < groups.size(); i++) {
            List<Photo> groupPhotos = groups.get(i).getPhotos();
            for (int j = 0; j < groupPhotos.size(); j++) {
                Photo photo = groupPhotos.get(j);
                if (photo.isSelected()) {
                    selected.add(photo);
                }
            }
        }
        return selected;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        directoryText = (TextView) findViewById(R.id.tv_dictory);
        directoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirectoryWindow();
            }
        });
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with whatever bounds
        // the drawable already has, so the intrinsic size is copied onto it first.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_dropdown);
        //此句必不可少
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        //给TextView设置drawableRight属性
        directoryText.setCompoundDrawables(null, null, drawable, null);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter's photo flags at click time rather than
                // from a stored list.
                List<Photo> selected = MyPickPhotosActivity.this.getSelectedPhotos();
                uploadSelected(selected);
            }
        });

        previewText = (TextView) findViewById(R.id.tv_preview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Only a starting layout: loadPhotos installs a LinearLayoutManager once the first album
        // arrives.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), PreviewActivity.class);
                MyPickPhotosActivity.this.startActivity(intent);
            }
        });
        //返回
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPickPhotosActivity.this.finish();
            }
        });
        selectAllBox = (AppCompatCheckBox) findViewById(R.id.cb_all);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checkbox has already toggled when its click listener runs, so true means the
                // user has just ticked select-all.
                boolean isAllSelected = selectAllBox.isChecked();
                // Before the album load finishes there is no adapter and nothing to toggle.
                if (MyPickPhotosActivity.this.adapter == null) {
                    return ;
                }
                List<DateGroup> groups = MyPickPhotosActivity.this.adapter.getData();
                if (isAllSelected) {
                    selectAllBox.setEnabled(false);
                    for (int i = 0; i < groups.size(); i++) {
                        List<Photo> groupPhotos = groups.get(i).getPhotos();
                        for (int j = 0; j < groupPhotos.size(); j++) {
                            Photo photo = groupPhotos.get(j);
                            photo.setSelected(true);
                        }
                    }
                    selectAllBox.setEnabled(true);
                    sendButton.setEnabled(true);
                    // Both placeholders get the selected count, which after select-all is every
                    // photo shown; with 37 photos listed, send_multi is formatted with 37 and 37.
                    MyPickPhotosActivity.this.sendButton.setText(String.format(MyPickPhotosActivity.this.getString(R.string.send_multi),
                            MyPickPhotosActivity.this.getSelectedPhotos().size(), MyPickPhotosActivity.this.getSelectedPhotos().size()));
                } else {
                    selectAllBox.setEnabled(true);
                    MyPickPhotosActivity.this.sendButton.setText(MyPickPhotosActivity.this.getString(R.string.btn_send));
                    for (int i = 0; i < groups.size(); i++) {
                        List<Photo> groupPhotos = groups.get(i).getPhotos();
                        for (int j = 0; j < groupPhotos.size(); j++) {
                            Photo photo = groupPhotos.get(j);
                            photo.setSelected(false);
                        }
                    }
                    sendButton.setEnabled(false);
                }
                // The flags were changed on the model objects directly, so the whole list is
                // redrawn to show the new tick state.
                MyPickPhotosActivity.this.adapter.notifyDataSetChanged();
            }
        });
        // SelectionManager is reset before the albums are requested; the callback below then fills
        // it from this load.
        SelectionManager.getInstance().reset();
        //获取相册列表
        MediaLoader.load(this, new MediaLoader.LoadCallback() {
            @Override
            public void onLoaded(List<Album> albumList) {
                // With no albums there is nothing to show. Otherwise the first album becomes the
                // one shown at start.
                if (albumList.isEmpty()) {
                    return;
                }
                // The first album is marked and its photo count stored before loadPhotos asks
                // SelectionManager for the selected album.
                albumList.get(0).setSelected(true);
                SelectionManager.getInstance().setPhotoCount(albumList.get(0).getPhotos().size());
                SelectionManager.getInstance().setAlbums(albumList);
                // loadPhotos creates the adapter and touches the RecyclerView, so it is posted to
                // the UI thread instead of running in the loader callback.
                MyPickPhotosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPhotos();
                    }
                });
            }
        });
    }

    /**
     * The popup is built on the first tap and reused afterwards, so the album list it shows is the
     * one present at that first tap.
     */
    private void showDirectoryWindow() {
        if (directoryWindow == null) {
            directoryWindow = new DirectoryPopup(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same album list the popup adapter was built from, so
                    // the header label names the album just tapped.
                    loadPhotos();
                    directoryText.setText(SelectionManager.getInstance().getAlbums().get(position).getName());
                }
            });
            directoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the grid's opacity after the fade applied on opening, however the
                    // popup is closed.
                    recyclerView.setAlpha(1f);
                }
            });
            DirectoryAdapter adapter = new DirectoryAdapter(SelectionManager.getInstance().getAlbums());
            directoryWindow.setAdapter(adapter);
            directoryWindow.setHeight(directoryHeight(directoryWindow.getAdapter().getCount()));
        }
        //透明度从1.0降到0.2
        ObjectAnimator.ofFloat(recyclerView, "alpha", 1f, 0.2f).setDuration(getResources().getInteger(R.integer.anim_duration)).start();
        // Vertical offset from the bottom edge: the toolbar height plus the system navigation bar
        // height, so the popup sits above both.
        int height = getResources().getDimensionPixelOffset(R.dimen.toolbar_height)+getNavigationBarHeight(this);
        directoryWindow.showAtLocation((View) findViewById(R.id.bottom), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need it.
        setContentView(R.layout.activity_media_picker);
        initViews();
        EventBus.getDefault().register(this);
    }

    /**
     * The grid's adapters post this after each tick; the send button shows the selected count, as
     * the select-all box sets it, and is enabled only with something selected.
     */
    @Subscribe
    public void onEvent(ToggleOptions event) {
        // Recounts from the adapter instead of tracking increments, so any tick or untick gives
        // the right total. The second placeholder is the selected album's full photo count: 3
        // ticked in an album of 40 gives send_multi with 3 and 40. A count of zero restores the
        // plain label and disables send.
        int count = getSelectedPhotos().size();
        sendButton.setEnabled(count > 0);
        sendButton.setText(count == 0 ? getString(R.string.btn_send) : String.format(getString(R.string.send_multi),
                count, SelectionManager.getInstance().getSelectedAlbum().getPhotos().size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        fixInputMethodLeak(this);
    }

    /**
     * 获取虚拟按键的高度
     * @param activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId=resources.getIdentifier("navigation_bar_height","dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * @param photoList 相片列表
     * @return
     */
    private List<DateGroup> excludeBackedUp(List<Photo> photoList) {
        List<Photo> backupFileList = YouYibilingDBManager.getInstance().getBackupFileFinishList();
        for (Photo backupFile : backupFileList) {
            for (int i = 0; i < photoList.size(); i++) {
                Photo photo = photoList.get(i);
                if (photo.getId() == backupFile.getId()) {
                    photoList.remove(photo);
                }
            }
        }
        return groupByDate(photoList);
    }

    /**
     * 将相片按照时间排序分组
     *
     * @param groups
     * @return
     */
    private List<DateGroup> groupByDate(List<Photo> groups) {
        // Photos are keyed by getDate, so photos with equal values share one group.
        Map<Long, List<Photo>> map = CommonUtils.group(groups, new CommonUtils.GroupBy<Long>() {
            @Override
            public Long groupby(Object obj) {
                Photo photo = (Photo) obj;
                return photo.getDate();
            }

            @Override
            public int compare(Object key1, Object key2) {
                // Null keys compare as equal. Otherwise the larger key ranks first: key1 100 and
                // key2 200 give 200 - 100 > 0, so 1, placing 200 ahead of 100.
                if (key1 == null || key2 == null)
                    return 0;
                long k1 = (long) key1;
                long k2 = (long) key2;
                if ((k2 - k1) > 0)
                    return 1;
                else if ((k2 - k1) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Each map entry becomes one DateGroup holding its date key and photo list, added in the
        // map's iteration order.
        List<DateGroup> photoDateGroups = new ArrayList<>();
        Set<Map.Entry<Long, List<Photo>>> entrys = map.entrySet();
        for (Map.Entry<Long, List<Photo>> entry : entrys) {
            Long key = entry.getKey();
            List<Photo> photoList = entry.getValue();
            DateGroup group = new DateGroup();
            group.setDate(key);
            group.setPhotos(photoList);
            photoDateGroups.add(group);
        }
        return photoDateGroups;
    }

    //上传选中图片
    public void uploadSelected(List<Photo> selected) {
        YouYibilingDBManager.getInstance().addBackupFile(selected);
        startActivity(new Intent(this, BackupUploadListActivity.class));
        MyPickPhotosActivity.this.finish();
    }

    /**
     * 修复InputMethodManager的内存泄漏
     *
     * @param context
     */
    public static void fixInputMethodLeak(Context context) {
        // Clears, by reflection, any of three InputMethodManager fields that still point at a View
        // from the given context, so the manager no longer keeps that context reachable.
        if (context == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        String[] viewArr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        Object fieldObj;
        for (String view : viewArr) {
            // Each field is tried on its own; a field missing on this platform or a refused access
            // is caught and printed, and the loop moves to the next name.
            try {
                field = imm.getClass().getDeclaredField(view);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                fieldObj = field.get(imm);
                if (fieldObj != null && fieldObj instanceof View) {
                    View fieldView = (View) fieldObj;
                    if (fieldView.getContext() == context) {//被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(imm, null);//置空，破坏掉path to gc节点
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caps the popup at the grid's measured height minus the top margin. With 48 px items and a
     * 600 px cap, 5 albums give 240 px, while 20 albums give 960 px and are cut to 600. It needs
     * the grid already measured, as it is once the user can tap the label.
     */
    int directoryHeight(int size) {
        int statusBarH = recyclerView.getMeasuredHeight() -
                getResources().getDimensionPixelSize(R.dimen.directory_window_margin_top);
        int itemH = getResources().getDimensionPixelOffset(R.dimen.directory_item_height);
        int height = size * itemH;
        return height >= statusBarH ? statusBarH : height;
    }
}
