/*
 * Shows cloud photos and videos as a grid with four square cells per row, each inflated from a
 * layout that holds a thumbnail, a check mark, a second mark driven by isNoSeleted, and a duration
 * label. Like the image grid, it waits for onMeasure to learn its width; setList then derives the
 * cell side, and initView builds the rows through createImageView. Selection state lives in the
 * CloudPhotosMediaInfo beans: a long press turns on selection mode and marks its item, and in
 * selection mode a tap toggles an item, with both posting EventBus events. A single item is added
 * directly, without a row.
 */
package com.easemob.easeui.widget.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.event.AllSeletedEvent;
import com.easemob.easeui.event.PushCloudPhotosRecycleViewAdapterEvent;
import com.easemob.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 多条云盘图片布局管理类
 */
public class MultiMyCloudPhotosItemView extends LinearLayout {
    /**
     * Width in pixels, 0 until first measured; this class never resets it.
     */
    public  int MAX_WIDTH = 0;	//最大宽度
    private List<CloudPhotosMediaInfo> imagesList; // 照片的Url列表
    // 长度 单位为Pixel
    private int pxMoreWandH = 0; // 多张图的宽高
    private int pxImagePadding = DensityUtil.dip2px(getContext(), 1);  // 图片间的间距
    /**
     * Context given to setList and used by Glide; every setList call sets it before any cell is
     * built.
     */
    private Context context;
    private LayoutParams morePara, moreParaColumnFirst;
    private LayoutParams rowPara;
    /**
     * Four per row; initView sets it again before laying out more than one item.
     */
    private int MAX_PER_ROW_COUNT = 4; // 每行显示的最大数量
    /**
     * Selection mode flag: it is read when each cell is built to choose the cell's click
     * behaviour, so a change applies only to cells built later.
     */
    private boolean isSeleted = false;
    public MultiMyCloudPhotosItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiMyCloudPhotosItemView(Context context) {
        super(context);
    }

    /**
     * 根据imageView的数量初始化不同的View布局,还要为每一个View做点击效果
     */
    private void initView() {
        this.setOrientation(VERTICAL);
        removeAllViews();
        // Until a width is known, only a placeholder is shown; onMeasure calls setList again once
        // MAX_WIDTH is set.
        if (MAX_WIDTH == 0) {
            addView(new View(getContext()));
            return;
        }

        int allCount = 0;
        if (imagesList == null || imagesList.size() == 0) return;
        allCount = imagesList.size();
        // One item is added as a direct child with the square params of position 0, so no row
        // wraps it.
        if (allCount == 1) {
            this.addView(createImageView(0));
        } else {
            MAX_PER_ROW_COUNT = 4;
            // Rounds up: ten items give 2 + 1 = 3 rows, the last holding 10 % 4 = 2 cells, while
            // eight items give two full rows.
            int rowCount = allCount / MAX_PER_ROW_COUNT
                    + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);    //行 数
            int columnCount = MAX_PER_ROW_COUNT;
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }
                if (allCount % MAX_PER_ROW_COUNT != 0) {
                    columnCount = allCount % MAX_PER_ROW_COUNT;    //一行显示的选择
                }
                if (rowCursor != rowCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }
                this.addView(rowLayout);
                /** 循环 每行 中的列 **/
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    final int position = columnCursor + rowCursor * MAX_PER_ROW_COUNT;    //点击位置
                    rowLayout.addView(createImageView(position));
                }
            }
        }
    }

    private RelativeLayout createImageView(final int position) {
        // The cell is inflated with no parent and then given a square size: the first cell in a
        // row has no left margin, and the rest have one gap.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cloudphotos_gridview_item, null);
        RelativeLayout mainlayout = (RelativeLayout) v.findViewById(R.id.rl_mainlayout);
        ImageView ivContent = (ImageView) v.findViewById(R.id.iv_content);
        ImageView ivNocheck = (ImageView) v.findViewById(R.id.iv_nocheck);
        final ImageView ivCheck = (ImageView) v.findViewById(R.id.iv_check);
        TextView tvDuration = (TextView) v.findViewById(R.id.tv_duration);
        mainlayout.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara);
        ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url;
        CloudPhotosMediaInfo mImagePhoto = imagesList.get(position);
        // Videos show their cover image and a formatted length, and an item with no cover loads an
        // empty path after the prefix; photos hide the duration with INVISIBLE, so it still takes
        // its space.
        if (mImagePhoto.getPhoType().equals("media")) {
            url = mImagePhoto.getFrontImg() != null ? mImagePhoto.getFrontImg().getPhoUrl() : "";
            if (mImagePhoto.getMediaLength() != null)
                tvDuration.setText(converDuration(mImagePhoto.getMediaLength()));
        } else {
            url = mImagePhoto.getPhoUrl();
            tvDuration.setVisibility(INVISIBLE);
        }

        // Thumbnails load from a fixed server prefix with no animation, and both the source and
        // the result are cached on disk.
        DrawableTypeRequest mImageLoad = Glide.with(context)
                        .load("http://www.photos.example:8090//small/" + url);

        mImageLoad.diskCacheStrategy(DiskCacheStrategy.ALL);
        mImageLoad.dontAnimate();
        mImageLoad.into(ivContent);

        // Both marks mirror the bean's flags at build time.
        if (imagesList.get(position).getIsSeleted()) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.INVISIBLE);
        }
        if (imagesList.get(position).isNoSeleted()) {
            ivNocheck.setVisibility(View.VISIBLE);
        } else {
            ivNocheck.setVisibility(View.INVISIBLE);
        }
        // A long press enters selection mode for this view, marks this item in its bean and posts
        // AllSeletedEvent; the check mark itself is not changed here.
        ivContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSeleted = true;
                imagesList.get(position).setIsSeleted(true);
                EventBus.getDefault().post(new AllSeletedEvent(true));
                return true;
            }
        });
        // The choice is fixed when the cell is built: in selection mode a tap flips the check mark
        // and the bean flag together, judging the current state by the mark's visibility, and
        // posts PushCloudPhotosRecycleViewAdapterEvent either way; outside it the tap does
        // nothing.
        if (isSeleted) {
            ivContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ivCheck.getVisibility() == View.VISIBLE) {
                        ivCheck.setVisibility(View.INVISIBLE);
                        imagesList.get(position).setIsSeleted(false);
                        EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
                    } else {
                        ivCheck.setVisibility(View.VISIBLE);
                        imagesList.get(position).setIsSeleted(true);
                        EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
                    }
                }
            });
        } else {
            // An empty listener still makes the thumbnail clickable.
            ivContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return mainlayout;
    }

    /**
     * 初始化图片布局属性
     */
    private void initImageLayoutParams() {

        // Built from pxMoreWandH, and shared by every cell of its kind.
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);

        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 设置图片，初始化
     * @param urlList
     */
    public void setList(List<CloudPhotosMediaInfo> urlList, Context context)
            throws IllegalArgumentException {
        // A null list is refused; an empty one leaves the view with no children.
        if (urlList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = urlList;//图片集
        this.context = context;
        //根据图片的多少，初始化图片的尺寸
        if (MAX_WIDTH > 0) { // 此值只有在经过onMeasure()才能获得
            // MAX_WIDTH 720 with 2px padding gives (720 - 6) / 4 = 178.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 3) / 4;
            initImageLayoutParams();
        }

        // Before the first measure this only adds the placeholder.
        initView();
    }


    /**
     * 测量ImageView最大宽度
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;
        if (specModeWidth == MeasureSpec.EXACTLY) {
            result = specSizeWidth;
        } else if (specModeWidth == MeasureSpec.AT_MOST) {
            result = specSizeWidth;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is captured once; afterwards MAX_WIDTH is non-zero and measuring goes straight
        // to LinearLayout.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    // Passing getContext() replaces any context given earlier.
                    setList(imagesList, getContext());
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //把毫秒数转换为时分秒
    String converDuration(long time) {
        StringBuilder sb = new StringBuilder();
        // Milliseconds are truncated to whole seconds; minutes are not padded, and hours appear
        // only when non-zero. 65000 gives 1:05, and 3725000 gives 3725 s, so second 5, minute 62,
        // hour 1 and the text 1:2:05.
        int iTime = (int) (time / 1000);
        int second = iTime % 60;
        int minute = iTime / 60;
        int hour = minute / 60;

        if (hour > 0) {
            sb.append(hour + ":");
        }
        sb.append(minute % 60 + ":");
        DecimalFormat df = new DecimalFormat("00");
        sb.append(df.format(second));

        return sb.toString();
    }

    public void setIsSeleted(boolean isSeleted) {
        // Affects only cells built by a later setList call or measure rebuild.
        this.isSeleted = isSeleted;
    }
}
