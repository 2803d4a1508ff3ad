/*
 * Wraps the two HTTP calls the payment client makes to its server, whose base URL comes from a
 * system property with a built-in default. sendHttpEncodeMsg serialises a JSON object, encrypts it
 * through PurSecurityIF, posts it and decodes the reply with the same class; getNetUnicomNum
 * issues a plain GET. Neither throws: failures are printed and turned into null or an empty
 * string, so callers must check for both. Each request sets 4-second connect and read timeouts.
 */
package com.unicom.unicomallsmspayment.utiltools;

import com.unicom.smspurchase.PurSecurityIF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpUtil {
	protected static final String NETNUM_HTTP = "bcuarkFBSz5peMpjorrhzpOKF8RaO284KBuGJcDLt3edD.pK98nT8.9VmfWK3TXpCXuG4HyH67MaQHt3SXNl0w==";

	/**
	 * The private constructor prevents instances; the class offers only static helpers.
	 */
	private HttpUtil() {

	}

	/**
	 * the server's base URL: the system property sshellpay.server, read at each request
	 */
	private static String getServer() {
		// The property is read on every call, so changing it takes effect on the next request.
		return System.getProperty("sshellpay.server", "http://203.0.113.10:8010");
	}

	/**
	 * send encode message
	 * 
	 * @param object
	 * @return
	 */
	public static String sendHttpEncodeMsg(JSONObject object) {
		// Returns the decoded server reply, null if encryption throws, or an empty string on the
		// HTTP or decoding failures that postRequest catches.
		return encryptAndPost(getServer() + "/sdkManager/setPayConfOffline", object);
	}

	/**
	 * encrypt the object and post it; null on encryption failure
	 * 
	 * @param urlStr
	 * @param object
	 * @return
	 */
	private static String encryptAndPost(String urlStr, JSONObject object) {
		// getBytes without a charset uses the platform default, while the encrypted body is later
		// sent as UTF-8.
		String msg = object.toString();
		String data = "";
		try {
			data = PurSecurityIF.getEncryptDataByServerKey(msg.getBytes());

			return postRequest(urlStr, data);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * post data
	 * 
	 * @param urlStr
	 * @param data
	 * @return
	 */
	private static String postRequest(String urlStr, String data) {
		HttpURLConnection conn = null;
		String result = "";
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			byte[] outputInBytes = data.getBytes("UTF-8");

			// The declared length is the UTF-8 byte count, not the character count; for example,
			// two Chinese characters take 6 bytes.
			conn.setRequestProperty("Content-length", "" + outputInBytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Version", "1.0");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Close");
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(4000);

			OutputStream ous = conn.getOutputStream();
			ous.write(outputInBytes);

			ous.close();

			// Any status other than 200 skips reading the body and returns the empty result.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				StringBuffer strBuf = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Every line, including the last, gets a newline appended, so a one-line body
					// "ok" reaches getHttpReturn as "ok\n".
					strBuf.append(line).append("\n");
				}
				reader.close();
				String response = strBuf.toString();
				try {
					return PurSecurityIF.getHttpReturn(response);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// disconnect also runs after an exception, so the connection is released on every path
			// through the try block.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * get net num
	 * 
	 * @param imeiStr
	 * @param imsiStr
	 * @return
	 */
	public static String getNetUnicomNum(String imeiStr, String imsiStr) {
		// The identifiers go into the query exactly as given, with no URL encoding.
		String url = getServer() + "/sdkManager/netNumber.jsp?imei=" + imeiStr + "&imsi=" + imsiStr;
		return getMsg(url);
	}

	/**
	 * get message
	 * 
	 * @param url
	 * @return
	 */
	protected static String getMsg(String url) {
		String str = "";
		HttpGet getMethod = new HttpGet(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// These legacy parameter keys take milliseconds, matching the 4000 ms used by postRequest.
		httpClient.getParams().setParameter("http.connection.timeout", 4000);
		httpClient.getParams().setParameter("http.socket.timeout", 4000);
		try {
			HttpResponse reponse = httpClient.execute(getMethod);
			// The body is returned whatever the status code; when the response names no charset,
			// EntityUtils decodes it as ISO-8859-1.
			str = EntityUtils.toString(reponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is built for each call, so shutting its manager down here frees that
			// client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return str;
	}

}
