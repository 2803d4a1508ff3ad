package com.unicom.unicomallsmspayment.utiltools;

import android.content.Context;

public final class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * dp to pixels by the screen density
	 */
	public static int dipToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
