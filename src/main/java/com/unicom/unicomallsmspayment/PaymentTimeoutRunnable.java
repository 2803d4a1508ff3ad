/*
 * Background task that waits 30 seconds and then, while locked on the activity, checks whether an
 * SMS result arrived. If none has, it marks the callback handled and posts code 2, which opens the
 * timeout screen.
 */
package com.unicom.unicomallsmspayment;

final class PaymentTimeoutRunnable implements Runnable {

	private SshellSMSMainActivity activity;
	
	PaymentTimeoutRunnable(SshellSMSMainActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		try {
			Thread.sleep(30000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (activity) {
			if (!activity.smsResultReceived) {
				activity.smsCallbackHandled = true;
				activity.handler.sendEmptyMessage(2);
			}
		}
	}
}
