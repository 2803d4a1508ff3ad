/*
 * Turns numeric message codes from the payment flow into UI changes on the main payment activity,
 * reading and writing its package-visible fields directly. Codes 2, 5 and 4 open the timeout,
 * failure and success screens. Code 6 checks the monthly cap and loads carrier payment data, and
 * code 8 advances the pay-button countdown. Codes 0, 1, 3 and 7 close the progress dialog or show
 * dialogs, and any other code is ignored.
 */
package com.unicom.unicomallsmspayment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unicom.smspurchase.PurSecurityIF;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;
import com.unicom.unicomallsmspayment.utiltools.UiFunctions;

import java.util.Calendar;

final class MessageHandler extends Handler {

	private SshellSMSMainActivity activity;

	MessageHandler(SshellSMSMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		// 计费超时:
		case 2:
			activity.smsCallbackHandled = true;
			intent = new Intent(activity, SshellSMSTimeOutActivity.class);
			// Request codes 4000, 3000 and 2000 are distinct so the activity's result callback can
			// tell these three screens apart.
			activity.startActivityForResult(intent, 4000);
			break;
		// 计费失败:
		case 5:
			// msg.obj is an optional failure text, shown as a short toast.
			if (msg.obj != null) {
				Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT)
						.show();
			}
			intent = new Intent(activity, SshellSMSFaildActivity.class);
			intent.putExtras(activity.extras);
			activity.startActivityForResult(intent, 3000);
			break;
		// 计费成功:
		case 4:
			intent = new Intent(activity, SshellSMSSuccessActivity.class);
			intent.putExtra("costMoney", activity.money);
			activity.startActivityForResult(intent, 2000);
			break;
		case 6:
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// Concatenates the year with the zero-based Calendar month, so May yields the year
			// digits followed by 4, and compares the result as text with the cached pay_month.
			int m = Integer.parseInt(year + "" + month);
			/**
			 * 以下逻辑用于计算当月是否超出计费上线和超出计费上线之后提示。
			 */
			// 如果当前月份和缓存的月份一致，取该月缓存金额做判断。
			if ((m + "").equals(ResourceTool.getShareData(activity, "pay_month"))) {
				int sshellmoney = ResourceTool.getIntShareData(activity,
						"sshellpay_money");
				int payLimit = ResourceTool.getIntShareData(activity, "pay_limit");
				// Example: 900 already spent this month plus 200 against a pay_limit of 1000 gives
				// 1100, so the exit dialog shows and no payment info is loaded.
				if (sshellmoney + activity.amount > payLimit) {
					UiFunctions.exitDialog(activity, "对不起，已经超出月限额", 1);
					return;
				}
			} else {
				/*
				 * 走到此处，说明手机系统月份和支付的月份不同， 重置缓存中的计费总值，并进行支付
				 */
				ResourceTool.setIntShareData(activity, "sshellpay_money", 0);
			}
			String apiList = ResourceTool.getShareData(activity, "pay_list");
			// SIMTYPE:
			// 0为联通；1为移动；2为电信
			if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAUNICON) {
				// Unicom and telecom SIMs use the same lookup with different carrier tags. A null
				// result ends the flow with an error dialog, and other SIM types load nothing
				// here.
				activity.payInfo = PurSecurityIF.gettelecomXmlStringLoad(
						activity, activity.money, apiList, "unicom");
				if (activity.payInfo == null) {
					UiFunctions.exitDialog(activity, "获取支付信息错误", 1);
					return;
				}
			} else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE) {
				activity.payInfo = PurSecurityIF
						.gettelecomXmlStringLoad(activity, activity.money,
								apiList, "telecom");
				if (activity.payInfo == null) {
					UiFunctions.exitDialog(activity, "获取支付信息错误", 1);
					return;
				}
			}

			break;
		case 7:
			activity.showPromptDialog();
			break;
		case 8:
			// The button stays disabled with the number shown until the count drops below zero.
			// Starting at 3, ticks show 2, 1 and 0, and the fourth tick enables it.
			activity.countdown--;
			if (activity.countdown < 0) {
				activity.payButton.setEnabled(true);
				// 设置背景
				if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAUNICON) {
					activity.payButton.setBackgroundResource(ResourceTool
							.GetResourceId(
									activity,
									"sshellpay_chinaunicom_paymentbutton_selector",
									"drawable"));
				} else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAMOBILE) {
					activity.payButton.setBackgroundResource(ResourceTool
							.GetResourceId(
									activity,
									"sshellpay_chinamobile_paymentbutton_selector",
									"drawable"));
				} else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE) {
					activity.payButton.setBackgroundResource(ResourceTool
							.GetResourceId(
									activity,
									"sshellpay_chinatele_paymentbutton_selector",
									"drawable"));
				}

				activity.payButton.setText("确认");
				// Cancelling and nulling the timer and task ends the tick messages; the null
				// checks skip any that were already cleared.
				if (activity.countdownTimer != null) {
					activity.countdownTimer.cancel();
					activity.countdownTimer = null;
				}
				if (activity.countdownTask != null) {
					activity.countdownTask.cancel();
					activity.countdownTask = null;
				}
			} else {
				activity.payButton.setEnabled(false);
				// 设置背景
				activity.payButton.setBackgroundResource(ResourceTool
						.GetResourceId(activity, "sshellpay_cont_button",
								"drawable"));
				activity.payButton.setText("确认（" + activity.countdown
						+ "）");
			}
			break;
		case 0:
			activity.progressDialog.dismiss();
			break;
		case 1:
			UiFunctions.exitDialog(activity, "商品已过期", 1);
			break;
		case 3:
			UiFunctions.exitDialog(activity, "获取SIM卡状态失败", 1);
			break;
		}
	}

}
