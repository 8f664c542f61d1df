/*
 * Copies a raw resource into an image folder under the app's internal files directory and returns
 * the resulting path.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceFileUtil {

	/**
	 * 释放resource流写到image文件夹下
	 *
	 * @param context
	 * @param rawRes  raw文件
	 * @param name    名称
	 * @return 文件绝对路径
	 */
	public static String copyRawImage(Context context, int rawRes, String name) {
		//定义输出路径
		String imagePath = null;
		// The image folder is created on demand; mkdirs also creates missing parent folders.
		File dir = new File(context.getFilesDir().getAbsolutePath() + "/image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The .png suffix is always appended whatever the resource holds, and an existing file
		// with that name is overwritten.
		imagePath = context.getFilesDir().getAbsolutePath() + "/image/" + name + ".png";

		//开始读取
		InputStream is = context.getResources().openRawResource(rawRes);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath);
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream; only the count actually read is written, so a
			// short last chunk is copied exactly.
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// These closes repeat the ones in the try so the streams are released even when a read
			// or write throws; their errors are ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		String prompt = "文件绝对路径:" + imagePath;

		// The path is returned even when the copy failed, so its existence on disk is not
		// guaranteed.
		return imagePath;
	}
}
