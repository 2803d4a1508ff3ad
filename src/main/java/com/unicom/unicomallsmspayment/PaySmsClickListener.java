/*
 * Pay-button handler that acts only while payment is allowed. It clears that flag first, so
 * repeated taps do nothing, then shows the progress dialog and sends the payment SMS.
 */
package com.unicom.unicomallsmspayment;

import android.view.View;

import com.unicom.unicomallsmspayment.utiltools.UiFunctions;

final class PaySmsClickListener implements View.OnClickListener {
	
	private SshellSMSMainActivity activity;
	
	PaySmsClickListener(SshellSMSMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.payAllowed) {
			activity.payAllowed = false;
			// 启动进度框
			UiFunctions.startWaitDialog("短信支付中", activity.progressDialog, activity);
			activity.sendSMS();
		}
	}
}
