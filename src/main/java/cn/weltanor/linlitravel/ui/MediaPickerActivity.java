/*
 * Shows the device's media in a four-column grid and lets the user switch album through a popup
 * list, select photos singly or all at once, preview them and send. Loading starts in initViews:
 * MediaLoader returns the albums, the first album is marked selected and stored in the shared
 * SelectionManager singleton, and setupAdapter then builds the grid on the UI thread.
 * SelectionManager holds the current album and the selection for the whole screen. This activity
 * registers as its listener and relabels the send and preview controls on each change. On destroy
 * the listener, the PhotoStore registration and the selection are all released.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;

import com.easemob.easeui.utils.CommonUtils;
import com.hai.mediapicker.adapter.DirectoryAdapter;
import com.hai.mediapicker.adapter.MediaAdapter;
import com.hai.mediapicker.activity.PreviewActivity;
import com.hai.mediapicker.media.SelectionManager;
import com.hai.mediapicker.media.MediaLoader;
import com.hai.mediapicker.model.Album;
import com.hai.mediapicker.model.DateGroup;
import com.hai.mediapicker.model.Photo;
import com.hai.mediapicker.view.DirectoryPopup;

import common.events.store.PhotoStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaPickerActivity extends BaseActivity implements SelectionManager.SelectionListener {
    Button sendButton;
    TextView previewView;
    TextView directoryView;
    AppCompatCheckBox selectAllCheckBox;
    DirectoryPopup directoryWindow;
    RecyclerView recyclerView;

    /**
     * Stays null until the first album load reaches setupAdapter; the select-all checkbox treats
     * null as nothing loaded yet.
     */
    MediaAdapter mediaAdapter;


    /**
     * Runs after loading and again whenever an album is clicked in the popup. Only the first call
     * drops already backed-up photos, builds the adapter and registers this activity as selection
     * listener, so none of that repeats. Later calls only swap in the current album and jump back
     * to the top of the grid.
     */
    private void setupAdapter() {
        if (mediaAdapter == null) {
            //去掉已备份完成的文件
            List<Photo> listPhotos = SelectionManager.getInstance().getCurrentAlbum().getPhotos();
            removeUploadedFiles(listPhotos);
            mediaAdapter = new MediaAdapter(this, SelectionManager.getInstance().getCurrentAlbum());
            mediaAdapter.setRecyclerView(recyclerView);
            recyclerView.setAdapter(mediaAdapter);
            SelectionManager.getInstance().addListener(this);
            mediaAdapter.setOnItemClickListener(new EmptyItemClickListener());
        } else {
            mediaAdapter.setData(SelectionManager.getInstance().getCurrentAlbum());
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Finds and wires every control, then resets the shared selection and starts loading; the grid
     * stays empty until the load callback runs.
     */
    private void initViews() {

        directoryView = (TextView) findViewById(R.id.tv_dictory);
        directoryView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDirectoryWindow();
            }
        });

        // setCompoundDrawables uses whatever bounds the drawable already has, so the dropdown
        // arrow is sized to its intrinsic dimensions before it is placed right of the album name.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_dropdown);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        directoryView.setCompoundDrawables(null, null, drawable, null);

        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Send only pushes the checked states through SelectionManager; this handler
                // neither finishes the activity nor starts another.
                SelectionManager.getInstance().syncCheckedStates();
            }
        });

        previewView = (TextView) findViewById(R.id.tv_preview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four photos per row; setHasFixedSize tells RecyclerView that item changes never resize
        // the list view itself.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), PreviewActivity.class);
                startActivity(intent);
            }
        });

        ImageView leftView = (ImageView) findViewById(R.id.iv_back);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        selectAllCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_all);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Until the albums are loaded there is nothing to select.
                if (mediaAdapter == null) {
                    compoundButton.setChecked(false);
                    return;
                }
                // Checking selects every photo of the current album; the label passes getMaxCount
                // as both the selected and the maximum count.
                if (b) {
                    sendButton.setEnabled(true);
                    SelectionManager.getInstance().setSelectedPhotos(SelectionManager.getInstance().getCurrentAlbum().getPhotos());
                    sendButton.setText(String.format(getString(R.string.send_multi),
                            SelectionManager.getInstance().getMaxCount(),
                            SelectionManager.getInstance().getMaxCount()));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setText(getString(R.string.btn_send));
                    SelectionManager.getInstance().clearSelectedPhotos();
                }
                // Redraws every cell so the check marks follow the new selection.
                mediaAdapter.notifyDataSetChanged();
            }
        });

        //进行数据加载
        SelectionManager.getInstance().reset();
        // Only setupAdapter touches views, so it alone is posted through runOnUiThread; the album
        // bookkeeping before it touches none.
        MediaLoader.load(this, new MediaLoader.LoadCallback() {
            @Override public void onLoaded(List<Album> albums) {
                albums.get(0).setSelected(true);
                // The limit becomes the first album's photo count, e.g. an album of 120 photos
                // gives a max of 120.
                SelectionManager.getInstance().setMaxCount(albums.get(0).getPhotos().size());
                SelectionManager.getInstance().setAlbums(albums);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        setupAdapter();
                    }
                });
            }
        });
    }

    protected void initData() {
    }

    /**
     * The popup is built once and reused, and its height is computed only at creation from the
     * album count. Each show dims the grid from full to 20% opacity, and the dismiss listener
     * restores it.
     */
    private void showDirectoryWindow() {
        if (directoryWindow == null) {
            directoryWindow = new DirectoryPopup(this, new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    setupAdapter();
                    // The label takes the name of the album at the clicked row's index i in
                    // getAlbums.
                    directoryView.setText(SelectionManager.getInstance().getAlbums().get(i).getName());
                }
            });

            directoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    recyclerView.setAlpha(1f);
                }
            });

            DirectoryAdapter adapter = new DirectoryAdapter(SelectionManager.getInstance().getAlbums());
            directoryWindow.setAdapter(adapter);
            directoryWindow.setHeight(calcDirectoryHeight(directoryWindow.getAdapter().getCount()));
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "alpha", 1f, 0.2f);
        animator.setDuration(getResources().getInteger(R.integer.anim_duration));
        animator.start();

        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        // Anchored at the bottom and raised by the toolbar height plus the navigation bar height
        // so it opens above both.
        directoryWindow.showAtLocation((View) findViewById(R.id.bottom),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0,
                toolbarHeight + getNavigationBarHeight(this));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        initViews();
        initData();
        PhotoStore.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        SelectionManager.getInstance().removeListener(this);
        PhotoStore.getDefault().unregister(this);
        SelectionManager.getInstance().clearSelection();
        clearInputMethodViews(this);
    }


    /**
     * Clears the input method manager's references to views of the given context by reflection, so
     * the manager does not keep the destroyed activity's views. Each field is looked up by name on
     * the manager's runtime class. Any failure, such as a missing field or refused access, is
     * printed and the loop goes on to the next name.
     */
    public static void clearInputMethodViews(Context mContext) {
        if (mContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        String[] viewNamesNeedClear = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        int len = viewNamesNeedClear.length;
        for (int i = 0; i < len; i++) {
            String viewName = viewNamesNeedClear[i];
            try {
                Class clazz = imm.getClass();
                Field field = clazz.getDeclaredField(viewName);
                Object fieldObject;
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                fieldObject = field.get(imm);
                if (null == fieldObject || !(fieldObject instanceof View)) {
                    continue;
                }
                Context fieldContext = ((View) fieldObject).getContext();
                // Only a field pointing at a view of this same context is nulled; views of other
                // windows stay in place.
                if (mContext == fieldContext) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 将Media按日期分组
     */
    private List<DateGroup> groupMediaByTime(List<Photo> listModels) {

        // Groups by each photo's exact modified time, so only equal timestamps share a group:
        // photos at 1000, 1000 and 2000 give two DateGroups. compare orders keys in descending
        // order by comparing o2 against o1.
        Map<Long, List<Photo>> map = CommonUtils.group(listModels, new CommonUtils.GroupBy<Long>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((Long) o2).compareTo((Long) o1);
            }

            @Override
            public Long groupby(Object obj) {
                Photo model = (Photo) obj;
                return model.getModifiedTime();
            }
        });

        List<DateGroup> result = new ArrayList<>();
        for (Map.Entry<Long, List<Photo>> entry : map.entrySet()) {
            Long k = entry.getKey();
            List<Photo> v = entry.getValue();
            DateGroup dayGroup = new DateGroup();
            dayGroup.setTimestamp(k);
            dayGroup.setPhotos(v);
            result.add(dayGroup);
        }


        return result;
    }

    /**
     * Caps the popup at the grid height minus a top margin. For example, with a 60px item and a
     * 700px cap, 5 albums give 300px, while 20 albums give 1200px, which is cut to 700px.
     */
    int calcDirectoryHeight(int itemCount) {
        int maxHeight = recyclerView.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.directory_window_margin_top);
        int realHeight = getResources().getDimensionPixelOffset(R.dimen.directory_item_height) * itemCount;
        return realHeight >= maxHeight ? maxHeight : realHeight;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's navigation_bar_height dimension by name and returns it in
        // pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    /**
     * Mutates the album's own photo list in place, removing each photo whose id matches a finished
     * backup recorded in the database, then runs groupMediaByTime on what remains.
     */
    private void removeUploadedFiles(List<Photo> listPhotos) {

        List<Photo> uploadedPhotos = YouYibilingDBManager.getInstance().getBackupFileFinishList();
        for (int i = 0; i < uploadedPhotos.size(); i++) {
            for (int j = 0; j < listPhotos.size(); j++) {
                Photo photo = listPhotos.get(j);
                if (photo.getPhotoId() == uploadedPhotos.get(i).getPhotoId()) {
                    listPhotos.remove(photo);
                }

            }
        }
        groupMediaByTime(listPhotos);
    }

    @Override
    public void onSelectionChanged(Map<Integer, Photo> photos, int position, boolean isFromLisener) {
        int size = photos.size();
        sendButton.setEnabled(size != 0);
        sendButton.setText(size == 0 ? getString(R.string.btn_send) : String.format(getString(R.string.send_multi), size, SelectionManager.getInstance().getMaxCount()));
        previewView.setEnabled(size != 0);
        previewView.setText(size == 0 ? getString(R.string.preview) : getString(R.string.preview_multi, size));
        if (!isFromLisener) {
            mediaAdapter.refreshItem(position);
        }

    }

    /**
     * Item clicks at the activity level do nothing; selection runs through SelectionManager.
     */
    private static class EmptyItemClickListener implements AdapterView.OnItemClickListener {

        @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }
    }
}
