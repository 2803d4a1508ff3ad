/*
 * Builds the failure screen from ResultScreenLayout with the orange failure prompt and a 重新购买
 * button above 退出. It takes over the back key so that leaving that way goes through the exit
 * listener rather than the default back handling.
 */
package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.unicom.unicomallsmspayment.utiltools.ComponentCode;
import com.unicom.unicomallsmspayment.utiltools.Ids;

/**
 * Payment failed: 重新购买 returns PAY_AGAIN, 退出 and the back key return EXIT in the "result" extra.
 */
public class SshellSMSFaildActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ResultScreenLayout.init, which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = ResultScreenLayout.init(this, Ids.SHELLPAY_PAY_FAILD_COPYRIGHT_TEXTVIEW_ID,
				Ids.SHELLPAY_PAY_FAILD_HEADER_LINEAR_ID, Ids.SHELLPAY_PAY_FAILD_TITLE_RELATIVE_ID,
				Ids.SHELLPAY_PAY_FAILD_SHADOW_IMAGEVIEW_ID);
		ResultScreenLayout.addPrompt(this, content, ComponentCode.sshellpay_pay_faild, "#ff6600",
				ComponentCode.sshellpay_pay_faild_prompt);
		ResultScreenLayout.addButtons(this, content, ComponentCode.sshellpay_payagain,
				new FailedRetryClickListener(this), new FailedExitClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key reuses the exit listener with a null View, so that listener must not
			// rely on its argument.
			new FailedExitClickListener(this).onClick(null);
			// Returning true consumes the key, so the default back handling does not close the
			// screen without the EXIT result.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
