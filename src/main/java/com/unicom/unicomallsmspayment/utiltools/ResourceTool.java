/*
 * Each shared-data getter falls back to a default for an absent key ("" for strings, 0 for ints
 * and longs), so callers cannot tell a missing key from a stored default. Each setter commits at
 * once. The SIM and device id getters turn any failure into "".
 */
package com.unicom.unicomallsmspayment.utiltools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Cached state (one SharedPreferences file of the library), resources by name, network and SIM.
 */
public final class ResourceTool {
	/**
	 * All cached payment state, such as phone_num, sim_imsi and pay_limit, lives under this one
	 * name.
	 */
	private static final String SHARE_NAME = "sshellpay";

	private ResourceTool() {
	}

	private static SharedPreferences getShare(Context context) {
		// The platform hands back one instance per file name, so reopening it on each call is
		// cheap and each helper sees the others' writes.
		return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	public static String getShareData(Context context, String key) {
		return getShare(context).getString(key, "");
	}

	public static void setShareData(Context context, String key, String value) {
		// commit() writes to disk before returning, so the value is in place when the next step
		// reads it; its boolean result is discarded.
		getShare(context).edit().putString(key, value).commit();
	}

	public static int getIntShareData(Context context, String key) {
		return getShare(context).getInt(key, 0);
	}

	public static void setIntShareData(Context context, String key, int value) {
		getShare(context).edit().putInt(key, value).commit();
	}

	public static long getLongShareData(Context context, String key) {
		return getShare(context).getLong(key, 0);
	}

	public static void setLongShareData(Context context, String key, long value) {
		getShare(context).edit().putLong(key, value).commit();
	}

	/**
	 * the resource of that name and type in the app's package
	 */
	public static int GetResourceId(Context context, String name, String type) {
		// Returns 0 when the package has no resource of that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only an active Wi-Fi network counts; mobile data gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * IMSI, "" when it can't be read
	 */
	public static String getSubscriberId(Context context) {
		// Catching Exception also covers the SecurityException thrown without the phone-state
		// permission; a null id, for example with no SIM, also becomes "".
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * IMEI, "" when it can't be read
	 */
	public static String getDeviceId(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
