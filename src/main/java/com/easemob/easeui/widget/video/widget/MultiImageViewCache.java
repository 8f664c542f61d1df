/*
 * Lays out a list of pictures, either remote PostPicture beans or local file paths, as rows of
 * ImageViews loaded through Glide, and forwards tap and long-press positions to registered
 * listeners. The widget's width is unknown until the first measure pass, so the first call to
 * setList or setLocalList leaves only a placeholder row. onMeasure then records MAX_WIDTH and
 * calls the setter again, which derives the cell sizes and shared LayoutParams before initView
 * builds the rows through createImageView. isLocalData decides which list every step reads, so it
 * has to be set before setLocalList.
 */
package com.easemob.easeui.widget.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.widget.video.widget.ColorFilterImageView;

import com.easemob.easeui.R;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.utils.ImageUtils;
import com.easemob.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiImageViewCache extends LinearLayout {
    /**
     * Measured width in pixels; it stays 0 until onMeasure gets an EXACTLY or AT_MOST width, and
     * this class never resets it, so the sizes derived from it are fixed by the first successful
     * measure.
     */
    public  int MAX_WIDTH = 0;	//最大宽度
    // 照片的Url列表
    private List<PostPicture> imagesList;
    /**
     * Local file paths, read instead of imagesList whenever isLocalData is true.
     */
    private List<String> localList ;
    // 用来存放ImageView
    public List<ImageView> imageViews = new ArrayList<ImageView>();
    // 长度 单位为Pixel
    private int pxOneMaxWandH;    // 单张图最大允许宽高
    // 高 单位为Pixel
    private int pxMoreWandH = 0; // 多张图的宽高
    /**
     * Gap in pixels above every row after the first and left of every cell after the first in a
     * row; the field initializer runs after the LinearLayout constructor has set the context, so
     * getContext() is usable here.
     */
    private int pxImagePadding = DensityUtil.dip2px(getContext(), 3);  // 图片间的间距

    /**
     * Wrap-content params used for the row of a single picture, and for that picture itself when
     * its size cannot be found.
     */
    private LayoutParams onePicPara;
    /**
     * Square cells with side pxMoreWandH; morePara adds pxImagePadding as a left margin, while
     * moreParaColumnFirst has none so each row starts flush; one instance of each is shared by
     * every cell it is given to.
     */
    private LayoutParams morePara, moreParaColumnFirst;
    private LayoutParams rowPara;
    /**
     * Rewritten by initView: 2 when there are exactly four pictures, giving a 2x2 block, otherwise
     * 3; createView and createImageView use the value set by the latest initView.
     */
    private int MAX_PER_ROW_COUNT = 3; // 每行显示的最大数量
    private OnItemClickListener mOnItemClickListener;	//点击监听
    private OnLongItemClickListener mOnLongItemClickListener;	//长按监听

    /**
     * Selects the list every method reads; set through isLocalData(Boolean).
     */
    Boolean isLocalData= false;  //是否为本地数据

    public MultiImageViewCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageViewCache(Context context) {
        super(context);
    }

    /**
     * 根据imageView的数量初始化不同的View布局,还要为每一个View做点击效果
     */
    private void initView() {
        this.setOrientation(VERTICAL);
        // Rows of an earlier call are removed, so calling setList again never stacks rows.
        removeAllViews();
        // The same list object is cleared rather than replaced, so a reference returned by
        // getImageViews follows each rebuild.
        if (this.imageViews != null && this.imageViews.size() > 0) {
            imageViews.clear();
        }
        // The placeholder holds no pictures; once onMeasure sets MAX_WIDTH it calls the setter
        // again, which rebuilds the rows from scratch.
        if (MAX_WIDTH == 0) {
            // 为了触发onMeasure()来测量MultiImageView的最大宽度
            addView(new LinearLayout(getContext()));
            return;
        }
        int allCount =0;
        if(isLocalData){
            // A missing or empty list leaves the view with no rows at all.
            if (localList == null || localList.size() == 0) return;
            allCount = localList.size();
        }else {
            if (imagesList == null || imagesList.size() == 0) return;
            allCount = imagesList.size();
        }

        // True for two or more pictures: cells become fixed squares, while a single picture is
        // sized from its own dimensions instead.
        boolean isFirst = allCount >1 ? true : false ;
        if(allCount == 4){
            MAX_PER_ROW_COUNT = 2;
        }else{
            MAX_PER_ROW_COUNT = 3 ;
        }
        // Rounds up: five pictures at 3 per row give 1 + 1 = 2 rows, four at 2 per row give 2, six
        // at 3 per row give 2.
        int rowCount = allCount / MAX_PER_ROW_COUNT
                + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);	//行 数
        int columnCount = MAX_PER_ROW_COUNT;
        for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            if(isFirst){
                rowLayout.setLayoutParams(rowPara);
            }else{
                rowLayout.setLayoutParams(onePicPara);
            }
            if (rowCursor != 0) {
                rowLayout.setPadding(0, pxImagePadding, 0, 0);
            }

            // Only the last row can be short: with five pictures the remainder 2 is set here, then
            // replaced by 3 on every row but the last, so the rows hold 3 and 2 cells.
            if (allCount % MAX_PER_ROW_COUNT != 0 ) {
                columnCount = allCount % MAX_PER_ROW_COUNT;	//一行显示的选择
            }
            if (rowCursor != rowCount - 1) {
                columnCount = MAX_PER_ROW_COUNT;
            }
            // The row is attached before its cells are made because createView looks rows up among
            // this view's children.
            addView(rowLayout);
            /** 循环 每行 中的列 **/
            for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                // Index into the active list; for example row 1, column 0 at 2 per row gives index
                // 2.
                final int position = columnCursor + rowCursor * MAX_PER_ROW_COUNT;	//点击位置
                ImageView imageView = null;
                imageView = createImageView(position,isFirst);
                imageViews.add(imageView);
                // addView throws if the view already has a parent. createView never hands back a
                // view that sits in a row, since initView removes the earlier rows first.
                try{
                    rowLayout.addView(imageView);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据imageView的索引和总数来判断，当前imageView所占的比例 画出不同的效果
     * @param position	位置
     * @param isMultiImage
     * @return
     */
    private ImageView createImageView(int position, boolean isMultiImage) {
        String url;
        String imagePath;
        Integer width = 0;
        Integer height = 0;
        ImageView imageView = createView(position);
        // Local paths are loaded as given and measured from the file; remote pictures take their
        // size from the bean and are loaded from a fixed server prefix joined to the picture path.
        if (isLocalData){
            url = localList.get(position);
            ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(url);
            width = imageSize.getWidth();
            height = imageSize.getHeight();
            imagePath = url;
        }else {
            PostPicture mImagePhoto = imagesList.get(position);
            imagePath = mImagePhoto.getPhoUrl();
            width = mImagePhoto.getWidth();
            height = mImagePhoto.getHeight();
            url = "http://www.photos.example:8090//middle/" + imagePath;
        }

        // Every cell of a grid is the same square, cropped to fill it; the first cell of each row
        // has no left margin.
        if (isMultiImage) { // 多图
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst
                    : morePara);
        } else {  //单图

            imageView.setAdjustViewBounds(true); // 调整边界
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //单图时，根据图片大小，显示不同的尺寸，而不是统一的大小，允许的最大尺寸是 pxOneMaxWandH
            if (width == null || height== null || width==0 || height == 0){
                // Missing or zero bean dimensions fall back to reading the size from imagePath,
                // which for a remote picture is the bare picture path rather than the full URL.
                ImageUtils.ImageSize imageSize =  ImageUtils.getImageSize(imagePath);
                width = imageSize.getWidth();
                height = imageSize.getHeight();
            }
            // Only the width is compared with the limits, and the height follows the aspect ratio.
            // Taking MAX_WIDTH 720 and a 6px gap, pxOneMaxWandH is 480 and pxMoreWandH is 236: a
            // 1000x500 picture becomes 480x240, a 100x200 one becomes 236x472, and a 300x300 one
            // stays 300x300.
            if(width !=null && height != null && width != 0 && height != 0 ){
                float ratio = height / (float) width;
                int oneWidth = width;
                int oneHeight = height;
                if(width > pxOneMaxWandH){
                    oneWidth = pxOneMaxWandH;
                    oneHeight = (int) (oneWidth * ratio);
                }else if(width < pxMoreWandH){
                    oneWidth = pxMoreWandH;
                    oneHeight = (int) (oneWidth * ratio);
                }

                imageView.setLayoutParams(new LayoutParams(oneWidth,
                        oneHeight));
            }else {
                imageView.setLayoutParams(onePicPara);
            }
        }

        // Pictures that share a URL end up with equal ids.
        imageView.setId(url.hashCode());//使用图片地址的hashcode作为id
        // Each listener keeps the index it was built with, so callbacks report the picture's place
        // in the list that was active at build time.
        imageView.setOnClickListener(new ImageOnClickListener(position));	//点击监听

        imageView.setOnLongClickListener(new ImageOnLongClickListener(position));

        // The grey background shows until Glide delivers the image.
        imageView.setBackgroundColor(getResources().getColor(
                R.color.grey_background));	//背景颜色

        // The request caches both the source and the transformed result on disk and applies
        // fitCenter before loading into the view.
        DrawableTypeRequest mImageLoad = Glide.with(getContext())
                .load(url);

        mImageLoad.diskCacheStrategy(DiskCacheStrategy.ALL);
        mImageLoad.fitCenter();
        mImageLoad.into(imageView);

        return imageView;
    }

    /**
     * 创建ImageView
     * @return
     */
    private ImageView createView(int position) {
        // initView attaches a row before it makes any cell, so when this runs from initView child
        // 0 is already a row and nothing is removed.
        if (!(getChildAt(0) instanceof LinearLayout)) { // 首个子View不是行布局时移除
            removeViewAt(0);
        }

        ImageView imageView = null;
        int allChildView = getChildCount();//行布局数量
        // Worked values at 3 per row: position 0 gives row 0, column 0; position 3 gives row 1,
        // column 0; position 4 gives row 1, column 1.
        int rowCursor = position / MAX_PER_ROW_COUNT;
        int columnCursopr = position % MAX_PER_ROW_COUNT;
        // Looks for an ImageView already sitting at that row and column; when none is found, a new
        // ColorFilterImageView is made.
        for (int row = 0; row < allChildView; row++) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(row);
            if(rowCursor == row && linearLayout.getChildAt(columnCursopr) != null){
                imageView = (ImageView) linearLayout.getChildAt(columnCursopr);
            }
        }

        if (imageView == null) {
            imageView = new ColorFilterImageView(getContext());
        }
        // Forces the view visible in case it was hidden earlier.
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    /**
     * 如果ImageView的布局不再使用或者部分隐藏，Glide加载完会显示在默认的ImageView布局中，所以需要手动进行ImageView显示过滤
     */
    private void filterViews(){
        int allCount =0;
        if(isLocalData){
            allCount = localList.size();
        }else {
            allCount = imagesList.size();
        }

        int allChildView = this.getChildCount()-1;
        for (int row = 0; row < allChildView; row++) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(row);
            int allColumnChildView = linearLayout.getChildCount();//获取列数总数
            for (int column = 0; column < allColumnChildView; column++) {
                View columnView = linearLayout.getChildAt(column);
                if(allCount-1 > row * MAX_PER_ROW_COUNT + column){
                    columnView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化图片布局属性
     */
    private void initImageLayoutParams() {

        // Every size here comes from pxMoreWandH, so this runs only after a setter has computed
        // that value from MAX_WIDTH.
        onePicPara = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);


        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);

        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }


    /**
     * 设置图片，初始化
     * @param urlList
     */
    public void setList(List<PostPicture> urlList)
            throws IllegalArgumentException {
        // A null list is refused; an empty one is accepted and produces no rows.
        if (urlList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = urlList;//图片集
        //根据图片的多少，初始化图片的尺寸
        if (MAX_WIDTH > 0) { // 此值只有在经过onMeasure()才能获得
            // Three cells and two gaps fill the width: 720px with a 6px gap gives (720 - 12) / 3 =
            // 236, and a single picture may be at most two thirds of the width, 480 for 720.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }

        // Before the first measure MAX_WIDTH is 0, so this call only adds the placeholder.
        initView();
    }
    /**
     * 设置图片，初始化
     * @param localList
     */
    public void setLocalList(List<String> localList) {
        // Follows the same steps as setList over local paths; initView reads them only if
        // isLocalData is already true.
        if (localList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.localList = localList;//图片集
        //根据图片的多少，初始化图片的尺寸
        if (MAX_WIDTH > 0) { // 此值只有在经过onMeasure()才能获得
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }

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
        // EXACTLY and AT_MOST yield the spec size; UNSPECIFIED gives 0 and leaves MAX_WIDTH at 0.
        if (specModeWidth == MeasureSpec.EXACTLY) {
            result = specSizeWidth;
        } else if (specModeWidth == MeasureSpec.AT_MOST) {
            result = specSizeWidth;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width is captured only once: after MAX_WIDTH is set it is no longer 0, so later
        // measures go straight to the normal LinearLayout measure.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                // Calling the setter again recomputes the sizes now that MAX_WIDTH is known and
                // rebuilds the rows within this measure pass.
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList);
                }else if(isLocalData){
                    if(localList != null && localList.size()>0){
                        setLocalList(localList);
                    }
                }
            }
        }

        // The rebuild above has already replaced the children, so the normal measure sees the real
        // rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 点击图片触发的事件
     */
    private class ImageOnClickListener implements OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }

    }

    /**
     * 长按图片触发的事件
     */
    private class ImageOnLongClickListener implements View.OnLongClickListener {
        private int position;

        public ImageOnLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            if (mOnLongItemClickListener != null) {
                mOnLongItemClickListener.onLongItemClick(view, position);
            }
            // Returning true consumes the long press even when no listener is set, so no click is
            // delivered after it.
            return true;
        }
    }

    /**
     * 条目点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 设置条目点击监听
     * @param listener
     */

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 条目长按点击接口
     */
    public interface OnLongItemClickListener {
        void onLongItemClick(View v, int postion);
    }
    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }


    /**
     * 获取ImageView列表
     * @return
     */
    public List<ImageView> getImageViews() {
        // Holds only the views made by the latest rebuild.
        return imageViews;
    }

    /**
     * 确定显示的是否为本地数据
     * @param b
     */
    public void isLocalData(Boolean b) {
        // Must be called before setLocalList, because that setter builds the rows right away using
        // this flag.
        this.isLocalData = b;
    }
}
