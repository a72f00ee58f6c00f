/*
 * Gives KpiSequence its context, game ID and server, and the callback to call when a send ends.
 */
package jp.co.ixrorio.sdk.kpi;

import android.content.Context;

/**
 * KPI送信処理(KpiSequence)に送信先と送信終了の通知先を渡すためのIF.
 */
public interface InterfaceIxrorioKpiClass {

	Context getContext();

	String getGameId();

	/** 送信先URL. */
	String getServerName();

	/** 送信(KpiSequence)が終わったときに呼ばれる. */
	void onEndKpiSend();
}
