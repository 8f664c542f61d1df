/*
 * Plain holder for one album: its name, a count and its photos.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import java.util.List;

public class AlbumFolder {
	public String name;
	public int count = 0;
	public List<PhotoItem> photos;
}
