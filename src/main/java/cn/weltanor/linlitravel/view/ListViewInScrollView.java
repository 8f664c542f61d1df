/*
 * Lets a ListView sit inside a scrolling parent by always measuring its height against a very
 * large AT_MOST limit, so the list sizes itself to the height of all its rows rather than
 * scrolling on its own; the constructors only pass through to ListView.
 */
package cn.weltanor.linlitravel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {
    public ListViewInScrollView(Context context)
    {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 使用最大尺寸作为控件尺寸
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //整体可用高度
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size the spec can carry; the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs,
                                int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
