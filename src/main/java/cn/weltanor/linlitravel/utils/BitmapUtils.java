/*
 * Decodes image files into Bitmaps, shrinking big files first, and writes Bitmaps out as JPEG or
 * deletes files. Both decode methods take the file's byte count, decode only the bounds to learn
 * the pixel size, choose an inSampleSize through calculateInSampleSize from byte-size bands, then
 * decode again with it. The two differ only in the target sizes per band.
 */
package cn.weltanor.linlitravel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 计算
     *
     * @param reqWidth   目标的宽度
     * @param reqHeight  目标的高度
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Needs outWidth and outHeight already filled, as a bounds-only decode does. An image no
        // larger than the target on both sides keeps 1. Example: 3000x4000 toward 800x800 gives
        // round(3.75)=4 and round(5.0)=5, so 5.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // The larger ratio wins so both sides come near their targets, but rounding to nearest
            // can leave a side above target: 1000 toward 800 rounds 1.25 to 1.
            inSampleSize = halfHeight > halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * 从路径加载图片
     */
    public static Bitmap decodeBitmapLarge(String filePath) throws java.io.IOException {

        File f = new File(filePath);

        // A missing path throws FileNotFoundException here, before any decoding.
        FileInputStream fs = new FileInputStream(f);

        // available() stands in for the file size when choosing how far to shrink. Files of
        // 1,000,000 bytes or less decode at full size.
        long size = fs.available();
        fs.close();

        String str = size + "";

        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只解码宽高属性
        opts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, the returned Bitmap is null and only opts.outWidth and
        // opts.outHeight are filled, which calculateInSampleSize reads next.
        Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, opts);
        opts.inSampleSize = 1;


        // All three bands use 800x800, so any file over 1,000,000 bytes is sampled toward 800x800.
        if (size > 4000000) {

            opts.inSampleSize = calculateInSampleSize(opts, 800, 800);
        } else if (size > 2000000) {

            opts.inSampleSize = calculateInSampleSize(opts, 800, 800);

        } else if (size > 1000000 && size <= 2000000) {
            opts.inSampleSize = calculateInSampleSize(opts, 800, 800);
        }
        //解码图片内容
        opts.inJustDecodeBounds = false;
        // decodeFile returns null if the file can't be decoded.
        originalBitmap = BitmapFactory.decodeFile(filePath, opts);

        return originalBitmap;

    }

    /**
     * 从路径加载图片（较小尺寸）
     */
    public static Bitmap decodeBitmapSmall(String filePath) throws java.io.IOException {

        File f = new File(filePath);

        FileInputStream fs = new FileInputStream(f);

        long size = fs.available();
        fs.close();

        String str = size + "";

        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只解码宽高属性
        opts.inJustDecodeBounds = true;

        Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, opts);

        opts.inSampleSize = 1;

        // Over 4,000,000 bytes targets width 240 and height 400. A 3000x4000 image gives
        // round(12.5)=13 and round(10.0)=10, so 13. From 1,000,001 to 4,000,000 bytes targets
        // 480x800.
        if (size > 4000000) {
            opts.inSampleSize = calculateInSampleSize(opts, 240, 400);
        } else if (size > 2000000) {
            opts.inSampleSize = calculateInSampleSize(opts, 480, 800);
        } else if (size > 1000000 && size <= 2000000) {
            opts.inSampleSize = calculateInSampleSize(opts, 480, 800);
        }
        //解码图片内容
        opts.inJustDecodeBounds = false;
        originalBitmap = BitmapFactory.decodeFile(filePath, opts);

        return originalBitmap;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String fileName) {

        File f = new File(fileName);
        // The result of delete() is ignored, so a failed delete passes silently.
        if (f.exists()) {
            f.delete();
        }

    }


    /**
     * 保存图片至文件中
     *
     * @param bmp  源图片
     * @param file 目的文件
     */
    public static void saveBitmapToFile(Bitmap bmp, String file) {
        // Quality 100 is the highest JPEG quality setting.
        int quality = 100;//表示不压缩

        File f = new File(file);
        try {
            // FileOutputStream creates the file or overwrites an existing one.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(f));
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, bufferedOutputStream);
                bufferedOutputStream.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                bufferedOutputStream.close();
            }
        } catch (IOException e) {
            // The IOException is only printed, so callers get no sign that the save failed.
            e.printStackTrace();
        }
    }


}
