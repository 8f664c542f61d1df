/*
 * Row of star ImageViews built from XML attributes. The first starCount stars use one drawable and
 * the rest, up to maxStars, use the other. Each star is a square of starWidth with starMargin on
 * its left. setStarCount rebuilds the row with the same drawables and sizes.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weltanor.linlitravel.R;

public class StarsView extends LinearLayout {

    /**
     * 星星数
     */
    private int starCount;

    /**
     * 满星
     */
    private Drawable emptyStarDrawable;

    /**
     * 空星
     */
    private Drawable fullStarDrawable;

    /**
     * 最大星星数
     */
    private int maxStars = 5;

    /**
     * 星星宽度
     */
    private int starWidth;

    /**
     * 星星间的间距
     */
    private int starMargin;

    private Context context;
    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read by index into the StarsView styleable: 0 is the count, 1 and 2 the
        // two drawables, 3 the total, 4 the size and 5 the margin.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarsView);
        // 满星数量，默认0
        starCount = typedArray.getInt(0, 0);
        // 总星数,默认5
        maxStars = typedArray.getInt(3, maxStars);
        // 满星图片
        emptyStarDrawable = typedArray.getDrawable(2);
        // 空星图片
        fullStarDrawable = typedArray.getDrawable(1);

        // An unset size or margin defaults to 10 px.
        starWidth = typedArray.getDimensionPixelSize(4, 10);
        starMargin = typedArray.getDimensionPixelSize(5, 10);
        typedArray.recycle();

        // 创建界面，显示满星数量个满星
        for (int i = 0; i < starCount; i++) {
            addFullStar();
        }

        // 创建满星剩余数量的空星
        for (int i = 0; i < (maxStars - starCount); i++) {
            addEmptyStar();
        }
    }

    /**
     * 添加空星
     */
    private void addEmptyStar() {
        ImageView iv = new ImageView(context);
        // Uses the drawable read from styleable index 1.
        iv.setImageDrawable(fullStarDrawable);
        LayoutParams layoutParams = new LayoutParams(starWidth, starWidth);
        layoutParams.setMargins(starMargin, 0, 0, 0);
        iv.setLayoutParams(layoutParams);
        this.addView(iv);
    }
    /**
     * 设置星星数量
     */
    public void setStarCount(int starCount) {
        // Clearing first keeps the row from growing on every call.
        removeAllViews();//先移除所有冗余的view
        for (int i = 0; i < starCount; i++) {
            addFullStar();
        }
        for(int i = 0;i < (maxStars - starCount);i++){
            addEmptyStar();
        }
    }


    public StarsView(Context context) {
        super(context);
        this.context = context;
        // Passes null attrs, so no layout attributes are read.
        initAttributes(context, null);
    }

    /**
     * 往layout中添加满星
     */
    private void addFullStar() {
        ImageView iv = new ImageView(context);
        // Uses the drawable read from styleable index 2.
        iv.setImageDrawable(emptyStarDrawable);
        LayoutParams layoutParams = new LayoutParams(starWidth, starWidth);
        layoutParams.setMargins(starMargin, 0, 0, 0);
        iv.setLayoutParams(layoutParams);
        this.addView(iv);
    }
}
