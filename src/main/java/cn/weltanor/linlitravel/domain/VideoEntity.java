/*
 * Plain mutable holder whose public fields describe one video: its path, title, size and duration.
 */
package cn.weltanor.linlitravel.domain;

public class VideoEntity 
{
	public String filePath;
	public String title;
	public int ID, size;
	public int duration;
}
