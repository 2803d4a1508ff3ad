/*
 * Handles the cancel button on the payment screen. It reports an unpaid exit through the shared
 * static result listener, then finishes the activity.
 */
package com.unicom.unicomallsmspayment;

import android.view.View;

final class CancelPaymentClickListener implements View.OnClickListener {

	private SshellSMSMainActivity activity;
	
	CancelPaymentClickListener(SshellSMSMainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		SshellSMSMainActivity.listener
				.paymentResult(SshellSMSMainActivity.RESULT_FALSE, "用户未支付退出");
		activity.finish();
	}
}
