/*
 * Stand-in for the pay-config and number server that utiltools.HttpUtil calls, which can't be had
 * here. It runs in-process on 127.0.0.1 (a free port) and answers from its own small data of apps,
 * products and SIMs; requests and answers are encrypted through the stand-in PurSecurityIF.
 * Point the library at it with the system property sshellpay.server = getUrl().
 */
package sdkmanager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unicom.smspurchase.PurSecurityIF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class SdkManagerServer {
	/** appKey, productId, purAuth, twiCon, payLimit, purAuthDesc */
	private static final String[][] PRODUCTS = {
			{ "demo-app", "P001", "0", "0", "300", "" },
			{ "demo-app", "P002", "0", "1", "300", "" },
			{ "demo-app", "P003", "2", "0", "300", "商品已下架" },
			{ "demo-app", "P004", "1", "0", "300", "黑名单用户" } };
	/** moneys on sale; carrier, SMS number, SMS text prefix */
	private static final int[] MONEYS = { 1, 2, 5, 10, 20, 30 };
	private static final String[][] CARRIERS = { { "unicom", "10655560", "DC" }, { "telecom", "10661181", "TC" } };
	/** IMSI, phone number */
	private static final String[][] SIMS = { { "460010123456789", "18600001234" } };

	private final HttpServer server;
	/** each request and its answer, in order */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public SdkManagerServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sdkManager/setPayConfOffline", exchange -> {
			try {
				JSONObject request = new JSONObject(PurSecurityIF.getHttpReturn(new String(read(exchange.getRequestBody()), "UTF-8")));
				JSONObject answer = payConfig(request);
				requests.add("POST setPayConfOffline " + request.optString("productId") + " -> resultCode "
						+ answer.optInt("resultCode") + " purAuth " + answer.optInt("purAuth") + " twiCon " + answer.optInt("twiCon"));
				respond(exchange, PurSecurityIF.getEncryptDataByServerKey(answer.toString().getBytes("UTF-8")));
			} catch (Exception e) {
				requests.add("POST setPayConfOffline -> bad request " + e);
				respond(exchange, "");
			}
		});
		server.createContext("/sdkManager/netNumber.jsp", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String number = "";
			for (String[] sim : SIMS) {
				if (query != null && query.contains("imsi=" + sim[0])) {
					number = sim[1];
				}
			}
			requests.add("GET netNumber.jsp?" + query + " -> " + number);
			respond(exchange, number);
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static JSONObject payConfig(JSONObject request) throws Exception {
		JSONObject answer = new JSONObject();
		for (String[] product : PRODUCTS) {
			if (product[0].equals(request.optString("appId")) && product[1].equals(request.optString("productId"))) {
				answer.put("resultCode", 0);
				answer.put("purAuth", Integer.parseInt(product[2]));
				answer.put("twiCon", Integer.parseInt(product[3]));
				answer.put("payLimit", Integer.parseInt(product[4]));
				answer.put("purAuthDesc", URLEncoder.encode(product[5], "UTF-8"));
				answer.put("payList", payList());
				return answer;
			}
		}
		return answer.put("resultCode", 1);
	}

	private static String payList() {
		StringBuilder xml = new StringBuilder("<payList>");
		for (String[] carrier : CARRIERS) {
			for (int money : MONEYS) {
				xml.append("<pay money=\"").append(money).append("\" carrier=\"").append(carrier[0])
						.append("\" smsnum=\"").append(carrier[1]).append("\" smsmsg=\"").append(carrier[2])
						.append(String.format("%02d", money)).append("\"/>");
			}
		}
		return xml.append("</payList>").toString();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void respond(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
