/*
 * Turns the purchase SDK's billing callback into handler messages: result code 1001 sends 0 then
 * 4, any other code sends 0 then 5 carrying the SDK's reason text.
 */
package com.unicom.unicomallsmspayment;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.yp.purchasesdk.OnSMSPurchaseListener;
import mm.yp.purchasesdk.YPPurchase;

public class IAPListener implements OnSMSPurchaseListener {

	private Handler handler;

	public IAPListener(Handler handler) {
		this.handler = handler;
	}

	// 验证回调
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		// Message 0 goes first on both paths, so the handler sees it before the outcome message.
		if (code == 1001) {
			handler.sendEmptyMessage(0);		
			handler.sendEmptyMessage(4);
		} else {
			System.out.println("code="+code);
			handler.sendEmptyMessage(0);
			Message errorMsg = new Message();
			errorMsg.what = 5;
			// The reason text comes from the SDK's lookup for the failing code.
			errorMsg.obj = YPPurchase.getReason(code);
			
			handler.sendMessage(errorMsg);
		}
	}
}
