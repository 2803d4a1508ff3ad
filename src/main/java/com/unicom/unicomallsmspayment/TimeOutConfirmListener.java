/*
 * Dialog button handler on the timeout screen that dismisses the dialog first and then finishes
 * the timeout activity.
 */
package com.unicom.unicomallsmspayment;

import android.content.DialogInterface;

final class TimeOutConfirmListener implements DialogInterface.OnClickListener {

	private SshellSMSTimeOutActivity activity;
	
	TimeOutConfirmListener(SshellSMSTimeOutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
