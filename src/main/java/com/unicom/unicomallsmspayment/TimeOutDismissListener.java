package com.unicom.unicomallsmspayment;

import android.content.DialogInterface;

final class TimeOutDismissListener implements DialogInterface.OnClickListener {

	TimeOutDismissListener(SshellSMSTimeOutActivity activity) {
		// the constructor does nothing
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
