package com.unicom.unicomallsmspayment.utiltools;

import android.app.Activity;
import android.app.ProgressDialog;

public final class UiFunctions {

	private UiFunctions() {
	}

	/**
	 * shows the given progress dialog with the text
	 */
	public static void startWaitDialog(String msg, ProgressDialog dialog, Activity activity) {
		dialog.setMessage(msg);
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * error after which the payment can't go on: shows msg, and its 确定 ends the payment
	 */
	public static void exitDialog(Activity activity, String msg, int mode) {
		Exitdialog dialog = new Exitdialog(activity, msg, mode);
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}
}
