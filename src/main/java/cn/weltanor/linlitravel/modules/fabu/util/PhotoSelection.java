/*
 * Static state shared by the picker screens: the list of open activities and the pick limit of 9.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelection {
	public static List<Activity> activities = new ArrayList<Activity>();
	public static int maxCount = 9;
}
