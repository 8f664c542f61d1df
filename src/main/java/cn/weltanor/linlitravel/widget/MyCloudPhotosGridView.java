package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of one day's cloud photos inside a row of the cloud photo list. It shows every cell at full
 * height like MyGridView; the row sets its height from the photo count.
 */
public class MyCloudPhotosGridView extends MyGridView {

    public MyCloudPhotosGridView(Context context) {
        super(context);
    }

    public MyCloudPhotosGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
