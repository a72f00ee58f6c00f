/*
 * Records in SharedPreferences, for each KPI type, the day it was last queued, so callers can tell
 * whether that type was already queued today.
 */
package jp.co.ixrorio.sdk.kpi;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * KPIの種類ごとに、最後にキューへ入れた日を保持する.
 */
public class DataKpiLast {

	private static final String STORE_NAME = "KpiLast";
	private final SharedPreferences sp;

	public DataKpiLast(Context context) {
		sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
	}

	public boolean isExistToday(String type) {
		// Compares the stored value with today's yyyyMMdd string. A type never stored reads as
		// null and gives false.
		return today().equals(sp.getString(type, null));
	}

	public void update(String type) {
		// commit writes synchronously, so a following isExistToday sees the new day.
		sp.edit().putString(type, today()).commit();
	}

	private static String today() {
		// Uses the default time zone; Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}
}
