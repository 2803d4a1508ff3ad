/*
 * Runs one order end to end under Robolectric and prints each step. It starts SdkManagerServer,
 * calls Payment.pay and drains the main looper until the payment screen starts. It then taps 确认支付,
 * reports the SMS as sent, confirms on the success screen and hands that screen's result back to
 * the payment screen. The test passes only when the listener was called with code 0.
 */
package com.unicom.unicomallsmspayment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sdkmanager.SdkManagerServer;

/**
 * The start: a game calls Payment.pay on a Unicom phone on mobile data, and one order walks through
 * the library against the stand-in server. Run: mvn -q test -Dtest=PaymentExample
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {
	/**
	 * Static so the anonymous listener can write it; -1 means the listener was never called.
	 */
	private static int result = -1;

	private static void step(String text) {
		System.out.println("-> " + text);
	}

	@Test
	public void walk() throws Exception {
		SdkManagerServer server = new SdkManagerServer();
		// The library is pointed at this local server through the property before Payment.pay
		// runs.
		System.setProperty("sshellpay.server", server.getUrl());
		step("stand-in server on " + server.getUrl());
		Activity game = Phone.game("46001");
		step("phone: SIM 46001, IMSI " + Phone.IMSI + ", mobile data; game channel U00012345");

		Map<String, String> order = Phone.order("P002", "10");
		step("game: Payment.pay " + order);
		Payment.pay(game, order, new PaymentListener() {
			@Override
			public void paymentResult(int code, String msg) {
				System.out.println("game: paymentResult " + code + " " + msg);
				result = code;
			}
		});
		step("dialog: " + shadowOf(Payment.progressDialog).getMessage());
		// The payment work posts back to the main looper, so the test idles it until the payment
		// screen's start is recorded.
		Phone.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		for (String request : server.requests) {
			step("server: " + request);
		}

		SshellSMSMainActivity screen = Phone.next(game, SshellSMSMainActivity.class);
		step("payment screen open for " + screen.money + " yuan; user taps 确认支付");
		Phone.click(screen.getWindow().getDecorView(), "确认支付");
		step("SMS to " + Phone.lastSms().getDestinationAddress() + ": " + Phone.lastSms().getText());
		// Phone.radio delivers the SMS sent result, here RESULT_OK, to the payment screen.
		Phone.radio(screen, Activity.RESULT_OK);
		step("radio: SMS sent");

		SshellSMSSuccessActivity success = Phone.next(screen, SshellSMSSuccessActivity.class);
		step("success screen: " + success.getIntent().getStringExtra("costMoney") + " yuan taken; user taps 确认");
		Phone.click(success.getWindow().getDecorView(), "确认");
		// The game hears nothing until the success screen's result is handed back to the payment
		// screen here.
		Phone.returnResult(screen, success);
		// Stopped before the check so a failed assertion does not leave the server running.
		server.stop();
		if (result != 0) {
			throw new AssertionError("the game was not told it was paid");
		}
	}
}
