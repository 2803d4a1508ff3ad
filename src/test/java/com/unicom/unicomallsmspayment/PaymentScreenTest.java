/*
 * Drives SshellSMSMainActivity and the success, failure and timeout screens it starts, using Phone
 * helpers to open screens, click views by text, simulate radio results and hand activity results
 * back. Phone.result holds the last paymentResult as the code, a space and the message. It stays
 * null until the payment screen reports. Tests seed and read the cached state through
 * ResourceTool, which shows which shared-data keys the screens write.
 */
package com.unicom.unicomallsmspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;

import com.unicom.smspurchase.PurSecurityIF;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

import java.util.Calendar;

import mm.yp.purchasesdk.YPPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The payment screen, the SMS and purchase SDK payments and the screens that follow them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest {
	/**
	 * One back-key down event, reused for the onKeyDown calls.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private final Context app = RuntimeEnvironment.getApplication();

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Clicks a button of the latest AlertDialog, then idles the main looper so the work the click
	 * posts runs before the next assertion.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The year followed by Calendar.MONTH, which counts from 0, with no separator or padding;
	 * pay_month is expected in exactly this form.
	 */
	private static String thisMonth() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) + "" + now.get(Calendar.MONTH);
	}

	@Test
	public void everyResourceLookedUpByNameExists() {
		// Names are looked up at run time and a miss yields 0, which would silently blank a view,
		// so each name the layouts use is checked here with its sshellpay_ prefix.
		String drawables = "backbutton_selector background_xml cancel_button chinamobile_logo chinamobile_paymentbutton_selector "
				+ "chinamobile_title_bg chinatele_paymentbutton_selector chinaunicom_logo chinaunicom_paymentbutton_selector "
				+ "cont_button egame_ct_logo egame_titlebar_bg header icon line shadow shape shape_bottom shape_center "
				+ "shape_top title unicom_dianxin_logo unicom_liantong_logo unicom_yidong_logo";
		String strings = "back cancel chinamobile_copyright chinatele_copyright chinaunicon_copyright mobile_calls_pay prompt "
				+ "sms_timeout_dialog_message sms_timeout_prompt waiting_SMS_pay";
		for (String name : drawables.split(" ")) {
			assertTrue(name, ResourceTool.GetResourceId(app, "sshellpay_" + name, "drawable") != 0);
		}
		for (String name : strings.split(" ")) {
			assertTrue(name, ResourceTool.GetResourceId(app, "sshellpay_" + name, "string") != 0);
		}
		assertEquals("版权所有  中国联通", app.getString(ResourceTool.GetResourceId(app, "sshellpay_chinaunicon_copyright", "string")));
	}

	@Test
	public void showsTheOrderByCarrierAndExitOrBackReportsUnpaid() throws Exception {
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		for (String text : new String[] { "示例游戏", "示例公司", "金币", "10元", "4000000000", "版权所有  中国联通" }) {
			Phone.find(root(screen), text);
		}
		// Opening the screen leaves a monthly limit of 300 in shared data.
		assertEquals(300, ResourceTool.getIntShareData(app, "pay_limit"));
		Phone.click(root(screen), "退出");
		assertEquals("1 用户未支付退出", Phone.result);
		assertTrue(screen.isFinishing());

		screen = Phone.screen("46003", "10");
		Phone.find(root(screen), "版权所有  中国电信");
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals("1 用户未支付退出", Phone.result);
	}

	@Test
	public void overTheMonthLimitEndsThePaymentAndANewMonthStartsAtZero() throws Exception {
		// With 295 already spent this month, the order's 10 would make 305, over the 300 limit, so
		// the screen shows the limit dialog and its 确定 ends the payment.
		ResourceTool.setShareData(app, "pay_month", thisMonth());
		ResourceTool.setIntShareData(app, "sshellpay_money", 295);
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		Phone.find(Phone.dialogView(), "对不起，已经超出月限额");
		Phone.click(Phone.dialogView(), "确定");
		assertEquals("1 对不起，已经超出月限额", Phone.result);
		assertTrue(screen.isFinishing());

		// A pay_month different from thisMonth() resets the spent total to 0, so the same order
		// proceeds and the screen stays open.
		ResourceTool.setShareData(app, "pay_month", "20001");
		screen = Phone.screen("46001", "10");
		assertEquals(0, ResourceTool.getIntShareData(app, "sshellpay_money"));
		assertEquals("10655560", screen.payInfo.get("unicom_smsnum"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void missingPayInfoOrAnExpiredProductEndsThePayment() throws Exception {
		// No pay info exists for an amount of 20, so the screen ends the payment with an error
		// dialog.
		SshellSMSMainActivity screen = Phone.screen("46001", "20");
		Phone.find(Phone.dialogView(), "获取支付信息错误");
		Phone.click(Phone.dialogView(), "确定");
		assertEquals("1 获取支付信息错误", Phone.result);
		assertTrue(screen.isFinishing());

		Activity game = Phone.game("46001");
		Phone.offline(game);
		Payment.pay(game, Phone.order("P001", "10"), Phone.LISTENER);
		shadowOf(Looper.getMainLooper()).idle();
		// The flag is written after Payment.pay has shown its confirm dialog, so the check that
		// ends the payment with 商品已过期 is the payment screen's own.
		ResourceTool.setIntShareData(game, "sdk_available_flag", 1);
		Phone.click(Phone.dialogView(), "确定");
		screen = Phone.next(game, SshellSMSMainActivity.class);
		Phone.click(Phone.dialogView(), "确定");
		assertEquals("1 商品已过期", Phone.result);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withinTenSecondsOfAPaymentThePayButtonCountsDown() throws Exception {
		// A payment recorded 1.5 s ago leaves 8.5 s of the ten-second wait, and the button starts
		// disabled, showing 8.
		ResourceTool.setLongShareData(app, "pau_time_long", System.currentTimeMillis() - 1500);
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		assertFalse(screen.payButton.isEnabled());
		assertEquals("确认（8）", screen.payButton.getText().toString());
		// Waits for one timer tick to step the text down to 7.
		Phone.idleUntil(() -> "确认（7）".equals(screen.payButton.getText().toString()));
		// Setting countdown to 0 and posting message 8 directly runs the last tick without
		// waiting: the button is enabled, its text reset and the timer released.
		screen.countdown = 0;
		screen.handler.sendEmptyMessage(8);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.payButton.isEnabled());
		assertEquals("确认", screen.payButton.getText().toString());
		assertNull(screen.countdownTimer);
	}

	@Test
	public void unicomSmsSentOpensTheSuccessScreenWhichReportsPaid() throws Exception {
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		Phone.click(root(screen), "确认支付");
		// The progress dialog shows while the SMS result is awaited.
		assertEquals("短信支付中", shadowOf(screen.progressDialog).getMessage().toString());
		assertEquals("10655560", Phone.lastSms().getDestinationAddress());
		String text = Phone.lastSms().getText();
		// The serial is whatever follows the last '*', so the expected text can be rebuilt around
		// it.
		String serial = text.substring(text.lastIndexOf('*') + 1);
		// The expected text is the literal start, the PurSecurityIF check code and the channel
		// 00012345, followed by the IMSI, the device id and the serial, each after a '*'.
		assertEquals("DC10P002" + PurSecurityIF.SmsVerCode("demo-app", "10655560", "00012345", serial, "P002")
				+ "00012345*" + Phone.IMSI + "*860000000000001*" + serial, text);

		// A sent result adds the 10 to the month's total, stamps the month and the payment time,
		// and hides the progress dialog.
		Phone.radio(screen, Activity.RESULT_OK);
		assertEquals(10, ResourceTool.getIntShareData(app, "sshellpay_money"));
		assertEquals(thisMonth(), ResourceTool.getShareData(app, "pay_month"));
		assertTrue(ResourceTool.getLongShareData(app, "pau_time_long") > 0);
		assertFalse(screen.progressDialog.isShowing());
		SshellSMSSuccessActivity success = Phone.next(screen, SshellSMSSuccessActivity.class);
		Phone.find(root(success), "支付成功");
		Phone.find(root(success), "已从您的手机账户中扣除10元话费！");
		// Clicking 确认 alone reports nothing; the report comes when the success screen's result
		// reaches the payment screen below.
		Phone.click(root(success), "确认");
		assertNull(Phone.result);
		Phone.returnResult(screen, success);
		assertEquals("0 ", Phone.result);
		assertTrue(screen.isFinishing());

		// a caller that gives no cpDefine gets a serial made, as with ""
		ResourceTool.setLongShareData(app, "pau_time_long", 0);
		// The payment time was just cleared so the countdown does not disable the new screen's
		// button. The new screen gets the first screen's extras minus cpDefine.
		Intent noCpDefine = new Intent(app, SshellSMSMainActivity.class).putExtras(screen.extras);
		noCpDefine.removeExtra("cpDefine");
		Phone.click(root(Robolectric.buildActivity(SshellSMSMainActivity.class, noCpDefine).setup().get()), "确认支付");
		// The made serial is 16 digits, and the check code before the channel is 8 word
		// characters.
		assertTrue(Phone.lastSms().getText(), Phone.lastSms().getText().matches("DC10P002\\w{8}00012345\\*\\d+\\*\\d+\\*\\d{16}"));
	}

	@Test
	public void telecomSmsCarriesTheTelecomCheckValue() throws Exception {
		// Telecom sends to another number, with PurSecurityIF.getTelSmsContext's value appended to
		// a literal start.
		SshellSMSMainActivity screen = Phone.screen("46003", "10");
		Phone.click(root(screen), "确认支付");
		assertEquals("10661181", Phone.lastSms().getDestinationAddress());
		assertEquals("TC101P00200012345" + PurSecurityIF.getTelSmsContext("demo-app", "P002", ""), Phone.lastSms().getText());
		Phone.radio(screen, Activity.RESULT_OK);
		SshellSMSSuccessActivity success = Phone.next(screen, SshellSMSSuccessActivity.class);
		// 退出 on the success screen also reports paid.
		Phone.click(root(success), "退出");
		Phone.returnResult(screen, success);
		assertEquals("0 ", Phone.result);
	}

	@Test
	public void failedSmsOpensTheFailureScreenFromWhichPayAgainSendsAgain() throws Exception {
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		Phone.click(root(screen), "确认支付");
		// A failed send adds nothing to the month's total and opens the failure screen.
		Phone.radio(screen, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals(0, ResourceTool.getIntShareData(app, "sshellpay_money"));
		SshellSMSFaildActivity failed = Phone.next(screen, SshellSMSFaildActivity.class);
		Phone.find(root(failed), "支付失败，请重新购买！");
		// 重新购买 returns to the payment screen with paying allowed again and nothing reported to the
		// game.
		Phone.click(root(failed), "重新购买");
		Phone.returnResult(screen, failed);
		assertTrue(screen.payAllowed);
		assertNull(Phone.result);

		// A second tap sends a new SMS. 退出 after that send fails reports 支付失败 and closes the
		// payment screen.
		Object firstSms = Phone.lastSms();
		Phone.click(root(screen), "确认支付");
		assertNotSame(firstSms, Phone.lastSms());
		Phone.radio(screen, SmsManager.RESULT_ERROR_NO_SERVICE);
		failed = Phone.next(screen, SshellSMSFaildActivity.class);
		Phone.click(root(failed), "退出");
		Phone.returnResult(screen, failed);
		assertEquals("1 支付失败", Phone.result);
		assertTrue(screen.isFinishing());

		// Opened on its own, the failure screen's back key finishes it with EXIT in the "result"
		// extra.
		failed = Robolectric.buildActivity(SshellSMSFaildActivity.class).setup().get();
		assertTrue(failed.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(SshellSMSMainActivity.EXIT, shadowOf(failed).getResultIntent().getIntExtra("result", 0));
		assertTrue(failed.isFinishing());
	}

	@Test
	public void noSmsResultIn30SecondsOpensTheTimeoutScreenAndLateOrStaleResultsAreIgnored() throws Exception {
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		Phone.click(root(screen), "确认支付");
		// A copy of the sent intent with its token replaced by "0" is broadcast. The screen starts
		// nothing, so a result whose token differs from the current send is ignored.
		Intent stale = shadowOf(Phone.lastSms().getSentIntent()).getSavedIntent().putExtra("token", "0");
		screen.sendOrderedBroadcast(stale, null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).peekNextStartedActivity());

		// Phone.timeUp runs out the 30-second wait, and the timeout screen opens.
		Phone.timeUp(screen);
		SshellSMSTimeOutActivity timeout = Phone.next(screen, SshellSMSTimeOutActivity.class);
		// A sent result arriving after the timeout screen opened starts nothing and adds nothing
		// to the total.
		Phone.radio(screen, Activity.RESULT_OK);
		assertNull(shadowOf(screen).peekNextStartedActivity());
		assertEquals(0, ResourceTool.getIntShareData(app, "sshellpay_money"));

		// 退出 asks for confirmation with the timeout message. The negative button keeps the screen
		// and the back key asks again. The positive button finishes it, after which the payment
		// screen reports 支付失败.
		Phone.click(root(timeout), "退出");
		assertEquals(app.getString(ResourceTool.GetResourceId(app, "sshellpay_sms_timeout_dialog_message", "string")),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(timeout.isFinishing());
		assertTrue(timeout.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(timeout.isFinishing());
		Phone.returnResult(screen, timeout);
		assertEquals("1 支付失败", Phone.result);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aResultBeforeTheTimeoutScreenClosesDecidesTheNextScreen() throws Exception {
		SshellSMSMainActivity screen = Phone.screen("46001", "10");
		SshellSMSTimeOutActivity timeout = Robolectric.buildActivity(SshellSMSTimeOutActivity.class).setup().get();
		// The get_sms_result broadcast closes the timeout screen.
		timeout.sendBroadcast(new Intent("get_sms_result"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(timeout.isFinishing());

		// With a result already received, onActivityResult for request 4000 opens the success
		// screen when paySuccess is set and the failure screen otherwise, without reporting to the
		// game.
		screen.smsResultReceived = true;
		screen.paySuccess = true;
		screen.onActivityResult(4000, Activity.RESULT_CANCELED, null);
		assertEquals("10", shadowOf(screen).getNextStartedActivity().getStringExtra("costMoney"));
		screen.paySuccess = false;
		screen.onActivityResult(4000, Activity.RESULT_CANCELED, null);
		assertEquals(SshellSMSFaildActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNull(Phone.result);
	}

	@Test
	public void purchaseSdkPathFailsWithTheReasonUnlessTheSdkPays() throws Exception {
		// 46000 takes the YPPurchase path: an unpaid billing result shows its reason as a toast,
		// opens the failure screen and hides the progress dialog.
		SshellSMSMainActivity screen = Phone.screen("46000", "10");
		Phone.click(root(screen), "确认支付");
		assertEquals(YPPurchase.getReason(YPPurchase.BILLING_UNPAID), ShadowToast.getTextOfLatestToast());
		Phone.next(screen, SshellSMSFaildActivity.class);
		assertFalse(screen.progressDialog.isShowing());

		// The billing result is static SDK state, so it is restored in finally to keep other tests
		// on the unpaid default.
		YPPurchase.setBillingResult(YPPurchase.BILLING_SUCCESS);
		try {
			screen = Phone.screen("46000", "10");
			Phone.click(root(screen), "确认支付");
			Phone.next(screen, SshellSMSSuccessActivity.class);
		} finally {
			YPPurchase.setBillingResult(YPPurchase.BILLING_UNPAID);
		}
	}
}
