/*
 * Stand-in for the maker's security library (com.unicom.smspurchase), which no registry serves.
 * Only the members the payment library calls, written from its callers: AES with a key of this
 * stand-in's own (the stand-in server in stubs/sdkmanager shares it through these same calls),
 * the pay list read from the server's XML, serial numbers and SHA-256 check values.
 */
package com.unicom.smspurchase;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PurSecurityIF {
	private static final byte[] KEY = "stand-in-key-16b".getBytes();
	private static final byte[] IV = "stand-in-iv--16b".getBytes();

	private PurSecurityIF() {
	}

	private static byte[] crypt(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher.doFinal(data);
	}

	/** encrypts a request body for the server */
	public static String getEncryptDataByServerKey(byte[] data) throws Exception {
		return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, data));
	}

	/** decrypts the server's answer */
	public static String getHttpReturn(String data) throws Exception {
		return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data.trim())), "UTF-8");
	}

	/**
	 * The entry of the pay list (&lt;payList&gt;&lt;pay money carrier smsnum smsmsg/&gt;...) for that money
	 * and carrier ("unicom" -> unicom_smsnum, unicom_smsmsg; "telecom" -> tele_smsnum,
	 * tele_smsmsg), or null when the list has none.
	 */
	public static Map gettelecomXmlStringLoad(Context context, String money, String payList, String carrier) {
		try {
			NodeList pays = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(payList.getBytes("UTF-8"))).getElementsByTagName("pay");
			String prefix = "telecom".equals(carrier) ? "tele_" : carrier + "_";
			for (int i = 0; i < pays.getLength(); i++) {
				Element pay = (Element) pays.item(i);
				if (money.equals(pay.getAttribute("money")) && carrier.equals(pay.getAttribute("carrier"))) {
					Map<String, String> info = new HashMap<String, String>();
					info.put(prefix + "smsnum", pay.getAttribute("smsnum"));
					info.put(prefix + "smsmsg", pay.getAttribute("smsmsg"));
					return info;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** a new serial number for the order: time and random digits, "" without a product */
	public static String getCustomOrderNumber(String productId) {
		if (productId == null || productId.length() == 0) {
			return "";
		}
		return new SimpleDateFormat("yyMMddHHmmss").format(new Date())
				+ String.format("%04d", new SecureRandom().nextInt(10000));
	}

	/** check value of the unicom billing SMS */
	public static String SmsVerCode(String appKey, String payNum, String channel, String serial, String productId) {
		return check(appKey + "|" + payNum + "|" + channel + "|" + serial + "|" + productId);
	}

	/** check value of the telecom billing SMS */
	public static String getTelSmsContext(String appKey, String productId, String cpDefine) {
		return check(appKey + "|" + productId + "|" + cpDefine);
	}

	private static String check(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				hex.append(String.format("%02x", digest[i]));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
