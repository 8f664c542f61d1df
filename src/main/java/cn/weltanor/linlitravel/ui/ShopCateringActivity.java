/*
 * Shows a grid of picked pictures followed by one add cell, fills it from a gallery picker and
 * shrinks it when a delete event arrives. initView binds the views, attaches GridAdapter and
 * registers with EventBus. Tapping the add cell calls openGallery, which builds a fresh callback
 * and seeds the picker with the current list; the success callback then replaces selectedPictures
 * and refreshes the grid. Tapping a picture opens MyGalleryActivity with the list and the tapped
 * index. The static selectedPictures list is the state shared by the adapter, the click listener,
 * the picker callback and the event handler.
 */
package cn.weltanor.linlitravel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.PictureDeleteEvent;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.widget.GridViewForScrollView;

import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_shops_catering)
public class ShopCateringActivity extends BaseActivity {

    @BindView(R.id.noScrollgridview)
    GridViewForScrollView noScrollgridview;

    @BindView(R.id.title_bar)
    EaseTitleBar title_bar;

    /**
     * Being static, the list belongs to the class rather than to one activity instance, so its
     * contents outlive any single instance while the process runs.
     */
    public static ArrayList<String> selectedPictures = new ArrayList<>();


    /**
     * Upper limit handed to the picker and to MyGalleryActivity; once the list holds this many
     * paths, the add cell is hidden.
     */
    private int maxCount = 9;


    /**
     * Builds a new callback on every call, replacing the previous one; only onSuccess acts, and
     * the other hooks do nothing.
     */
    private void initGalleryCallback() {
        galleryCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Clearing first makes the list hold exactly what the picker returned instead of
                // appending to the earlier picks.
                selectedPictures.clear();
                for (String item : photoList) {
                    selectedPictures.add(item);
                }

                // Refreshing makes the grid re-read getCount, which is always the list size plus
                // one.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
            }

        };
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new GridAdapter(this);

        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The last cell is the "add picture" button
                if (position == selectedPictures.size()) {
                    openGallery();
                } else {
                    // Any other position is a picture index: with 3 pictures, positions 0 to 2
                    // land here and position 3 opens the picker. The viewer gets the whole list,
                    // the index under "ID" and the limit.
                    Intent intent = new Intent(ShopCateringActivity.this, MyGalleryActivity.class);
                    intent.putStringArrayListExtra("pictures", selectedPictures);
                    intent.putExtra("ID", position);
                    intent.putExtra("max_count", maxCount);
                    startActivity(intent);

                }
            }
        });


        // The title bar's right-hand area opens the shop detail screen.
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopCateringActivity.this, ShopInfoDetailActivity.class);
                startActivity(intent);
            }
        });


        // Registration lets onEventMainThread receive PictureDeleteEvent posts; the check keeps
        // the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Serves the static picture list plus one trailing add cell. getItem and getItemId return
     * placeholders, so callers work from the position alone.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;


        public GridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // The extra cell is the add button, so an empty list still shows one cell.
            return selectedPictures.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_gridview, parent,
                        false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view may have been hidden as the add cell, so visibility is reset before
            // every bind.
            holder.imageView.setVisibility(View.VISIBLE);
            if (position == selectedPictures.size()) {
                DrawableTypeRequest builder = Glide
                        .with(context)
                        .load(R.drawable.icon_addpic_unfocused);
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.error(R.drawable.ic_fail);
                builder.dontAnimate();
                builder.into(holder.imageView);
                // With 9 pictures, getCount is 10 and position 9 is the add cell, which is hidden
                // so no more can be added.
                if (position == maxCount) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Picture cells load the stored path, caching on disk, showing the fail icon on
                // error and skipping the fade-in.
                DrawableTypeRequest builder = Glide
                        .with(context)
                        .load(selectedPictures.get(position));
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.error(R.drawable.ic_fail);
                builder.dontAnimate();
                builder.into(holder.imageView);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }

    }


    public GridAdapter adapter;


    /**
     * The callback is rebuilt before the config is assembled, because the builder takes the
     * current galleryCallback reference.
     */
    protected void openGallery() {
        initGalleryCallback();
        GalleryConfig config = new GalleryConfig.Builder()
                .imageLoader(new GalleryImageLoader())    // 图片加载器
                .iHandlerCallBack(galleryCallback)        // 选择结果回调
                .pathList(selectedPictures)                        // 记录已选的图片
                .multiSelect(true, maxCount)              // 开启多选并配置多选数量
                .maxSize(maxCount)                        // 多选时的最多数量
                .isShowCamera(true)                       // 显示相机按钮
                .build();
        GalleryPick.getInstance().setGalleryConfig(config).open(ShopCateringActivity.this);
    }

    IHandlerCallBack galleryCallback;


    /**
     * EventBus calls methods with this name on the main thread. The position must be a valid
     * index: deleting 1 from [a, b, c] leaves [a, c], and the grid then shows 3 cells.
     */
    public void onEventMainThread(PictureDeleteEvent event) {
        if (event.isDeleted()) {
            int position = event.getPosition();
            selectedPictures.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

}
