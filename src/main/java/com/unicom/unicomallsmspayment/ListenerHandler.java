/*
 * Handler that, on message 0, stores the message's object as SshellSMSMainActivity's static
 * listener; it ignores other messages.
 */
package com.unicom.unicomallsmspayment;

import android.os.Handler;
import android.os.Message;

final class ListenerHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			SshellSMSMainActivity.listener = (PaymentListener) msg.obj;
		}
	}
}
