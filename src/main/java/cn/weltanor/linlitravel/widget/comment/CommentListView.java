/*
 * Shows a vertical stack of comment rows, one CommentTextView per entry in the list passed to
 * setList. Rows stay as children and are reused on each refresh: refreshViews binds the first N
 * children to the N comments and appends a row only when a child is missing. Leftover children are
 * hidden instead of removed. The listener is kept here and given to every row both in setListener
 * and when a row is bound, so the two calls can come in either order.
 */
package cn.weltanor.linlitravel.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.easeui.bean.entity.CommentsBbs;

import java.util.List;

public class CommentListView extends LinearLayout {

    /**
     * 当前activity上下文
     */
    private Context context;

    /**
     * 回复listener
     */
    private CommentActionListener listener;

    /**
     * 回复列表
     */
    private List<CommentsBbs> comments;

    /**
     * Stays 0 until onMeasure gets a spec that measureSize turns into a positive value; after that
     * onMeasure stops rebinding the list.
     */
    public int width = 0;

    /**
     * 回复布局
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    public CommentListView(Context context) {
        super(context);
        this.context = context;
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the spec size for an EXACTLY spec; the other branches start from 0, and onMeasure
     * reads a 0 result as no width yet.
     */
    private int measureSize(int spec) {
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        int realSize = 0;
        if (mode == View.MeasureSpec.EXACTLY) {
            realSize = size;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            realSize = Math.min(realSize, size);
        }
        return realSize;
    }

    private void initLayoutParams() {
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void refreshViews() {
        setOrientation(LinearLayout.VERTICAL);

        // An empty list hides every child but keeps it, so a later non-empty list can reuse the
        // rows.
        if (comments == null || comments.size() == 0) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
            return;
        }

        // 隐藏多余view
        hideExtraViews();

        for (int i = 0; i < comments.size(); i++) {
            bindItem(i, comments.get(i));
        }

    }

    /**
     * 隐藏多余的view
     */
    private void hideExtraViews() {
        int viewCount = getChildCount();
        // Example: with 5 children and 3 comments, the children at indices 3 and 4 are hidden, and
        // indices 0 to 2 are shown again by bindItem.
        int imageCount = comments.size();
        if (viewCount > imageCount) {
            int extraCount = viewCount - imageCount;
            for (int i = 0; i < extraCount; i++) {
                getChildAt(imageCount + i).setVisibility(View.GONE);
            }
        }
    }

    private void bindItem(int index, CommentsBbs reply) {
        // view复用
        View child = getChildAt(index);
        CommentTextView itemView;
        // With 2 children and 3 comments, index 2 has no child, so a new row is built and appended
        // at the end, which keeps child index equal to comment index.
        if (child == null) {
            itemView = new CommentTextView(context);
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setReply(reply);
            addView(itemView);
        } else {
            itemView = (CommentTextView) child;
            itemView.setReply(reply);
        }

        // A null listener leaves in place whatever listener the reused row already had.
        if (this.listener != null) {
            itemView.setListener(listener);
        }
        // A reused row may have been hidden by an earlier, shorter or empty list.
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width == 0) {
            int tmpWidth = measureSize(widthMeasureSpec);
            if (tmpWidth > 0) {
                width = tmpWidth;
                if (comments != null && comments.size() > 0) {
                    // A list set before the first usable measure is bound again once a width is
                    // known.
                    setList(comments);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(List<CommentsBbs> comments) throws IllegalArgumentException {
        if (null == comments) {
            throw new IllegalArgumentException("imageList is null...");
        }

        this.comments = comments;
        initLayoutParams();
        refreshViews();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;

        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // A child that is not a CommentTextView throws ClassCastException, which the catch
                // logs and which ends the loop for the remaining children.
                CommentTextView itemView = (CommentTextView) getChildAt(i);
                if (listener != null) {
                    itemView.setListener(listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
