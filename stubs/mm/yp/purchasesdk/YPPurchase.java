/*
 * Billing stand-in for the purchase SDK (mm.yp.purchasesdk), which no registry serves. It takes no
 * money: every order answers unpaid (BILLING_UNPAID) unless a test's own call to setBillingResult
 * sets another code; no start, example or setting does.
 */
package mm.yp.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class YPPurchase {
	public static final int BILLING_SUCCESS = 1001;
	public static final int BILLING_UNPAID = 1401;

	private static final YPPurchase INSTANCE = new YPPurchase();
	private static int billingResult = BILLING_UNPAID;

	private YPPurchase() {
	}

	public static YPPurchase getInstance() {
		return INSTANCE;
	}

	/** for tests only */
	public static void setBillingResult(int code) {
		billingResult = code;
	}

	public void order(Context context, String productId, OnSMSPurchaseListener listener, String paycode, String cpDefine) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("productId", productId);
		listener.onBillingFinish(billingResult, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case BILLING_SUCCESS:
			return "订购成功";
		case BILLING_UNPAID:
			return "订购失败：未付费";
		default:
			return "订购失败：" + code;
		}
	}
}
