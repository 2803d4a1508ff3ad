/*
 * Timer task whose each run posts message 8 to the payment screen's handler, which steps the pay
 * button's countdown.
 */
package com.unicom.unicomallsmspayment;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private SshellSMSMainActivity activity;

	CountdownTask(SshellSMSMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(8);
	}
}
