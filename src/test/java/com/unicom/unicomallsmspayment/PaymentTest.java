/*
 * Tests Payment.pay against a fresh SdkManagerServer per test, whose recorded request lines show
 * which calls reached it. pay() returns once the game hears a result, the payment screen is
 * started or a confirm dialog shows, and each case asserts on the outcome its order led to. Cached
 * shared data is seeded directly to show how it steers the checks when the server answers, answers
 * badly or cannot be reached.
 */
package com.unicom.unicomallsmspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import sdkmanager.SdkManagerServer;

/** Payment.pay: the order checks, the number query, the verification and the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private SdkManagerServer server;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		server = new SdkManagerServer();
		// Points the library at this test's server before the test's first payment.
		System.setProperty("sshellpay.server", server.getUrl());
		game = Phone.game("46001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void pay(Map<String, String> order) throws InterruptedException {
		Payment.pay(game, order, Phone.LISTENER);
		// The payment work posts back to the main looper, so the test idles it until one of the
		// three outcomes appears.
		Phone.idleUntil(() -> Phone.result != null || shadowOf(game).peekNextStartedActivity() != null
				|| confirmDialogShown());
	}

	private static boolean confirmDialogShown() {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded to find only the confirm
		// dialog.
		return ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing();
	}

	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private long requests(String path) {
		// Counts the recorded requests whose line contains the given text.
		return server.requests.stream().filter(r -> r.contains(path)).count();
	}

	@Test
	public void rejectsABadOrderWithItsText() throws Exception {
		String long21 = "一二三四五六七八九十一二三四五六七八九十一";
		// Each case breaks one field of a valid order. The text "null" fails like an empty or
		// absent value, and 21 characters is too long for the names. A 33-character cpDefine
		// fails, and 1.5, 0 and 31 are rejected as amounts.
		String[][] cases = { { "appKey", "", "appkey传入错误" }, { "productId", "null", "商品ID错误" },
				{ "productName", null, "商品名称错误" }, { "productName", long21, "商品名称超长" },
				{ "gameName", "", "应用名称错误" }, { "gameName", long21, "应用名称超长" },
				{ "cpName", "null", "提供商传入错误" }, { "cpName", long21, "提供商传入超长" },
				{ "cpDefine", "null", "订单号错误" }, { "cpDefine", "123456789012345678901234567890123", "订单号错误" },
				{ "money", "1.5", "支付金额错误" }, { "money", "0", "支付金额错误" }, { "money", "31", "支付金额错误" } };
		for (String[] c : cases) {
			Map<String, String> order = Phone.order("P001", "10");
			order.put(c[0], c[1]);
			// Cleared so each case reads only its own result.
			Phone.result = null;
			pay(order);
			assertEquals(c[0] + "=" + c[1], "1 " + c[2], Phone.result);
		}
		// Without a SIM operator the payment ends with a SIM status error.
		telephony().setSimOperator(null);
		Phone.result = null;
		pay(Phone.order("P001", "10"));
		assertEquals("1 获取SIM卡状态失败", Phone.result);
		// None of the failures above reached the server.
		assertEquals(0, server.requests.size());
	}

	@Test
	public void queriesTheNumberOnceThenAgainWhenTheSimChanges() throws Exception {
		pay(Phone.order("P002", "10"));
		// A first payment queries the number, then verifies the product, and caches the number
		// with the IMSI.
		assertEquals("商品验证中", shadowOf(Payment.progressDialog).getMessage().toString());
		assertEquals(1, requests("netNumber"));
		assertEquals(1, requests("setPayConfOffline"));
		assertEquals("18600001234", ResourceTool.getShareData(game, "phone_num"));
		assertEquals(Phone.IMSI, ResourceTool.getShareData(game, "sim_imsi"));
		assertFalse(Payment.progressDialog.isShowing());

		// Taking the started screen off the queue keeps pay() from returning at once on the next
		// call.
		shadowOf(game).getNextStartedActivity();
		pay(Phone.order("P002", "10"));
		// With the same IMSI cached, the second payment skips the number query but verifies again.
		assertEquals(1, requests("netNumber"));
		assertEquals(2, requests("setPayConfOffline"));

		shadowOf(game).getNextStartedActivity();
		// A new IMSI triggers a fresh query, whose answer for this IMSI is stored as an empty
		// number.
		telephony().setSubscriberId("460019999999999");
		pay(Phone.order("P002", "10"));
		assertEquals(2, requests("netNumber"));
		assertEquals("", ResourceTool.getShareData(game, "phone_num"));
	}

	@Test
	public void wifiAndOtherCarriersSkipTheNumberQuery() throws Exception {
		// A 46000 SIM, and then Wi-Fi on a 46001 SIM, both skip the number query while
		// verification still runs.
		telephony().setSimOperator("46000");
		pay(Phone.order("P002", "10"));
		shadowOf(game).getNextStartedActivity();
		telephony().setSimOperator("46001");
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		pay(Phone.order("P002", "10"));
		assertEquals(0, requests("netNumber"));
		assertEquals(2, requests("setPayConfOffline"));
	}

	@Test
	public void verificationAnswersDecideAndAreCached() throws Exception {
		// Caching the number and the IMSI first avoids the number query in each case below.
		ResourceTool.setShareData(game, "phone_num", "18600001234");
		ResourceTool.setShareData(game, "sim_imsi", Phone.IMSI);

		// P001 brings up the confirm dialog and caches the limit and the pay list.
		pay(Phone.order("P001", "10"));
		assertTrue(confirmDialogShown());
		assertEquals(300, ResourceTool.getIntShareData(game, "pay_limit"));
		assertTrue(ResourceTool.getShareData(game, "pay_list").contains("smsmsg=\"DC10\""));
		ShadowDialog.getLatestDialog().dismiss();

		// P002 sets twiCon to 1 and opens the payment screen straight away with the order's money.
		pay(Phone.order("P002", "10"));
		assertEquals(1, ResourceTool.getIntShareData(game, "twiCon"));
		assertEquals("10", shadowOf(game).getNextStartedActivity().getStringExtra("money"));

		// P003 reports 商品已下架 and stores 0 in sdk_available_flag. P004 reports 黑名单用户, stores 1 and
		// caches the text in purAuthDesc.
		pay(Phone.order("P003", "10"));
		assertEquals("1 商品已下架", Phone.result);
		assertEquals(0, ResourceTool.getIntShareData(game, "sdk_available_flag"));

		Phone.result = null;
		pay(Phone.order("P004", "10"));
		assertEquals("1 黑名单用户", Phone.result);
		assertEquals(1, ResourceTool.getIntShareData(game, "sdk_available_flag"));
		assertEquals("黑名单用户", ResourceTool.getShareData(game, "purAuthDesc"));
		assertEquals(0, requests("netNumber"));
	}

	@Test
	public void theCachedStateDecidesWhenTheAnswerIsBadOrMissing() throws Exception {
		// With twiCon cached as 1, an answer of resultCode 1 for an unknown product still opens
		// the payment screen.
		ResourceTool.setIntShareData(game, "twiCon", 1);
		pay(Phone.order("P999", "10"));
		assertEquals(1, requests("P999 -> resultCode 1"));
		assertEquals("P999", shadowOf(game).getNextStartedActivity().getStringExtra("productId"));

		// With the server down, the cached flag 1 and purAuthDesc decide, and that text is
		// reported.
		server.stop();
		ResourceTool.setIntShareData(game, "sdk_available_flag", 1);
		ResourceTool.setShareData(game, "purAuthDesc", "已停用");
		pay(Phone.order("P001", "10"));
		assertEquals("1 已停用", Phone.result);
	}

	@Test
	public void offlineTheCachedStateDecides() throws Exception {
		// Offline, no request is made, and with nothing cached the confirm dialog shows.
		Phone.offline(game);
		pay(Phone.order("P001", "10"));
		assertTrue(confirmDialogShown());
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(Payment.progressDialog.isShowing());

		// A cached twiCon of 1 opens the screen directly; a cached flag of 2 reports the cached
		// text.
		ResourceTool.setIntShareData(game, "twiCon", 1);
		pay(Phone.order("P001", "10"));
		assertEquals("P001", shadowOf(game).getNextStartedActivity().getStringExtra("productId"));

		ResourceTool.setIntShareData(game, "sdk_available_flag", 2);
		ResourceTool.setShareData(game, "purAuthDesc", "商品已下架");
		pay(Phone.order("P001", "10"));
		assertEquals("1 商品已下架", Phone.result);
		assertEquals(0, server.requests.size());
	}

	@Test
	public void confirmDialogOpensTheScreenOrReportsTheClose() throws Exception {
		Phone.offline(game);
		// The dialog names the amount, the game and the item. Its 确定 opens the payment screen with
		// that money, reports nothing yet and leaves the game's listener on the screen.
		pay(Phone.order("P001", "5"));
		Phone.find(Phone.dialogView(), "您将支付5元话费,用于支付");
		Phone.find(Phone.dialogView(), "《示例游戏》金币");
		Phone.click(Phone.dialogView(), "确定");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("5", shadowOf(game).getNextStartedActivity().getStringExtra("money"));
		assertNull(Phone.result);
		assertTrue(SshellSMSMainActivity.listener == Phone.LISTENER);

		pay(Phone.order("P001", "5"));
		// The close control is the second child of the dialog's title row, reached by position
		// under android.R.id.content. Clicking it reports unpaid and dismisses the dialog.
		ViewGroup title = (ViewGroup) ((ViewGroup) ((ViewGroup) Phone.dialogView().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		title.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 用户未支付退出", Phone.result);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
