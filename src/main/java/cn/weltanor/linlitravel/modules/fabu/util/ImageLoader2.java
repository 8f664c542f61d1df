/*
 * Loads bitmaps from files on a two-thread pool, downscaling them toward maxWidth by maxHeight,
 * and keeps the results in an LRU cache capped at an eighth of the heap. display shows a cached
 * bitmap at once; otherwise it shows a placeholder while a worker decodes. The worker posts the
 * bitmap back through a Handler, and the callback sets it only if the view's tag still equals the
 * path, so a reused grid cell ignores results meant for another photo.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import cn.weltanor.linlitravel.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
	public interface BitmapLoadCallback {
		public void onLoaded(Bitmap bitmap);
	}

	private androidx.collection.LruCache<String, Bitmap> cache;

	private int maxWidth;
	private int maxHeight;

	public ImageLoader2(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;

		int maxMemory = (int) Runtime.getRuntime().maxMemory();

		// Sizes are counted in bytes by sizeOf, so a 256 MB heap limit gives a 32 MB cache.
		int maxSize = maxMemory / 8;
		cache = new androidx.collection.LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times row count is the bitmap's pixel memory.
				return value.getRowBytes() * value.getHeight();
			}

		};
	}

	private ExecutorService executor = Executors.newFixedThreadPool(2);

	/**
	 * Bound to the looper of the thread that constructs the loader; callbacks run there.
	 */
	private Handler handler = new Handler();

	private Bitmap loadBitmap(final int sampleSize, final String path,
			final BitmapLoadCallback callback) {
		// A cache hit returns at once; otherwise a decode is queued and null is returned, which
		// means pending, not failed.
		if (cache.get(path) != null) {
			return cache.get(path);
		}

		executor.submit(new Runnable() {
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int width = options.outWidth;
					int height = options.outHeight;
					// Zero dimensions mean the bounds could not be read; the task ends without a
					// callback, so the view keeps its placeholder.
					if (width == 0 || height == 0) {
						return;
					}
					options.inSampleSize = sampleSize;
					// Only the longer side is checked, with integer division: with sampleSize 1, a
					// 3000x2000 image and maxWidth 500, inSampleSize becomes 1*6 = 6.
					if (width > height) {
						if (width > maxWidth) {
							options.inSampleSize *= (width / maxWidth);
						}
					} else {
						if (height > maxHeight) {
							options.inSampleSize *= (height / maxHeight);
						}
					}

					options.inJustDecodeBounds = false;

					final Bitmap bitmap = BitmapFactory.decodeFile(path, options);

					// The cache is filled from the worker thread; androidx LruCache methods are
					// synchronized.
					cache.put(path, bitmap);

					handler.post(new Runnable() {
						public void run() {
							callback.onLoaded(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

	public void display(final int sampleSize, final String path,
			final ImageView view) {
		final BitmapLoadCallback callback = new BitmapLoadCallback() {

			public void onLoaded(Bitmap bitmap) {
				// The tag check drops the result if the view has since been bound to a different
				// path.
				if (view.getTag().equals(path)) {
					if (bitmap != null) {
						view.setImageBitmap(bitmap);
					} else {
						view.setImageResource(R.drawable.empty_photo);
					}
				}
			}
		};

		Bitmap bitmap = loadBitmap(sampleSize, path, callback);
		if (bitmap != null) {
			if (view.getTag().equals(path)) {
				view.setImageBitmap(bitmap);
			}
		} else {
			// The placeholder is shown until the queued load's callback replaces it.
			view.setImageResource(R.drawable.empty_photo);
		}
	}
}
