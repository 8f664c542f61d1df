/*
 * Converts dp to pixels using the density of the display of the given context, which must be an
 * Activity because of the cast.
 */
package cn.weltanor.linlitravel.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil2 {

	private static DisplayMetrics displayMetrics;

	/**
	 * 根据屏幕密度将dp转为px
	 */
	public static int dpToPx(Context context, int dp) {
		displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		// Adding 0.5 before truncation rounds to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
		return (int) (dp * displayMetrics.density + 0.5f);
	}
}
