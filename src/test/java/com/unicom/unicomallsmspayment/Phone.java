package com.unicom.unicomallsmspayment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host under Robolectric, for the example and the tests: the game's activity, the phone (SIM,
 * running task, radio) and the user's taps.
 */
final class Phone {
	static final String IMSI = "460010123456789";
	static final String PAY_LIST = "<payList><pay money=\"10\" carrier=\"unicom\" smsnum=\"10655560\" smsmsg=\"DC10\"/>"
			+ "<pay money=\"10\" carrier=\"telecom\" smsnum=\"10661181\" smsmsg=\"TC10\"/></payList>";
	/** the last paymentResult the game was told, "code msg" */
	static String result;
	static final PaymentListener LISTENER = (code, msg) -> result = code + " " + msg;

	/** the game's activity, on a phone whose SIM has that operator */
	static Activity game(String operator) {
		result = null;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle metaData = new Bundle();
		metaData.putString("CHINA_UNICOM_MOBILE_CHANNEL", "U00012345");
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = metaData;
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator(operator);
		shadowOf(telephony).setSubscriberId(IMSI);
		shadowOf(telephony).setDeviceId("860000000000001");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = game.getComponentName();
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(new ArrayList<>(Collections.singletonList(task)));
		return game;
	}

	/** a full order of the stand-in server's product */
	static Map<String, String> order(String productId, String money) {
		Map<String, String> params = new HashMap<>();
		params.put("appKey", "demo-app");
		params.put("productId", productId);
		params.put("productName", "金币");
		params.put("money", money);
		params.put("gameName", "示例游戏");
		params.put("cpName", "示例公司");
		params.put("cpDefine", "");
		params.put("serviceTel", "4000000000");
		return params;
	}

	/** the payment screen, opened by Payment.pay offline from the cached state (pay list, twiCon 1) */
	static SshellSMSMainActivity screen(String operator, String money) throws InterruptedException {
		Activity game = game(operator);
		offline(game);
		ResourceTool.setShareData(game, "pay_list", PAY_LIST);
		ResourceTool.setIntShareData(game, "twiCon", 1);
		Payment.pay(game, order("P002", money), LISTENER);
		shadowOf(Looper.getMainLooper()).idle();
		return next(game, SshellSMSMainActivity.class);
	}

	static void offline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** runs the main looper until done, while the library's threads work */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Assert.assertTrue("timed out", done.getAsBoolean());
	}

	/** the activity that this one started last, built and shown */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** hands a finished activity's result back to the one that started it */
	static void returnResult(Activity from, Activity finished) {
		Assert.assertTrue(finished.isFinishing());
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** the latest dialog's views */
	static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** the view showing that text */
	static TextView find(View root, String text) {
		ArrayList<View> views = new ArrayList<>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (text.contentEquals(((TextView) view).getText())) {
				return (TextView) view;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** the user taps the view showing that text */
	static void click(View root, String text) {
		Assert.assertTrue(find(root, text).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the 30 seconds of the SMS watchdog pass */
	static void timeUp(Activity screen) throws InterruptedException {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().contains("PaymentTimeout")) {
					thread.getKey().interrupt();
				}
			}
		}
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** the radio reports the last billing SMS with that result code */
	static void radio(Context context, int resultCode) {
		Intent sent = shadowOf(lastSms().getSentIntent()).getSavedIntent();
		context.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
