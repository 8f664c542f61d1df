/*
 * Lays out a list of ActImg photos either as a grid of image views loaded with Glide or, for a
 * single photo, as one larger view. Nothing is sized until a width is known. onMeasure stores the
 * first positive width in MAX_WIDTH and replays setList, which derives the cell sizes, creates the
 * shared layout params and calls buildLayout. buildLayout nests horizontal row containers inside
 * this vertical layout. Each image view reports its list index to the registered ItemClickListener
 * when tapped.
 */
package cn.weltanor.linlitravel.widget.video.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.video.widget.ColorFilterImageView;

import com.easemob.easeui.bean.entity.ActImg;
import com.easemob.util.DensityUtil;

import java.util.List;

/**
 * 控制显示图片
 *
 */
@SuppressWarnings("unused")
public class MultiImageView extends LinearLayout {

    /**
     * 长度 单位为Pixel，测量后得到
     */
    public int MAX_WIDTH = 0;

    /**
     * 照片的Url List
     */
    private List<ActImg> imageList;

    /**
     * 单张图的尺寸
     */
    private int cellSize = 0;

    /**
     * 图片间的间距
     */
    private int pxOfGap = DensityUtil.dip2px(getContext(), 3);

    /**
     * 一行显示几张图片
     */
    private int numColumns = 3;

    private ItemClickListener itemClickListener;

    /**
     * initParams builds these only once MAX_WIDTH is positive, so they stay null before that.
     * buildLayout and createImageView read them only after that point. Each params object is
     * shared by every view of its kind.
     */
    private LayoutParams wrapParams;
    private LayoutParams firstRowSpecParams;
    private LayoutParams subsequentRowSpecParams;
    private LayoutParams rowLinearLayoutParam;

    /**
     * 单张图最大允许宽度，结合是图片实际大小使用
     */
    private int maxSingleImageWidth;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds all children from imageList. With no known width, a bare placeholder view is added.
     * With one image, a single sized view is added. Otherwise rows are built, with two columns for
     * exactly four images and three for any other count.
     */
    private void buildLayout() {
        this.setOrientation(VERTICAL);
        this.removeAllViews();

        if (MAX_WIDTH == 0) {
            View view = new View(getContext());
            this.addView(view);
        } else {
            if (imageList == null || imageList.size() == 0) {
                // do nothing.
            } else if (imageList.size() == 1) {// 如果只有一张照片的情况，需要调整ImageView的大小
                ImageView imageView = createImageView(0, false);
                this.addView(imageView);
            } else { // 获取行数

                int imageCount = imageList.size();

                if (imageCount == 4) {
                    numColumns = 2;
                } else {
                    numColumns = 3;
                }
                // Ceiling division: 7 images in 3 columns give 7 / 3 = 2, plus 1 for the
                // remainder, so 3 rows; 4 images in 2 columns give exactly 2.
                int lineCount = imageCount / numColumns + (imageCount % numColumns > 0 ? 1 : 0);

                for (int line = 0; line < lineCount; line++) { // 行的容器
                    LinearLayout rowContainer = new LinearLayout(getContext());
                    rowContainer.setOrientation(HORIZONTAL);
                    rowContainer.setLayoutParams(rowLinearLayoutParam);

                    // Rows after the first get one gap of top padding, so vertical spacing matches
                    // the left margins between columns.
                    if (line != 0) {
                        rowContainer.setPadding(0, pxOfGap, 0, 0);
                    }

                    // Only the last row may be short. For 7 images in 3 columns, rows 0 and 1 take
                    // 3 and row 2 takes 7 % 3 = 1; when the count divides evenly, every row is
                    // full.
                    int columnCount = numColumns;
                    if (imageCount % numColumns != 0) {
                        columnCount = imageCount % numColumns;
                    }

                    if (line != (lineCount - 1)) {
                        columnCount = numColumns;
                    }
                    this.addView(rowContainer);
                    // Number of images placed in earlier rows, so row 2 of a 3-column grid starts
                    // at index 6.
                    int handledCount = line * numColumns;
                    for (int column = 0; column < columnCount; column++) {
                        rowContainer.addView(createImageView(column + handledCount, true));
                    }
                }
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first positive width is taken, and later measure passes leave MAX_WIDTH as it
        // is. An UNSPECIFIED mode makes resolveSpecSize return 0, so the view keeps its
        // placeholder.
        if (MAX_WIDTH == 0) {
            int width = resolveSpecSize(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imageList != null && imageList.size() > 0) {
                    // Replays a list that was set before any width was known, now that cell sizes
                    // can be computed.
                    setList(imageList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置图片实体的list
     *
     * @param lists
     */
    public void setList(List<ActImg> lists) throws IllegalArgumentException {
        // A null list is rejected. An empty list is stored and produces no children once a width
        // is known.
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imageList = lists;
        // Cells always split the width into three with two gaps, and four-image grids use this
        // same cell size. At 900 px wide with a 9 px gap, cellSize is (900 - 18) / 3 = 294, and a
        // single image may be at most 600 px wide.
        if (MAX_WIDTH > 0) {
            //初始化 长度
            cellSize = (MAX_WIDTH - pxOfGap * 2) / 3;
            //最大单元格
            this.maxSingleImageWidth = MAX_WIDTH * 2/3;
            //初始化 参数
            initParams();
        }
        buildLayout();
    }

    /**
     * 组装单个ImageView，并做图片显示
     *
     * @param position
     * @return
     */
    private ImageView createImageView(int position, boolean isMultiImage) {
        // position must be a valid index into imageList.
        ActImg imgEntity = imageList.get(position);
        ColorFilterImageView imageView = new ColorFilterImageView(getContext());

        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The first cell of each row uses params with no margin; every other cell uses params
            // with a left margin of one gap.
            if (position % numColumns == 0) { // 首列
                imageView.setLayoutParams(firstRowSpecParams);
            } else {
                imageView.setLayoutParams(subsequentRowSpecParams);
            }
        } else {        //针对单张图
            imageView.setAdjustViewBounds(true); // 保持图片宽高比
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 设置 单张图 的大小
            Integer width = imgEntity.getWidth();

            Integer height = imgEntity.getHeight();
            // Missing or zero dimensions fall back to wrap-content sizing, which also keeps the
            // ratio below from dividing by a zero width.
            if (width != null && height != null && width != 0 && height != 0) {

                float scale = ((float) height / width);
                int maxWidth = width;
                int maxHeight = height;

                //  原宽 > 最大宽 , 取最大宽
                if (width > maxSingleImageWidth) {
                    // Example: a 1000 x 500 photo is capped to 600 x 300, and a 200 x 400 photo is
                    // raised to the 294 px cell width, giving 294 x 588.
                    maxWidth = maxSingleImageWidth;
                    maxHeight = (int) ((float) maxWidth * scale);
                }
                // 原宽 < 格子宽, 取格子宽
                else if (width < cellSize) {
                    maxWidth = cellSize;
                    maxHeight = (int) ((float) maxWidth * scale);
                }
                // 否则保持 原宽 x 原高

                //只有可以度量时 才按比例计算
                if (MAX_WIDTH != 0) {
                    // 最大宽 >= 最大高 ,比例压缩
                    if (maxWidth >= maxHeight) {
                        // Wide or square ratios keep their aspect at the full MAX_WIDTH, so 600 x
                        // 300 gives a scale of 0.5 and a 900 x 450 view.
                        scale = (float) maxHeight / maxWidth;
                        LayoutParams layoutParams = new LayoutParams(MAX_WIDTH, (int) (scale * MAX_WIDTH));
                        imageView.setLayoutParams(layoutParams);
                    }
                    // 等比例显示 长宽一样
                    else {
                        // Photos taller than wide get a square box of MAX_WIDTH, which CENTER_CROP
                        // fills by cropping.
                        LayoutParams layoutParams = new LayoutParams(MAX_WIDTH, MAX_WIDTH);
                        imageView.setLayoutParams(layoutParams);
                    }
                } else {
                    //设置最合适的 长宽
                    LayoutParams layoutParams = new LayoutParams(maxWidth, maxHeight);
                    imageView.setLayoutParams(layoutParams);
                }
            } else
                imageView.setLayoutParams(wrapParams);
        }
        String hash = "http://img.example:8090//middle/" + imgEntity.getPhoUrl(); //把地址来个hash下 弄唯一ID
        // The view id is the hash of the image URL, so two views showing the same photo get the
        // same id.
        imageView.setId(hash.hashCode());
        // The index is captured now, but the listener field is read at click time, so a listener
        // set after the build still receives taps.
        imageView.setOnClickListener(new PositionClickListener(position));

        imageView.setBackgroundColor(getResources().getColor(R.color.grey_background));
        DrawableTypeRequest options = Glide.with(getContext())
                .load("http://img.example:8090//middle/" + imgEntity.getPhoUrl());
        // Caching all variants on disk lets later rebuilds of the same list load from disk.
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        options.fitCenter();
        options.into(imageView);
        return imageView;
    }

    /**
     * 初始化单个图片的参数
     */
    private void initParams() {
        wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstRowSpecParams = new LayoutParams(cellSize, cellSize);
        subsequentRowSpecParams = new LayoutParams(cellSize, cellSize);
        subsequentRowSpecParams.setMargins(pxOfGap, 0, 0, 0);
        rowLinearLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * @see android.view.View.MeasureSpec#getSize(int)
     */
    @SuppressWarnings("ResourceType")
    private int resolveSpecSize(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both return the spec size, with AT_MOST clamped to at least 0.
        // UNSPECIFIED returns 0, which onMeasure treats as no width.
        if (mode != View.MeasureSpec.EXACTLY) {
            if (mode == View.MeasureSpec.AT_MOST)
                size = Math.max(0, size);
            else
                size = 0;
        }
        return size;
    }

    /**
     * 图片的点击事件接口
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private class PositionClickListener implements OnClickListener {

        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {


            // Taps are ignored until setOnItemClickListener supplies a listener.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }


        }

    }

    /**
     * 设置图片的点击事件
     *
     * @param linstener
     */
    public void setOnItemClickListener(ItemClickListener linstener) {
        this.itemClickListener = linstener;
    }
}
