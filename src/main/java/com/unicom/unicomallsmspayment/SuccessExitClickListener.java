/*
 * Click handler on the success screen that only finishes that activity, with no result reported
 * here.
 */
package com.unicom.unicomallsmspayment;

import android.view.View;

final class SuccessExitClickListener implements View.OnClickListener {

	private SshellSMSSuccessActivity activity;
	
	SuccessExitClickListener(SshellSMSSuccessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
