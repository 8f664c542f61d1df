/*
 * Turns a bitmap into a circular image. The code takes the largest centered square of the source,
 * paints it through a shader onto a square bitmap, and draws only the inscribed circle. The output
 * bitmap is reused from Glide's BitmapPool when one of the right size is free. It is returned
 * wrapped so that the pool can reclaim it later.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
* @Detail: 圆形变换
*/

public class GlideCircleTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    /**
     * Uses the BitmapPool shared by the app-wide Glide instance.
     */
    public GlideCircleTransform(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public GlideCircleTransform(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // For example, a 200x300 source gives size 200, x 0 and y 50, so the crop is the middle
        // 200x200 block.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        //从图片池中获取Bitmap,如果获取不到，就创建Bitmap
        Bitmap squared = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        //由于squared是一个正方形的Bitmap，画布也需要该尺寸
        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            //平移shader，使裁剪区域位于原图中间
            Matrix matrix = new Matrix();
            // The shader samples the source at canvas coordinates, so shifting it by (-x, -y)
            // places the centered square at the canvas origin.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        //给画笔设置shader
        paint.setShader(shader);
        paint.setAntiAlias(true);

        //这里画的一个圆
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        //使用squared对象生产一个Resource<Bitmap>
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(squared, mBitmapPool);
    }


    @Override
    public String getId() {
        // Glide mixes this id into its cache keys, so every instance of this class shares one
        // cached result per image.
        return "CropCircleTransformation()";
    }
}
