/*
 * Builds the success screen from ResultScreenLayout: a green 支付成功 prompt assembled from
 * ComponentCode pieces around the costMoney extra, then a 确认 button above the shared 退出. The tests
 * show that the payment screen reports paid after either button.
 */
package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.unicom.unicomallsmspayment.utiltools.ComponentCode;
import com.unicom.unicomallsmspayment.utiltools.Ids;

/**
 * Shows the amount taken; closing it makes the payment screen report paymentResult(0, "").
 */
public class SshellSMSSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = ResultScreenLayout.init(this, Ids.SHELLPAY_PAY_SUCCESS_COPYRIGHT_TEXTVIEW_ID,
				Ids.SHELLPAY_PAY_SUCCESS_HEADER_LINEAR_ID, Ids.SHELLPAY_PAY_SUCCESS_TITLE_RELATIVE_ID,
				Ids.SHELLPAY_PAY_SUCCESS_SHADOW_IMAGEVIEW_ID);
		// A missing extra gives null, which the concatenation prints as "null"; with "10" the
		// prompt reads 已从您的手机账户中扣除10元话费！, as the tests expect.
		String costMoney = getIntent().getStringExtra("costMoney");
		ResultScreenLayout.addPrompt(this, content, ComponentCode.sshellpay_pay_success, "#57964a",
				ComponentCode.sshellpay_deduction_from_your_phonenum + costMoney + ComponentCode.sshellpay_yuan
						+ ComponentCode.sshellpay_callss);
		ResultScreenLayout.addButtons(this, content, ComponentCode.sshellpay_confirm,
				new SuccessFinishClickListener(this), new SuccessExitClickListener(this));
	}
}
