/*
 * Holds the process-wide list of picked photos and decodes picked images, shrinking them by a
 * power of two until both sides fit within 1000 pixels. PhotoItem.getBitmap calls decodeSampled
 * lazily, and SelectActivity adds to and clears selectedPhotos.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
*  将选中的照片转换为需要的图片
*/
public class PhotoDecoder {

	public static int sampleSize;
	
	/**
	 * Static, so the selection is shared by every screen and lasts until it is cleared or the
	 * process ends.
	 */
	public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
	
	public static Bitmap decodeSampled(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        int size = 0;
        int width = 1000;
        int height = 1000;
        // For example, 4000x3000 needs size 2 (2000 is still over 1000; 1000x750 fits), so
        // inSampleSize is 4 and the decode is about 1000x750.
        while (opts.outWidth >> size > width ||
        		opts.outHeight >> size > height) {
            size++;
        }
        // 再次转成读输入流
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        opts.inSampleSize = (int) Math.pow(2, size);
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }
}
