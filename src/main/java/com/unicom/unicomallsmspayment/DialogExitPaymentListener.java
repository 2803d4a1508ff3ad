/*
 * Dialog button handler for leaving payment. It closes the dialog, reports through the static
 * listener that the user exited without paying, and then finishes the main payment activity.
 */
package com.unicom.unicomallsmspayment;

import android.content.DialogInterface;

final class DialogExitPaymentListener implements DialogInterface.OnClickListener {
	private SshellSMSMainActivity activity;
	
	DialogExitPaymentListener(SshellSMSMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SshellSMSMainActivity.listener.paymentResult(SshellSMSMainActivity.RESULT_FALSE, "用户未支付退出");
		activity.finish();
	}
}
