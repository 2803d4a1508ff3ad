/*
 * Exit-button handler on the timeout screen that hands off to the activity's exit dialog rather
 * than finishing it directly.
 */
package com.unicom.unicomallsmspayment;

import android.view.View;

final class TimeOutExitClickListener implements View.OnClickListener {

	private SshellSMSTimeOutActivity activity;
	
	TimeOutExitClickListener(SshellSMSTimeOutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showExitDialog();
	}

}
