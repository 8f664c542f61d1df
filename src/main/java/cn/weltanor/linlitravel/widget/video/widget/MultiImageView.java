/*
 * Lays out one image or a grid of image tiles, taken either from remote PostPicture entries or
 * from local paths; isLocal chooses the source at rebuild time. Tile sizes depend on the view's
 * width, so onMeasure captures the first usable width once and replays the stored list through
 * setList or setLocalList. Those setters derive tile sizes, recreate the shared layout params and
 * call rebuildViews. rebuildViews groups tiles into rows, and createImageView sizes each
 * ColorFilterImageView, starts its Glide load and attaches position-based click handlers.
 * imageViews collects the tiles in position order.
 */
package cn.weltanor.linlitravel.widget.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.utils.ImageUtils;
import com.easemob.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView extends LinearLayout {

    /**
     * Zero means not measured yet; once onMeasure stores a positive width it never updates it, so
     * tile sizes keep using that first width even if the view is resized.
     */
    public int measuredWidth = 0; //默认宽度为0  便于判断是否进行了测量
    /**
     * Held so onMeasure can replay it once the width is known; the caller's list is stored, not
     * copied.
     */
    private List<PostPicture> pictures;
    /**
     * Kept for the same replay; rebuildViews reads these paths only when isLocal is true.
     */
    private List<String> localPaths;
    /**
     * Chooses the data source in rebuildViews and createImageView; because it is a boxed Boolean,
     * setLocal(null) makes those checks throw NullPointerException on unboxing.
     */
    Boolean isLocal = false;
    /**
     * Side of a square grid tile, sized so three tiles plus two spacing gaps fill the width: width
     * 300 and spacing 9 give (300 - 18) / 3 = 94. spacing reads getContext() in its field
     * initialiser, which works because the superclass constructor has already run.
     */
    private int itemWidth = 0;
    /**
     * Widest a single image may be, two thirds of the measured width: 300 * 2 / 3 = 200, with
     * integer division dropping any remainder.
     */
    private int imageWidthLimit;
    /**
     * 照片间隔
     */
    private int spacing = DensityUtil.dip2px(getContext(), 3.0F);

    /**
     * 列数
     */
    private int columnCount = 3;

    /**
     * 长按点击事件
     */
    private OnLongItemClickListener longClickListener;

    /**
     * These params stay null until a setter runs with a positive width and calls
     * updateLayoutParams; all tiles share the same instances.
     */
    private LinearLayout.LayoutParams singleLayoutParams;
    /**
     * Used for every tile after the first in a row; the left margin set in updateLayoutParams
     * forms the gap between neighbours.
     */
    private LinearLayout.LayoutParams gapLayoutParams;
    /**
     * Used for first-column tiles: same size but no margin, so each row starts flush left.
     */
    private LinearLayout.LayoutParams squareLayoutParams;
    private LinearLayout.LayoutParams rowLayoutParams;
    //存放图片的容器
    public List<ImageView> imageViews = new ArrayList<>();

    /**
     * Returns the live list, which rebuildViews clears and refills on every rebuild.
     */
    public List<ImageView> getImageViews() {
        return imageViews;
    }


    public MultiImageView(Context context) {
        super(context);
    }

    /**
     * Must be set before setList or setLocalList, because both rebuild through the same isLocal
     * check.
     */
    public void setLocal(Boolean local) {
        isLocal = local;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Builds the layout only on the first pass that yields a width; a list given earlier got
        // only a placeholder, so it is replayed here. Non-empty pictures go through setList, and
        // local paths are replayed only when pictures are empty and isLocal is true.
        if (measuredWidth == 0) {
            measuredWidth = resolveSize(widthMeasureSpec);
            if (measuredWidth > 0) {
                if (pictures != null && pictures.size() > 0) {
                    setList(pictures);
                } else if (isLocal) {
                    if (localPaths != null && localPaths.size() > 0) {
                        setLocalList(localPaths);
                    }
                }
            }
        }
        // Runs after the rebuild so the children just added are measured in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null throws; an empty list is accepted and leaves the view with no children.
     */
    public void setList(List<PostPicture> pictures) throws IllegalArgumentException {
        if (pictures == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.pictures = pictures;
        // Without a width, sizes and params stay as they were, and rebuildViews only adds a
        // placeholder.
        if (measuredWidth > 0) {
            itemWidth = (measuredWidth - spacing * 2) / 3;
            imageWidthLimit = measuredWidth * 2 / 3;
            updateLayoutParams();
        }
        rebuildViews();
    }

    /**
     * Same flow as setList, but the paths are drawn only if isLocal is true, since rebuildViews
     * picks the source by that flag and not by which setter ran.
     */
    public void setLocalList(List<String> paths) {
        if (paths == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.localPaths = paths;
        if (measuredWidth > 0) {
            itemWidth = (measuredWidth - spacing * 2) / 3;
            imageWidthLimit = measuredWidth * 2 / 3;
            updateLayoutParams();
        }
        rebuildViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * 根据测量规格获取宽度
     */
    private int resolveSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both give the spec size; UNSPECIFIED leaves 0, so the view stays
        // unmeasured and onMeasure tries again on its next pass.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = size;
                break;
            default:
        }
        return result;
    }

    /**
     * 重新构建照片布局
     */
    private void rebuildViews() {
        setOrientation(VERTICAL);
        // Children and imageViews are both emptied, so the list keeps matching the attached tiles.
        removeAllViews();
        if (imageViews != null && imageViews.size() > 0) {
            imageViews.clear();
        }
        // No width yet: an empty View stands in, and onMeasure later reruns the setter, which
        // rebuilds with real sizes.
        if (measuredWidth == 0) {
            addView(new View(getContext()));
            return;
        }
        if (isLocal) {
            // A missing or empty local list leaves the view with no children.
            if (localPaths == null || localPaths.size() == 0) {
                return;
            }
            //如果只有一个照片，它达到最大尺寸
            if (localPaths.size() == 1) {
                // A single image gets no grid; createImageView with false sizes it from its own
                // pixel dimensions.
                ImageView iv = createImageView(0, false);
                imageViews.add(iv);
                this.addView(iv);
            } else {
                //多个照片，处理算法
                int totalCount = localPaths.size();
                // Four images form a 2 x 2 grid rather than three plus one. columnCount is a field
                // because createImageView reads it to spot first-column tiles, so it must be set
                // before any tile is created.
                if (totalCount == 4) {
                    //如果图片数量为四
                    columnCount = 2;
                } else {
                    columnCount = 3;
                }
                // Ceiling division: 7 images in 3 columns give 7 / 3 = 2, plus 1 for the
                // remainder, so 3 rows; 4 images in 2 columns give exactly 2.
                int rowCount = totalCount / columnCount;
                rowCount += totalCount % columnCount > 0 ? 1 : 0;

                //根据计算后的行数和列数构建照片布局
                for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(HORIZONTAL);
                    if (rowLayoutParams != null) {
                        rowLayout.setLayoutParams(rowLayoutParams);
                    }
                    //从第二行开始设置margin  行之间的照片间距
                    if (rowCursor != 0) {
                        // Top padding on every row but the first gives the vertical gap, matching
                        // the horizontal spacing.
                        rowLayout.setPadding(0, spacing, 0, 0);
                    }

                    int k = columnCount;
                    // Only the last row can be short: with 7 images it holds 7 % 3 = 1 tile.
                    if (totalCount % columnCount != 0 && rowCursor == rowCount - 1) {
                        k = totalCount % columnCount;
                    }
                    this.addView(rowLayout);

                    //添加图片和行布局
                    int rowOffset = rowCursor * columnCount;//行偏移
                    for (int columnCursor = 0; columnCursor < k; columnCursor++) {
                        // Positions run continuously across rows because rowOffset uses the full
                        // column count: row 1, column 2 of a 3-column grid is 2 + 3 = 5.
                        int position = columnCursor + rowOffset;
                        ImageView iv = createImageView(position, true);//这里才是创建图片
                        imageViews.add(iv);
                        rowLayout.addView(iv);
                    }
                }
            }
        } else {
            // Remote pictures follow the same single-versus-grid layout as the local branch.
            if (pictures == null || pictures.size() == 0) {
                return;
            }
            //如果只有一个照片，它达到最大尺寸
            if (pictures.size() == 1) {
                ImageView iv = createImageView(0, false);
                imageViews.add(iv);
                this.addView(iv);
            } else {
                //多个照片，处理算法
                int totalCount = pictures.size();
                if (totalCount == 4) {
                    //如果图片数量为四
                    columnCount = 2;
                } else {
                    columnCount = 3;
                }
                int rowCount = totalCount / columnCount;
                rowCount += totalCount % columnCount > 0 ? 1 : 0;

                //根据计算后的行数和列数构建照片布局
                for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(HORIZONTAL);
                    rowLayout.setLayoutParams(rowLayoutParams);

                    //从第二行开始设置margin  行之间的照片间距
                    if (rowCursor != 0) {
                        rowLayout.setPadding(0, spacing, 0, 0);
                    }

                    int k = columnCount;
                    if (totalCount % columnCount != 0 && rowCursor == rowCount - 1) {
                        k = totalCount % columnCount;
                    }
                    this.addView(rowLayout);

                    //添加图片和行布局
                    int rowOffset = rowCursor * columnCount;//行偏移
                    for (int columnCursor = 0; columnCursor < k; columnCursor++) {
                        int position = columnCursor + rowOffset;
                        ImageView iv = createImageView(position, true);//这里才是创建图片
                        imageViews.add(iv);
                        rowLayout.addView(iv);
                    }
                }
            }
        }
    }

    private void updateLayoutParams() {
        singleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        gapLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Only a left margin: in a row of three, widths add to 3 * 94 + 2 * 9 = 300 in the earlier
        // example.
        gapLayoutParams.setMargins(spacing, 0, 0, 0);
        rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position indexes the list for the current source; isForMultiImage chooses square grid sizing
     * (true) or aspect-ratio sizing of a lone image (false).
     */
    private ImageView createImageView(int position, boolean isForMultiImage) {
        // ColorFilterImageView tints on press but returns false from its touch listener, so the
        // click handlers set below still fire.
        ImageView imageView = new ColorFilterImageView(getContext());
        String url;
        if (isLocal) {
            url = localPaths.get(position);
            //判断单张还是多张 如果当分照片视图
            if (isForMultiImage) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//显示照片填满容器
                if (gapLayoutParams != null) {
                    // position % columnCount is the column index, since every full row holds
                    // columnCount tiles; positions 0, 3 and 6 open the rows of a 3-column grid.
                    boolean isFirstColumn = (position % columnCount == 0);//如果是第一列(每行最左边的)
                    imageView.setLayoutParams(isFirstColumn ? squareLayoutParams : gapLayoutParams);//氛围两种进行显示 第一列(无左边距)和其余正常
                }
            } else {
                //如果是单张图片
                imageView.setAdjustViewBounds(true);//调整视图边界(Return whether to adjust the bounds of this view to preserve the original aspect ratio of the drawable.)
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//照片居中显示
                ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(url);//获取照片尺寸 保证照片适应屏幕 进行单张照片进行屏幕适配显示
                Integer finalWidth;
                Integer finalHeight;

                Integer width = imageSize.getWidth();
                Integer height = imageSize.getHeight();
                // Null or zero dimensions fall back to wrap-content, which also keeps the ratio
                // below from dividing by a zero width.
                if (width == null || height == null || width == 0 || height == 0) {
                    imageView.setLayoutParams(singleLayoutParams);
                } else {
                    // Scaling with limit 200 and tile 94: 400 x 300 becomes 200 x 150, 50 x 100
                    // grows to 94 x 188, and 150 x 120 is kept as is.
                    float sh = (float) height / (float) width;//照片宽高比
                    if (width > imageWidthLimit) {
                        finalWidth = imageWidthLimit;
                        finalHeight = (int) (finalWidth * sh);
                    } else if (width < itemWidth) {
                        finalWidth = itemWidth;
                        finalHeight = (int) (finalWidth * sh);
                    } else {
                        finalWidth = width;
                        finalHeight = height;
                    }
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, finalHeight));
                }
            }
            //为imageview设置响应事件
            imageView.setOnClickListener(new ClickHandler(position));
            // Each handler captures its tile's position, so listeners receive the index into the
            // current list.
            imageView.setOnLongClickListener(new LongClickHandler(position));
            //为图片视图容器设置背景颜色
            imageView.setBackgroundColor(getResources().getColor(R.color.grey_background));
            //动态显示图片
            DrawableTypeRequest loadRequestBuilder = Glide.with(getContext()).load(url);
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk;
            // dontAnimate skips the fade-in, and the grey colour shows if loading fails.
            loadRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            loadRequestBuilder.dontAnimate();
            loadRequestBuilder.error(R.color.grey);
            loadRequestBuilder.into(imageView);
        } else {

            // Remote grid tiles load the small-size image and a single image the middle-size one;
            // both paths are built by prefixing getPhoUrl() with a fixed server address.
            PostPicture pictureItem = pictures.get(position);
            if (isForMultiImage) {
                //如果是多张图片
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//显示照片填满容器
                boolean isFirstColumn = (position % columnCount == 0);//如果是第一列(每行最左边的)
                imageView.setLayoutParams(isFirstColumn ? squareLayoutParams : gapLayoutParams);//氛围两种进行显示 第一列(无左边距)和其余正常
                url = "http://www.photo-server.example:8090//small/" + pictureItem.getPhoUrl();
            } else {
                //如果是单张图片
                imageView.setAdjustViewBounds(true);//调整视图边界(Return whether to adjust the bounds of this view to preserve the original aspect ratio of the drawable.)
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//照片居中显示
                Integer width = pictureItem.getWidth();
                Integer height = pictureItem.getHeight();
                // Dimensions stored on the picture take priority; ImageUtils is consulted with the
                // photo path only when either is missing or zero.
                if (width == null || height == null || width == 0 || height == 0) {
                    ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(pictureItem.getPhoUrl());//获取照片尺寸 保证照片适应屏幕 进行单张照片进行屏幕适配显示
                    width = imageSize.getWidth();
                    height = imageSize.getHeight();
                }
                Integer finalWidth;
                Integer finalHeight;
                // Same fallback and scaling rules as the local single-image branch.
                if (width == null || height == null || width == 0 || height == 0) {
                    imageView.setLayoutParams(singleLayoutParams);
                } else {
                    float sh = (float) height / (float) width;//照片宽高比
                    if (width > imageWidthLimit) {
                        finalWidth = imageWidthLimit;
                        finalHeight = (int) (finalWidth * sh);
                    } else if (width < itemWidth) {
                        finalWidth = itemWidth;
                        finalHeight = (int) (finalWidth * sh);
                    } else {
                        finalWidth = width;
                        finalHeight = height;
                    }
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, finalHeight));
                }
                url = "http://www.photo-server.example:8090//middle/" + pictureItem.getPhoUrl();
            }
            // The view id is the URL's hash, so two tiles showing the same URL get the same id.
            imageView.setId(url.hashCode());
            //为imageview设置响应事件
            imageView.setOnClickListener(new ClickHandler(position));
            imageView.setOnLongClickListener(new LongClickHandler(position));
            //为图片视图容器设置背景颜色
            imageView.setBackgroundColor(getResources().getColor(R.color.grey_background));
            //动态显示图片
            DrawableTypeRequest loadRequestBuilder = Glide.with(getContext()).load(url);
            loadRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            // fitCenter has Glide scale the image to fit inside the view.
            loadRequestBuilder.fitCenter();
            loadRequestBuilder.into(imageView);
        }
        return imageView;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * <p/>
     * Event handling
     */

    /**
     * 处理IMAGEview点击事件
     * 这里实现了单击的接口方便我们后续的实现
     */
    private class ClickHandler implements OnClickListener {

        private int position;

        public ClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so a listener set after the tiles were
            // built still receives clicks.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {//单击接口和长按接口
        void onItemClick(View view, int position);
    }

    /**
     * 处理IMAGEview长按事件
     * 这里实现了长按的接口方便我们后续的实现
     */
    private class LongClickHandler implements OnLongClickListener {
        private int position;

        public LongClickHandler(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onLongItemClick(v, position);
            }
            // Returns true even with no listener, consuming the long press so the same gesture
            // does not also trigger the click handler.
            return true;
        }
    }

    public interface OnLongItemClickListener {//单击接口和长按接口
        void onLongItemClick(View view, int position);
    }
}
