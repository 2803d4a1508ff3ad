/*
 * Dialog button handler that only dismisses the dialog, keeping the timeout screen open.
 */
package com.unicom.unicomallsmspayment;

import android.content.DialogInterface;

final class TimeOutDismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
