/*
 * Broadcast receiver that finishes the timeout screen when an intent with action get_sms_result
 * arrives. Other actions are ignored, and calling equals on the literal also covers a null action.
 */
package com.unicom.unicomallsmspayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsResultReceiver extends BroadcastReceiver {

	private SshellSMSTimeOutActivity activity;
	
	SmsResultReceiver(SshellSMSTimeOutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("get_sms_result".equals(intent.getAction())) {
			activity.finish();
		}
	}

}
