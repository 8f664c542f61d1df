/*
 * One photo entry holding a path, an optional thumbnail path and a bitmap that is decoded on first
 * request.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public class PhotoItem implements Serializable {

	public String name;
	public String path;
	private Bitmap bitmap;
	public String thumbPath;
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	public Bitmap getBitmap() {
		// The first call decodes through PhotoDecoder.decodeSampled; on IOException it returns
		// null, and the next call tries again.
		if(bitmap == null) {
			try {
				bitmap = PhotoDecoder.decodeSampled(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmapD) {
		this.bitmap = bitmapD;
	}
}
