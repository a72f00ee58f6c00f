/*
 * One KPI event that can be serialized, so KpiLocalStore can write it to its file. The constructor
 * records the online state and the current time when the event is created; only the time can be
 * changed later.
 */
package jp.co.ixrorio.sdk.secure;

import android.content.Context;

import java.io.Serializable;

import jp.co.ixrorio.sdk.util.DeviceInfo;

/**
 * KPIログ1件: 種類(RUN/SINGLEPLAY/WELCOME)、会員ID、発生時刻、発生時のオンライン状態.
 */
public class DataKpiLog implements Serializable {

	/**
	 * A fixed serial id lets stored files be read back as long as the serialized form stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final String typed;
	private final String memberId;
	private final boolean flagOnline;
	private long dateMilles;

	public DataKpiLog(Context context, String typed, String memberId) {
		this.typed = typed;
		this.memberId = memberId;
		// Online means some active network is reported at construction; the value is not updated
		// afterwards.
		this.flagOnline = (DeviceInfo.getActiveNetworkTypeName(context) != null);
		this.dateMilles = System.currentTimeMillis();
	}

	public String getTyped() {
		return typed;
	}

	public String getMemberId() {
		return memberId;
	}

	public long getDateMilles() {
		return dateMilles;
	}

	public void setDateMilles(long dateMilles) {
		this.dateMilles = dateMilles;
	}

	/** 会員IDがあればログイン中. */
	public boolean isLogined() {
		// A null ID and an empty ID both count as logged out.
		return memberId != null && memberId.length() != 0;
	}

	public boolean isFlagOnline() {
		return flagOnline;
	}

	/** KpiSequence が送れる種類か. */
	public boolean isEnable() {
		// Exact, case-sensitive match; a null type gives false.
		return "RUN".equals(typed) || "SINGLEPLAY".equals(typed) || "WELCOME".equals(typed);
	}
}
