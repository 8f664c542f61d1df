/*
 * Round badge text view: it is measured as a square of its larger side, and a filled circle in the
 * paint colour is drawn behind the normal text. setBackgroundColor only changes that circle's
 * colour, and setNotifiText shows an int as the text.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleView extends TextView {

    private Paint paint=new Paint();
    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas in draw.
     */
    PaintFlagsDrawFilter drawFilter =new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

    }

    public CircleView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // The radius is half the larger side, so it fills the square from onMeasure; it is drawn
        // before super.draw so the text lands on top.
        canvas.drawCircle(getWidth()/2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, paint);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mLength=Math.max(getMeasuredWidth(),getMeasuredHeight());
        setMeasuredDimension(mLength, mLength);

    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the circle only; the view's real background is left untouched.
        paint.setColor(color);
    }

    public void setNotifiText(int num) {
        String text="";
        text+=num;
        setText(text);

    }
}
