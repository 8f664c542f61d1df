/*
 * Shows a list of strings as tag views, either flowing across wrapped lines or, in expandable
 * mode, as one row that ends in a more label and an anchor icon. setTags rebuilds the children and
 * marks every tag view with the tag 1, so tags can be told apart from the optional prefix icon,
 * anchor and more views. onMeasure measures the children and lets addExtraViews append the anchor
 * and more views. It then runs layoutCollapsed or layoutExpanded, which position each child at
 * once and return the content height; onLayout therefore does nothing. Clicks report the tag's
 * list index, or -1 for the more label.
 */
package cn.weltanor.linlitravel.widget.tabview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.DensityUtil2;

import java.util.List;

public class TagCloudView extends ViewGroup {
    // 显示的View
    private List<String> tags;

    private Context context;// Context
    private LayoutInflater inflater;

    private float textSize;
    private int textColor;
    private int tagBackground; // 标签图片
    private int padding; // 标签的padding
    private int horizontalSpacing; // 标签的水平间距
    private int verticalSpacing; // 标签的垂直间距

    private boolean interceptTouch; // 是否截取Touch事件

    /**
     * When nonzero, setTags puts prefixIcon with this background before the first tag; zero means
     * no icon.
     */
    private int firstIconRes;// 第一个标签会有个icon
    private int anchorIconRes;
    /**
     * Makes onMeasure use layoutExpanded instead of layoutCollapsed and enables the anchor and
     * more views and touch interception.
     */
    private boolean expandable;// 可展开优化， default false
    private boolean showAnchorIcon;

    private boolean showMoreText;
    private String moreText;
    private TextView moreTextView = null;

    private int itemLayoutRes;

    private ImageView anchorImage = null;

    private ImageView prefixIcon = null;

    /**
     * Measured sizes of the anchor and more views, cached by addExtraViews; moreWidth drops to 0
     * when layoutExpanded removes the more view.
     */
    private int anchorWidth;
    private int anchorHeight;
    private int moreWidth = 0;
    private int moreHeight = 0;

    /**
     * Spec sizes from the latest onMeasure; both layout passes use viewWidth as the available row
     * width.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 1 builds text tags; 2 builds square image tags, sets other prefix icon margins and indents
     * wrapped lines by the first child's width.
     */
    private int layoutMode = 1;

    private OnTagClickListener tagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
        this.context = context;
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * textSize is read as a plain integer and later applied in sp units; the fallback padding and
     * spacing values are raw pixels, not dp.
     */
    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One icon instance is created here and reused by every setTags call.
        prefixIcon = new ImageView(context);
        TypedArray arrray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr,
                defStyleAttr);

        // 下标对应 R.styleable.TagCloudView 中的属性
        textSize = arrray.getInteger(14, 13);
        textColor = arrray.getColor(13, Color.WHITE);
        tagBackground = arrray.getResourceId(0, R.drawable.tag_background);

        padding = arrray.getDimensionPixelSize(1, 6);
        horizontalSpacing = arrray.getDimensionPixelSize(5, 8);
        verticalSpacing = arrray.getDimensionPixelSize(6, 5);

        interceptTouch = arrray.getBoolean(3, true);
        firstIconRes = arrray.getResourceId(7, 0);
        anchorIconRes = arrray.getResourceId(8, R.drawable.achor_right);

        expandable = arrray.getBoolean(11, false);
        showAnchorIcon = arrray.getBoolean(10, true);
        showMoreText = arrray.getBoolean(9, true);

        moreText = arrray.getString(4);
        itemLayoutRes = arrray.getResourceId(12, R.layout.item_tag);

        layoutMode = arrray.getInteger(15, 1);
        arrray.recycle();
    }

    /**
     * Used only in expandable mode. The ones of the last measure pass are removed, then the anchor
     * is added before the more text. Their measured sizes are cached for layoutExpanded.
     */
    private void addExtraViews(int widthMeasureSpec, int heightMeasureSpec) {
        if (!expandable) {
            return;
        }
        removeView(anchorImage);
        removeView(moreTextView);
        if (showAnchorIcon) {
            // anchore添加时，先添加icon，然后再添加more
            anchorImage = new ImageView(getContext());
            anchorImage.setImageResource(anchorIconRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            anchorImage.setLayoutParams(layoutParams);
            anchorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Measured before it is added, so layoutExpanded's room check knows its size.
            measureChild(anchorImage, widthMeasureSpec, heightMeasureSpec);
            anchorWidth = anchorImage.getMeasuredWidth();
            anchorHeight = anchorImage.getMeasuredHeight();

            addView(anchorImage);
        }
        if (showMoreText) {

            // Styling is applied only for the default item layout; a custom itemLayoutRes is used
            // as inflated and must have a TextView root.
            moreTextView = (TextView) inflater.inflate(itemLayoutRes, null);
            if (itemLayoutRes == R.layout.item_tag) {
                moreTextView.setBackgroundResource(tagBackground);
                moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                moreTextView.setTextColor(textColor);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            moreTextView.setLayoutParams(layoutParams);

            moreTextView.setText(moreText == null || moreText.equals("") ? " … " : moreText);
            measureChild(moreTextView, widthMeasureSpec, heightMeasureSpec);
            moreHeight = moreTextView.getMeasuredHeight();
            moreWidth = moreTextView.getMeasuredWidth();

            addView(moreTextView);
            // Reports -1 so listeners can tell the more label from a real tag position.
            moreTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(-1);
                    }
                }
            });
        }

    }

    /**
     * Children are already positioned during onMeasure by the layout helpers, so nothing is left
     * to do here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Sums measured width plus padding for each child tagged 1, then adds two horizontal spacings:
     * tags 50 and 70 px wide with padding 6 and spacing 8 give 56 + 76 + 16 = 148.
     */
    private int getTextTotalWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && (int) child.getTag() == 1) {
                totalWidth = totalWidth + child.getMeasuredWidth() + padding;
            }
        }
        return totalWidth + horizontalSpacing * 2;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight;

        // measureChildren runs before addExtraViews, which measures the new anchor and more views
        // itself after replacing them.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        addExtraViews(widthMeasureSpec, heightMeasureSpec);
        if (expandable) {
            contentHeight = layoutExpanded(0, verticalSpacing);
        } else {
            contentHeight = layoutCollapsed(0, verticalSpacing);
        }

        int w = viewWidth;
        // Width always takes the spec size; height follows the spec only when EXACTLY, otherwise
        // the height returned by the layout pass.
        int h = heightMode == MeasureSpec.EXACTLY ? viewHeight : contentHeight;
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When expandable and interceptTouch is false, this view takes every touch, so tag and
        // more views stop receiving clicks; otherwise the default ViewGroup behaviour applies.
        return (!interceptTouch && expandable) ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Places children left to right from a cursor that starts 3dp in and advances by each child's
     * width, horizontalSpacing and horizontal margins. Children are bottom-aligned at
     * tmpNextLineTop + padding, and the result adds two paddings to the final line bottom.
     */
    private int layoutCollapsed(int tmpL, int tmpT) {
        int tmpNextLeft = padding;
        int tmpNextLineTop = tmpT;
        boolean isOnlyOneLine = true;
        int userDpLeft = DensityUtil2.dpToPx(getContext(), 3);
        int leftFirstMarginLeft = 0;
        tmpNextLeft = tmpL + userDpLeft;

        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            int itemWidth = itemView.getMeasuredWidth();
            int itemHeight = itemView.getMeasuredHeight();

            int itemVMargin = itemLayoutParams.topMargin + itemLayoutParams.bottomMargin;
            int itemHMargin = itemLayoutParams.leftMargin + itemLayoutParams.rightMargin;

            tmpNextLeft = tmpNextLeft + itemWidth + horizontalSpacing + itemHMargin;
            // While still on the first line, the line bottom grows to the tallest child plus
            // verticalSpacing and vertical margins; tmpT 5 and a 40 px child with no margins give
            // 45.
            tmpNextLineTop = (isOnlyOneLine == true
                    ? itemHeight + verticalSpacing + itemVMargin > tmpNextLineTop ? itemHeight + verticalSpacing
                    + itemVMargin : tmpNextLineTop : tmpNextLineTop);
            // A wrapping child moves the line down by its own height plus verticalSpacing and
            // margins and starts the new line; later children keep flowing on that line without
            // changing its height.
            if (tmpNextLeft + horizontalSpacing + padding > viewWidth) {// 需要换行
                tmpNextLineTop = tmpNextLineTop + verticalSpacing + itemHeight + itemVMargin;
                isOnlyOneLine = false;
                int lineLeft = padding;
                // In mode 2 wrapped lines are indented by the first child's width, less this
                // child's left margin, so they line up after that leading child.
                if (layoutMode == 2) {
                    lineLeft = lineLeft + leftFirstMarginLeft - itemLayoutParams.leftMargin;
                }
                tmpNextLeft = lineLeft + userDpLeft;
                itemView.layout(tmpNextLeft + horizontalSpacing + itemLayoutParams.leftMargin,
                        tmpNextLineTop + padding - itemHeight - itemLayoutParams.bottomMargin,
                        tmpNextLeft + itemWidth + horizontalSpacing + itemLayoutParams.leftMargin,
                        tmpNextLineTop + padding - itemLayoutParams.bottomMargin);
                tmpNextLeft = tmpNextLeft + itemWidth + itemHMargin + horizontalSpacing;
            } else {
                // The first child is pulled back by the 3dp start offset, so its left edge sits at
                // tmpL + horizontalSpacing + leftMargin; its width is kept for mode 2 indentation.
                if (i == 0) {
                    itemView.layout(tmpNextLeft - itemWidth - itemLayoutParams.rightMargin - userDpLeft,
                            tmpNextLineTop + padding - itemHeight - itemLayoutParams.bottomMargin,
                            tmpNextLeft - itemLayoutParams.rightMargin - userDpLeft,
                            tmpNextLineTop + padding - itemLayoutParams.bottomMargin);
                    leftFirstMarginLeft = itemWidth;

                } else {
                    itemView.layout(tmpNextLeft - itemWidth - itemLayoutParams.rightMargin,
                            tmpNextLineTop + padding - itemHeight - itemLayoutParams.bottomMargin,
                            tmpNextLeft - itemLayoutParams.rightMargin,
                            tmpNextLineTop + padding - itemLayoutParams.bottomMargin);
                }
            }

        }
        // Single line example: a 40 px child, verticalSpacing 5, padding 6 and no margins give a
        // line bottom of 45, so the content height is 45 + 12 = 57.
        return tmpNextLineTop + padding * 2;
    }

    /**
     * 展开显示
     */

    private int layoutExpanded(int tmpL, int tmpT) {
        // The cursor advances by every child's width plus horizontalSpacing, but only children
        // tagged 1 are placed in the loop; the prefix icon, anchor and more views just move the
        // cursor.
        int tmpNextLeft = tmpL + padding;
        int tmpNextLineTop = tmpT;

        int totalWidth = getTextTotalWidth();

        // When every tag fits beside the anchor, the more text is removed and not positioned.
        if (totalWidth < viewWidth - anchorWidth) {
            // 长度总和小于TagCloudView，则不显示button
            removeView(moreTextView);
            // Cleared so the positioning step below skips it and the room check stops reserving
            // its width.
            moreTextView = null;
            moreWidth = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            int itemWidth = itemView.getMeasuredWidth();
            int itemHeight = itemView.getMeasuredHeight();
            if (i == 0) {
                tmpNextLeft = tmpNextLeft + itemWidth;
                // The row bottom is fixed by the first child's height plus padding, and every
                // placed tag is bottom-aligned to it.
                tmpNextLineTop = padding + itemHeight;
            } else {
                tmpNextLeft = tmpNextLeft + horizontalSpacing + itemWidth;
            }
            if (itemView.getTag() == null || (int) itemView.getTag() != 1) {
                continue;
            }
            // Stops at the first tag that would leave no room for spacing, two paddings, the more
            // view and the anchor; the cursor steps back by that tag's width plus padding, and
            // this tag and any after it are not positioned in this pass.
            if (tmpNextLeft + horizontalSpacing + padding + padding + moreWidth + anchorWidth >= viewWidth) {
                tmpNextLeft = tmpNextLeft - (itemWidth + padding);
                break;
            }

            // Each placed tag ends at the cursor, shifted right by verticalSpacing.
            itemView.layout(tmpNextLeft - itemWidth + verticalSpacing, tmpNextLineTop - itemHeight,
                    tmpNextLeft + verticalSpacing, tmpNextLineTop);

        }

        if (moreTextView != null) {
            // The more view follows the last placed tag after padding and the same verticalSpacing
            // shift, bottom-aligned to the row.
            moreTextView.layout(tmpNextLeft + padding + verticalSpacing, tmpNextLineTop - moreHeight,
                    tmpNextLeft + padding + verticalSpacing + moreWidth, tmpNextLineTop);
        }
        tmpNextLineTop = tmpNextLineTop + padding;
        if (anchorImage != null) {
            // The anchor is right-aligned inside padding and centred in the row height: a 30 px
            // first child with padding 6 gives a row of 42, so a 20 px anchor spans 11 to 31.
            anchorImage.layout(viewWidth - anchorWidth - padding, (tmpNextLineTop - anchorHeight) / 2,
                    viewWidth - padding, (tmpNextLineTop - anchorHeight) / 2 + anchorHeight);
        }
        return tmpNextLineTop;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * removeAllViews also detaches the reused prefixIcon, so it can be added again without already
     * having a parent.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        this.removeAllViews();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                // 构建tag 的child view
                final View tagItem = inflater.inflate(itemLayoutRes, null);
                // 标记第一个tag
                final int position = i;
                // The prefix icon is a fixed 13dp square added just before the first tag; its
                // margins differ by layout mode.
                if (i == 0 && firstIconRes != 0) {
                    prefixIcon.setBackgroundResource(firstIconRes);
                    if (layoutMode == 1) {
                        LinearLayout.LayoutParams iconMarginParams = new LinearLayout.LayoutParams(
                                DensityUtil2.dpToPx(getContext(), 13), DensityUtil2.dpToPx(getContext(), 13));
                        iconMarginParams.topMargin = DensityUtil2.dpToPx(getContext(), 3);
                        iconMarginParams.rightMargin = DensityUtil2.dpToPx(getContext(), 0);
                        iconMarginParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 0);
                        iconMarginParams.leftMargin = DensityUtil2.dpToPx(getContext(), 6);

                        prefixIcon.setLayoutParams(iconMarginParams);
                    } else if (layoutMode == 2) {
                        LinearLayout.LayoutParams iconMarginParams = new LinearLayout.LayoutParams(
                                DensityUtil2.dpToPx(getContext(), 13), DensityUtil2.dpToPx(getContext(), 13));
                        iconMarginParams.topMargin = DensityUtil2.dpToPx(getContext(), 9);
                        iconMarginParams.rightMargin = DensityUtil2.dpToPx(getContext(), 0);
                        iconMarginParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 0);
                        iconMarginParams.leftMargin = DensityUtil2.dpToPx(getContext(), 0);

                        prefixIcon.setLayoutParams(iconMarginParams);
                    }
                    addView(prefixIcon);
                }

                // Only the default item layout gets tagBackground, matching the styling in
                // addExtraViews.
                if (itemLayoutRes == R.layout.item_tag) {

                    tagItem.setBackgroundResource(tagBackground);

                }
                final int img_width_height = DensityUtil2.dpToPx(getContext(), 32);
                // Mode 1 expects a TextView root in itemLayoutRes. Mode 2 expects an ImageView and
                // loads an image named by the tag string through Glide, cropped and sized to a
                // 32dp square, with placeholder and error drawables.
                if (layoutMode == 1) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    int margin = DensityUtil2.dpToPx(getContext(), 5);
                    params.setMargins(0, 0, 0, 0);
                    tagItem.setLayoutParams(params);
                    TextView tv = (TextView) tagItem;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tv.setTextColor(textColor);

                    tv.setText(tags.get(position));

                } else if (layoutMode == 2) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img_width_height,
                            img_width_height);
                    int margin = DensityUtil2.dpToPx(getContext(), 5);
                    params.setMargins(0, 0, 0, 0);
                    tagItem.setLayoutParams(params);
                    ImageView iv = (ImageView) tagItem;
                    String url = "http://images.example:8090//small/" + tags.get(position);
                    DrawableTypeRequest requestBuilder = Glide.with(context).load(url);
                    requestBuilder.centerCrop();
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    requestBuilder.placeholder(R.color.grey);
                    requestBuilder.override(img_width_height, img_width_height);
                    requestBuilder.error(R.drawable.default_avatar);
                    requestBuilder.into(iv);
                }
                // Tag 1 is how getTextTotalWidth and layoutExpanded tell tags from the prefix
                // icon, anchor and more views.
                tagItem.setTag(1);// 标记为标签项
                // position is captured per item, so a click reports that tag's index in the tags
                // list.
                tagItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagClickListener != null) {
                            tagClickListener.onTagClick(position);
                        }
                    }
                });
                this.addView(tagItem);
            }
        }
        this.postInvalidate();
    }

    /**
     * Gives children inflated from XML LinearLayout.LayoutParams, the type layoutCollapsed casts
     * every child's params to.
     */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
