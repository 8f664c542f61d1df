package cn.weltanor.linlitravel.widget.video.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image grid of a serial post: a MultiImageView whose listeners carry the names the serial
 * list uses.
 */
public class SerialMultiImageView extends MultiImageView {

    public SerialMultiImageView(Context context) {
        super(context);
    }

    public SerialMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    public interface ItemLongClickListener extends OnLongItemClickListener {
    }
}
