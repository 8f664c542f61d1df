/*
 * Turns a list of CloudPhotosMediaInfo entries into rows of inflated grid cells. Each cell shows a
 * Glide thumbnail, check overlays taken from the entry's selection flags and, for "media" entries,
 * a formatted duration. setMediaList stores the list and context, and once a width is known
 * computes square cell sizes and builds the rows; onMeasure repeats that call when the first width
 * arrives. Cells report selection changes through EventBus posts and open items by starting
 * activities. Each cell's selection state is written to the shared entry object.
 */
package cn.weltanor.linlitravel.widget.video.widget;

import android.content.Context;
import android.content.Intent;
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

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.CloudphotosPhotoDetailActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;

import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.event.AllSeletedEvent;
import com.easemob.easeui.event.PushCloudPhotosRecycleViewAdapterEvent;
import com.easemob.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows a 4-column grid of cloud photo and video items. It is built only after a nonzero
 * width is measured, and the per-item click behaviour depends on selectionMode at build time.
 */
public class MultiMyCloudPhotosItemView extends LinearLayout {

	/**
	 * Shared with the caller; selection clicks write isSeleted straight into these entries.
	 */
	private List<CloudPhotosMediaInfo> mediaList;  // 图片UrlList

	/**
	 * 0 until the first usable measure spec; onMeasure never recomputes it once nonzero.
	 */
	public int measuredWidth = 0;

	private int cellSize = 0;      // 每个图片控件的尺寸
	/**
	 * 1 dp in pixels, used as the gap between cells and between rows.
	 */
	private int spacing = DensityUtil.dip2px(getContext(), 1);  // 每个图片之间的间隔
	private int columnCount = 4;     // 网格的列数

	private LayoutParams firstColumnParams, otherColumnParams;   // 第一列Column与其他除第一列Column参数
	private LayoutParams fillWidthParams;
	/**
	 * Set by setIsSeleted or by a long press on any cell.
	 */
	private boolean selectionMode = false;
	/**
	 * Context given to setMediaList; Glide requests and activity launches from cells use it rather
	 * than getContext().
	 */
	private Context context;
	
	public MultiMyCloudPhotosItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置是否是在选择模式
	 * @param isSeleted
	 */
	public void setIsSeleted(boolean isSeleted){
		// Does not rebuild; existing cells keep their listeners until setMediaList builds them
		// again.
		selectionMode = isSeleted;
	}

	/**
	 * 首次测量得到宽度后，再根据宽度创建要显示的内容
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The build happens once, when the first nonzero width arrives. After that, measuredWidth
		// stays fixed.
		if (measuredWidth==0){
			measuredWidth = measureSize(widthMeasureSpec);
			if (measuredWidth>0){
				//必须大于0，否则界面会消失
				if(mediaList !=null&&mediaList.size()>0){
					// Re-runs the setter with the stored list so sizes and rows are computed now
					// that the width is known.
					setMediaList(mediaList,getContext());
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 测量这个view，最终是为了得到measureWidth和measuredHeight
	private int measureSize(int measureSpec) {
		int result = 0;
		int specModle = MeasureSpec.getMode(measureSpec);
		int spectSize = MeasureSpec.getSize(measureSpec);
		// EXACTLY and AT_MOST give the spec size; UNSPECIFIED gives 0, so onMeasure waits for a
		// later pass.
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
	 * 设置要显示的图片Url数据
	 */
	public void setMediaList(List<CloudPhotosMediaInfo> list, Context context){
		// A null list is rejected; an empty one leaves no children once measured.
		if (list==null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		this.mediaList = list;
		this.context = context;
		if (measuredWidth>0){
			// 减去三个间隔后平均分成4列
			cellSize = (measuredWidth - spacing * 3) / 4;
			initLayoutParams();
		}
		buildGrid();
	}

	/**
	 * 根据提供的数据创建要显示的内容。
	 */
	private void buildGrid() {
		setOrientation(VERTICAL);
		removeAllViews();
		if(measuredWidth==0){
			//先随便add个，暂时不创建imageView。等到测量完布局大小再创建imageView。
			addView(new View(this.getContext()));
			return;
		}
		if (mediaList ==null||mediaList.size()==0){
			return;
		}



		// 行和列，初始化为0行0列，后面具体给它赋值。
		int row = 0, column = 0;
		// 只有一项时直接添加
		if (mediaList.size()==1){
			// A single entry is added directly, without a row wrapper, and gets the first-column
			// size since 0 % 4 is 0.
			addView(createItemView(0));
		}else{
			int count = mediaList.size();
			columnCount = 4;
			row = count / columnCount;
			// Ceiling division: 9 entries give 2 full rows plus remainder 1, so 3 rows.
			row = count % columnCount > 0 ? row+1 : row;

			// 不断的添加LinearLayout，创建行数。
			for (int i = 0; i < row; i ++) {
				LinearLayout rowLayout = new LinearLayout(this.getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				rowLayout.setLayoutParams(fillWidthParams);

				if (i != 0){
					rowLayout.setPadding(0, spacing, 0, 0);
				}
				// 给每一行测量列数
				column = columnCount;
				// Only the last row takes the remainder; 9 entries give rows of 4, 4 and 1.
				if (count % columnCount != 0){
					column = count % columnCount;
				}
				if (i != row-1){
					column = columnCount;
				}
				// row * columnCount：前面几行已经满了，所以下标要算下一列，再逐行增加。
				addView(rowLayout);
				for (int j = 0; j < column; j ++) {
					View view = createItemView(i * columnCount + j);
					rowLayout.addView(view);
				}
			}
		}
	}



	/**
	 * 初始化布局参数
	 */
	private void initLayoutParams() {
		firstColumnParams = new LayoutParams(cellSize, cellSize);
		otherColumnParams = new LayoutParams(cellSize, cellSize);
		otherColumnParams.setMargins(spacing, 0, 0, 0);
		fillWidthParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Turns milliseconds into h:m:ss or m:ss, padding only the seconds: 65000 gives 1:05, and
	 * 3725000 gives 3725 s, 62 min, 1 h, so 1:2:05.
	 */
	String formatDuration(long duration) {
		StringBuilder formatBuilder = new StringBuilder();
		int durationSeconds = (int) (duration / 1000);
		int durationMinutes = durationSeconds / 60;
		int durationHours = durationMinutes / 60;
		if (durationHours > 0) {
			formatBuilder.append(durationHours+":");
		}
		formatBuilder.append(durationMinutes % 60 + ":");
		DecimalFormat decimalFormat = new DecimalFormat("00");
		formatBuilder.append(decimalFormat.format(durationSeconds % 60));
		return formatBuilder.toString();
	}

	// 创建itemView
	private RelativeLayout createItemView(final int position) {
			View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.cloudphotos_gridview_item,null);
		final RelativeLayout rl_mainlayout = (RelativeLayout) itemView.findViewById(R.id.rl_mainlayout);
		final ImageView iv_content = (ImageView) itemView.findViewById(R.id.iv_content);
		final ImageView iv_noCheck = (ImageView) itemView.findViewById(R.id.iv_nocheck);
		final ImageView iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
		final TextView tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
		// 显示的图片地址
		String url = "";
		// First-column cells have no left margin; the others get spacing.
		rl_mainlayout.setLayoutParams(position % columnCount == 0 ? firstColumnParams : otherColumnParams);
		iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final CloudPhotosMediaInfo info = mediaList.get(position);
		// Videos take the thumbnail from their cover image and show their length; other entries
		// use their own url and hide the duration.
		if(info.getPhoType().equals("media")){
			if(info.getFrontImg()!=null) {
				url = info.getFrontImg().getPhoUrl();
			}
			if(info.getMediaLength()!=null){
				tv_duration.setText(formatDuration(info.getMediaLength()));
			}
		}else{
			url = info.getPhoUrl();
			tv_duration.setVisibility(INVISIBLE);
		}
		// dontAnimate shows the loaded thumbnail without Glide's default fade-in.
		DrawableTypeRequest requestBuilder = Glide.with(context).load("http://www.media-server.example:8090//small/"+url);
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
		requestBuilder.dontAnimate();
		requestBuilder.into(iv_content);

		// Overlays mirror the entry's flags at build time: iv_check for isSeleted, iv_noCheck for
		// isNoSeleted.
		if(mediaList.get(position).getIsSeleted()){
			iv_check.setVisibility(VISIBLE);
		}else{
			iv_check.setVisibility(INVISIBLE);
		}
		if(mediaList.get(position).isNoSeleted()){
			iv_noCheck.setVisibility(VISIBLE);
		}else{
			iv_noCheck.setVisibility(INVISIBLE);
		}
		// Copied to a final local so the anonymous listeners can capture it.
		final String finalUrl = url;
		iv_content.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Only selectionMode and this entry's flag change here; iv_check and this cell's
				// click listener stay as built until the grid is rebuilt.
				selectionMode = true;
				mediaList.get(position).setIsSeleted(true);
				//这里是多选。通知所有页面
				EventBus.getDefault().post(new AllSeletedEvent(true));
				return true;
			}
		});
		if(selectionMode){
			iv_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The visible state of iv_check decides the toggle, and the entry flag is set
					// to match; both branches post the same adapter event.
					if(iv_check.getVisibility()==VISIBLE){
						iv_check.setVisibility(INVISIBLE);
						mediaList.get(position).setIsSeleted(false);

						EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
					}else{
						iv_check.setVisibility(VISIBLE);
						mediaList.get(position).setIsSeleted(true);

						EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
					}
				}
			});
		}else{
			iv_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A video opens the player with the video url and a cover image from a
					// different path prefix; a photo opens the detail screen with its bare url.
					if(info.getPhoType().equals("media")){
						Intent intent = new Intent(context, ItemVideoPlayerActivity.class);
						intent.putExtra("videoUrl","http://www.media-server.example:8090/"+info.getPhoUrl());
						intent.putExtra("videoImageUrl","http://www.media-server.example:8090//src/"+finalUrl);
						context.startActivity(intent);

					}else{
						Intent intent = new Intent(context, CloudphotosPhotoDetailActivity.class);
						intent.putExtra("url",finalUrl);
						context.startActivity(intent);
					}
				}
			});
		}
		return rl_mainlayout;
	}

}
