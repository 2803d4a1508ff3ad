/*
 * Click handler on the success screen that finishes the activity and does nothing else.
 */
package com.unicom.unicomallsmspayment;

import android.view.View;

final class SuccessFinishClickListener implements View.OnClickListener {

	private SshellSMSSuccessActivity activity;
	
	SuccessFinishClickListener(SshellSMSSuccessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
