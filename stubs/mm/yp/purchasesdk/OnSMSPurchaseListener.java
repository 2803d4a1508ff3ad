/*
 * Stand-in for the purchase SDK's callback interface (mm.yp.purchasesdk), which no registry serves.
 */
package mm.yp.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap result);
}
