/*
 * Fetches the phone number for this device's IMEI and IMSI through HttpUtil, stores the number and
 * the IMSI in shared data and the number in Payment.phoneNum, then posts message 4 to
 * Payment.handler.
 */
package com.unicom.unicomallsmspayment;

import com.unicom.unicomallsmspayment.utiltools.HttpUtil;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

final class NumberQueryTask implements Runnable {
	public final void run() {
		String imsi = ResourceTool.getSubscriberId(Payment.activity);
		String phoneNum = HttpUtil.getNetUnicomNum(ResourceTool.getDeviceId(Payment.activity), imsi);
		ResourceTool.setShareData(Payment.activity, "phone_num", phoneNum);
		ResourceTool.setShareData(Payment.activity, "sim_imsi", imsi);
		Payment.phoneNum = phoneNum;
		// 查询完成，进行商品验证
		Payment.handler.sendEmptyMessage(4);
	}
}
