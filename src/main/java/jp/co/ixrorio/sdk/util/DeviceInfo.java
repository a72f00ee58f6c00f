/*
 * Static helpers that read the carrier name and the active network type from Android system
 * services.
 */
package jp.co.ixrorio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 端末の通信情報.
 */
public class DeviceInfo {

	/** 通信キャリア名. */
	public static String getWanCarrierName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	/** 接続中のネットワーク種別名(WIFI, MOBILE 等)、接続が無ければ null. */
	public static String getActiveNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null active network info is the offline case, returned as null; DataKpiLog stores a
		// null result as flagOnline false.
		return (ni == null) ? null : ni.getTypeName();
	}
}
