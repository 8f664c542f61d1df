/*
 * Holds a downloaded image as a Base64 string plus a success flag; the flag reads false and the
 * image null when never set.
 */
package cn.weltanor.linlitravel.domain;

public class DownloadPhoto {

	private String   imgBase64;
	private boolean  success;

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getImgBase64() {
		return imgBase64;
	}

	public boolean getSuccess() {
		return success;
	}

	
}
