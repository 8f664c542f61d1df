/*
 * Lays out a list of pictures, either remote PostPicture entries or local file paths chosen by
 * useLocalPaths, as a vertical stack of horizontal rows of image views loaded with Glide. Cell
 * sizes depend on the view width, so setList or setLocalList only stores the data until onMeasure
 * sees the first nonzero width. onMeasure then calls the setter again, which computes cellSize and
 * singleImageWidth, rebuilds the layout params and calls buildGrid. buildGrid works out the rows
 * and columns and asks bindImage for each cell. bindImage sizes the view, attaches click handlers
 * that report the item position and starts the image load. The built views are kept in imageViews
 * in position order.
 */
package cn.weltanor.linlitravel.widget.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public class MultiImageViewCache extends LinearLayout {

	private List<PostPicture> pictures;  // 图片UrlList
	private List<String> localPaths;  // 本地图片路径List

	/**
	 * Width from the first usable measure spec; 0 means not yet measured, and onMeasure never
	 * recomputes it once it is nonzero, so later width changes do not resize the cells.
	 */
	public int measuredWidth = 0;
	// 为true时显示本地图片路径
	Boolean useLocalPaths = false;

	private int singleImageWidth;    // 单张图片的最大显示宽度
	private int cellSize = 0;      // 每个图片控件的尺寸
	/**
	 * Converted from 3 dp to pixels once, at construction.
	 */
	private int spacing = DensityUtil.dip2px(getContext(), 3);  // 每个图片之间的间隔
	/**
	 * Reset on every build: 2 for exactly four images and 3 otherwise. bindImage and
	 * obtainImageView read it afterwards to find each image's column.
	 */
	private int columnCount = 3;     // 网格的列数

	private OnItemClickListener itemClickListener;               // 自定义的图片点击事件监听器
	private OnLongItemClickListener itemLongClickListener; //自定义图片长按事件监听器
	private LayoutParams wrapParams;                             // 自适应大小的LinearLayout参数
	private LayoutParams firstColumnParams, otherColumnParams;   // 第一列Column与其他除第一列Column参数
	private LayoutParams fillWidthParams;	

	// 当前显示的图片控件
	public List<ImageView> imageViews = new ArrayList<ImageView>();		

	public MultiImageViewCache(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the live list, not a copy; buildGrid empties and refills it, so its indices match
	 * the image positions of the latest build.
	 */
	public List<ImageView> getImageViews() {
		return imageViews;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Only the first nonzero width triggers a rebuild from the stored data. An UNSPECIFIED
		// spec yields 0, so the check runs again on the next pass.
		if (measuredWidth==0){
			measuredWidth = measureSize(widthMeasureSpec);
			if (measuredWidth>0){
				//必须大于0，否则界面会消失
				if(pictures!=null&&pictures.size()>0){
					setList(pictures);
				}else{
					if(useLocalPaths){
						if(localPaths!=null&&localPaths.size()>0) {
							setLocalList(localPaths);
						}
					}
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置要显示的图片Url数据
	 */
	public void setList(List<PostPicture> list){
		// A null list is rejected; an empty list is accepted and leaves the grid without images.
		if (list==null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		this.pictures = list;
		if (measuredWidth>0){
			// Three cells share the width minus two gaps: e.g. width 300 px and spacing 6 px give
			// (300 - 12) / 3 = 96 px per cell, and singleImageWidth becomes 300 * 2 / 3 = 200 px.
			cellSize = (measuredWidth - spacing * 2) / 3;
			singleImageWidth = measuredWidth * 2 / 3;
			initLayoutParams();
		}
		buildGrid();
	}

	/**
	 * 设置要显示的图片本地路径数据
	 */
	public void setLocalList(List<String> list){
		if (list==null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		// Storing the paths does not switch the source: buildGrid reads localPaths only when
		// useLocalPaths is true.
		this.localPaths = list;
		if (measuredWidth>0){
			cellSize = (measuredWidth - spacing * 2) / 3;
			singleImageWidth = measuredWidth * 2 / 3;
			initLayoutParams();
		}
		buildGrid();
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}

	public void setOnLongItemClickListener(OnLongItemClickListener listener){
		this.itemLongClickListener = listener;
	}

	/**
	 * 初始化布局参数
	 */
	private void initLayoutParams() {
		// The two cell params are single instances shared by every grid image of a build.
		wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		firstColumnParams = new LayoutParams(cellSize, cellSize);
		otherColumnParams = new LayoutParams(cellSize, cellSize);
		// Only non-first columns get a left margin, so n cells and n-1 gaps fill the row: 3 * 96 +
		// 2 * 6 = 300.
		otherColumnParams.setMargins(spacing, 0, 0, 0);
		fillWidthParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	// 测量这个view，最终是为了得到measureWidth和measuredHeight
	private int measureSize(int measureSpec) {
		int result = 0;
		int specModle = MeasureSpec.getMode(measureSpec);
		int spectSize = MeasureSpec.getSize(measureSpec);
		// EXACTLY and AT_MOST yield the spec size; UNSPECIFIED gives 0, so the grid keeps waiting.
		if (specModle!=MeasureSpec.EXACTLY){
			result = 0;
			if (specModle == MeasureSpec.AT_MOST){

				result = spectSize;
			}
		}else {
			result = spectSize;
		}
		return result;
	}

	/**
	 * 根据提供的数据创建要显示的内容。
	 */
	private void buildGrid() {
		setOrientation(VERTICAL);

		// Rows of an earlier build are removed, and imageViews is cleared, so that its indices
		// match the image positions of the current build.
		removeAllViews();
		if(imageViews!=null&&imageViews.size()>0){
			imageViews.clear();
		}

		if(measuredWidth==0){
			//先随便add个，暂时不创建imageView。等到测量完布局大小再创建imageView。这里必须add，不然imageViewsize=0报错
			addView(new LinearLayout(this.getContext()));
			return;
		}
		int count=0;
		// The source is picked by useLocalPaths, not by which setter ran last; a missing or empty
		// source leaves the view with no children.
		if(useLocalPaths){
			if(localPaths==null||localPaths.size()==0){
				return;
			}
			count = localPaths.size();
		}else{
			if(pictures ==null||pictures.size()==0){
				return;
			}
			count = pictures.size();
		}

		// 多于一张时按网格显示
		boolean isShowAll;


		// A single image keeps its own proportions inside a wrap-content row; two or more use
		// fixed square cells in full-width rows.
		if(count>1){
			isShowAll=true;
		}else{
			isShowAll=false;
		}

		// 行和列，初始化为0行0列，后面具体给它赋值。
		int row = 0, column = 0;
		// 4张图片时按2列显示，其余按3列显示
		if (count==4){
			// Four images therefore form a 2 x 2 grid instead of rows of 3 and 1.
			columnCount=2;
		}else{
			columnCount=3;
		}
		// 行数向上取整
		row = count / columnCount;
		// Ceiling division: 7 images with 3 columns give 7 / 3 = 2 with remainder 1, so 3 rows.
		row = count % columnCount > 0 ? row+1 : row;
		// 不断的添加LinearLayout，创建行数。
		for (int i = 0; i < row; i ++) {
			LinearLayout rowLayout = new LinearLayout(this.getContext());
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			if (isShowAll) {    // 多张图片
				rowLayout.setLayoutParams(fillWidthParams);
			} else {            // 单张图片
				rowLayout.setLayoutParams(wrapParams);
			}
			if (i != 0){
				rowLayout.setPadding(0, spacing, 0, 0);
			}
			// 给每一行测量列数，只有最后一行可能不满
			column = columnCount;
			// With 7 images the remainder 1 applies only when i is the last row, giving rows of 3,
			// 3 and 1.
			if (count % columnCount != 0){
				column = count % columnCount;
			}
			if (i != row-1){
				column = columnCount;
			}
			// row * columnCount：前面几行已经满了，所以下标要算下一列，再逐行增加。
			addView(rowLayout);
			for (int j = 0; j < column; j ++) {
				// Image index is i * columnCount + j; e.g. row 2, column 0 with 3 columns is image
				// 6.
				ImageView imageView = bindImage(i * columnCount + j, isShowAll);

				imageViews.add(imageView);      // 为后面预览大图提供数据
				// A failed add is only logged; the view is already in imageViews.
				try {
					rowLayout.addView(imageView);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}


	/*
	 *      根据图片的尺寸和网格的行列信息，适应的为图片设置宽高、外边距等，并且绑定图片的点击事件。
	 *      isShowAll：true代表多图网格使用居中裁剪显示，false代表单张图片按比例显示
	*/

	private ImageView bindImage(int position, boolean isShowAll) {
		String url ="";
		// 用于获取图片尺寸的路径
		String imagePath;
		// 定义图片控件
		ImageView imageView = obtainImageView(position);

		// 显示图片尺寸
		Integer imageWidth = 0;
		Integer imageHeight = 0;
		if(useLocalPaths){
			url = localPaths.get(position);
			// Local files carry no stored size, so it is read from the file with ImageUtils.
			ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(url);
			imageWidth = imageSize.getWidth();
			imageHeight = imageSize.getHeight();
			imagePath = url;
		}else{
			// 网络图片地址
			PostPicture bean = pictures.get(position);
			imagePath = bean.getPhoUrl();
			// Remote images load from a fixed server prefix plus the photo url, while imagePath
			// keeps the bare url for the size fallback below.
			url = "http://www.media-server.example:8090//middle/"+imagePath;
			imageWidth = bean.getWidth();
			imageHeight = bean.getHeight();
		}

		// 单独一张图片的时候，按图片的比例显示：
		//  宽度大于singleImageWidth时，宽显示为singleImageWidth，高根据图片比例计算
		//  宽度小于cellSize时，宽显示为cellSize，高根据图片比例计算
		//  其余情况用图片原尺寸显示
		if (isShowAll) {
			// 设置图片显示的拉伸方式，居中裁剪
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 设置图片的外边距
			imageView.setLayoutParams(position % columnCount == 0 ? firstColumnParams : otherColumnParams);
		} else {
			// 设置图片显示的拉伸方式
			imageView.setAdjustViewBounds(true);        // 设置该属性会使图片按长宽比缩放
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// 获取图片尺寸
			if (imageWidth == null || imageHeight == null ||
					imageWidth==0||imageHeight==0) {
				// Fallback when the stored size is missing or zero, reading it from imagePath.
				ImageUtils.ImageSize imageSize = ImageUtils.getImageSize(imagePath);
				imageWidth = imageSize.getWidth();
				imageHeight = imageSize.getHeight();
			}

			// 没有图片尺寸时自适应大小，否则按比例重新设置图片尺寸
			if (imageWidth == null || imageHeight == null ||
					imageWidth==0||imageHeight==0) {
				imageView.setLayoutParams(wrapParams);
			}else{
				// Height over width keeps the aspect while only the width is clamped: with
				// singleImageWidth 200 a 1000 x 500 image becomes 200 x 100, with cellSize 96 an
				// 80 x 160 image becomes 96 x 192, and a 150 x 150 image keeps its size.
				float ratio = (float)imageHeight/imageWidth;
				if (imageWidth>singleImageWidth){
					imageWidth = singleImageWidth;
					imageHeight=(int)(imageWidth*ratio);
				}else if (imageWidth<cellSize){
					imageWidth = cellSize;
					imageHeight=(int)(imageWidth*ratio);
				}
				imageView.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
			}

		}

		// 设置图片显示的ID
		imageView.setId(url.hashCode());
		// 给图片控件设置事件，主要为图片预览。
		imageView.setOnClickListener(new ItemClickHandler(position));

		imageView.setOnLongClickListener(new ItemLongClickHandler(position));

		imageView.setBackgroundColor(getResources().getColor(R.color.grey_background));
		// 显示图片
		DrawableTypeRequest requestBuilder = Glide.with(this.getContext()).load(url);
		// DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk.
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
		requestBuilder.fitCenter();
		requestBuilder.into(imageView);
		return imageView;
	}

	/*
	 * 获取可重用的ImageView，没有则新建一个。
	*/
	private ImageView obtainImageView(int j) {
		// 第一个子View不是行布局时将其移除
		if (!(getChildAt(0) instanceof LinearLayout)){
			// Drops a leading non-row child so the LinearLayout cast below holds for child 0.
			removeViewAt(0);
		}
		// 尽量重用View
		ImageView imageView = null;
		// 得到子view的个数，也就是几行
		int count = getChildCount() ;
		// 计算图片所在的行
		int row = j / columnCount;
		// 计算图片所在的列
		int column = j % columnCount;

		// Scans the current rows for a view at the computed row and column; when that slot is
		// empty a new ColorFilterImageView is made.
		for (int i = 0; i < count; i++) {
			LinearLayout rowLayout = (LinearLayout) getChildAt(i);
			if (row == i && rowLayout.getChildAt(column) != null) {
				imageView = (ImageView) rowLayout.getChildAt(column);
			}
		}
		if (imageView == null) {
			imageView = new ColorFilterImageView(getContext());
		}
		imageView.setVisibility(View.VISIBLE);
		return imageView;
	}

	public interface OnLongItemClickListener{
		void onLongItemClick(View view, int position);
	}

	/*
	 * 图片点击事件回调接口，通过setOnItemClickListener设置。
	*/

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * 每张图片的点击事件监听器。
	 */
	private class ItemClickHandler implements View.OnClickListener {
		/**
		 * Fixed when the cell is bound; it indexes the current list and imageViews.
		 */
		private int position;
		public ItemClickHandler(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, position);
			}
		}
	}

	private class ItemLongClickHandler implements View.OnLongClickListener{

		private int position;
		public ItemLongClickHandler(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View view) {
			if(itemLongClickListener!=null){
				itemLongClickListener.onLongItemClick(view,position);
			}
			// Returns true even without a listener, so the long press is consumed and no click
			// follows it.
			return true;
		}
	}

}
