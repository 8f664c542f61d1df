/*
 * Tints one layer of a layered bitmap background with a random opaque colour when it is touched.
 * The attrs constructor takes the background as a LayerDrawable, and onMeasure sizes the view to
 * that drawable. On ACTION_DOWN, findDrawableAt walks the layers from the top, and the first whose
 * pixel under the finger is non-zero gets an SRC_IN colour filter.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class ColourImageBaseLayerView extends View {
    private LayerDrawable layerDrawable;

    public ColourImageBaseLayerView(Context context) {
        super(context);
    }

    public ColourImageBaseLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the background, which must be a LayerDrawable; with the
        // one-argument constructor the field stays null, so measuring is plain and touches do
        // nothing.
        layerDrawable=(LayerDrawable)getBackground();

    }

    //随机颜色
    private int randomColor(){
        Random rm=new Random();
        return  Color.argb(255, rm.nextInt(256), rm.nextInt(256),rm.nextInt(256));
    }

    /**
     * 使用背景图层的原始宽高：
     *  drawable.getIntrinsicWidth()
     *  drawable.getIntrinsicHeight()
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a layer background the specs are ignored and the size is its intrinsic size;
        // without one the view measures as a plain View.
        if (layerDrawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight());
    }

    //从最上层开始查找触摸点处不透明的图层
    private Drawable findDrawableAt(float x, float y) {
        if (layerDrawable == null) {
            return null;
        }
        for (int i = layerDrawable.getNumberOfLayers() - 1; i >= 0; i--) {
            Drawable drawable = layerDrawable.getDrawable(i);
            // Every layer must be a BitmapDrawable; this cast sits outside the try, so any other
            // drawable type throws out of the touch handler.
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            try {
                // View coordinates are used directly as bitmap coordinates; outside the bitmap
                // getPixel throws, which is caught, and the loop moves on to the next lower layer.
                if (bmp.getPixel((int) x, (int) y) != 0) {
                    return drawable;
                }
            } catch (Exception e) {
                // 触摸点不在图片范围内，忽略
            }
        }
        return null;
    }

    //接收用手指按下的通知
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float touchX = event.getX();
        final float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable found = findDrawableAt(touchX, touchY);
                if (found != null) {
                    // SRC_IN keeps the layer's own alpha, so only its opaque shape takes the new
                    // colour.
                    found.setColorFilter(randomColor(), PorterDuff.Mode.SRC_IN);
                }
                break;
        }
        // A non-clickable View returns false here, so the later events of the gesture may not
        // reach this view.
        return super.onTouchEvent(event);
    }

}
