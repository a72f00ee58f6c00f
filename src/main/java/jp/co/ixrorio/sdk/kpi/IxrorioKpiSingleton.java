/*
 * Entry point for KPI events. Each event is queued as a DataKpiLog, and sendNext starts one
 * KpiSequence per item. It waits while pending is set, before init supplies a server, or while
 * Exclusive reports a send in progress. setPendingStatisticsData, init, add and onEndKpiSend all
 * retry sendNext, so the queue drains as each condition clears.
 */
package jp.co.ixrorio.sdk.kpi;

import android.content.Context;

import java.util.LinkedList;

import jp.co.ixrorio.sdk.secure.DataKpiLog;

/**
 * KPI送信の窓口.<BR>
 * イベントはキューに入り、保留中(setPendingStatisticsData)や初期化前は待つ。
 * KpiSequence は同時に1つだけ走り(Exclusive)、次は onEndKpiSend で始まる.
 */
public class IxrorioKpiSingleton implements InterfaceIxrorioKpiClass {

	private static IxrorioKpiSingleton singleton;
	private final Context context;
	/**
	 * First in, first out; guarded by this object's lock.
	 */
	private final LinkedList<DataKpiLog> queue = new LinkedList<DataKpiLog>();
	private String gameId = null;
	private String serverName = null;
	private boolean pending = false;

	public static void createInstance(Context context) {
		// The application context is kept so no Activity is held.
		singleton = new IxrorioKpiSingleton(context.getApplicationContext());
	}

	public static IxrorioKpiSingleton getInstance() {
		return singleton;
	}

	protected IxrorioKpiSingleton(Context context) {
		this.context = context;
	}

	public synchronized void setPendingStatisticsData(boolean pending) {
		this.pending = pending;
		// Clearing pending immediately tries to send what has queued up.
		sendNext();
	}

	/** KPIのデバッグログを出す. */
	public void logStart() {
		KPILog.debug = true;
	}

	public synchronized void init(String gameId, String serverUrl) {
		this.gameId = gameId;
		this.serverName = serverUrl;
		sendNext();
	}

	public static void sendRun(String memberId) {
		// Calling this before createInstance throws a NullPointerException.
		getInstance().add("RUN", memberId);
	}

	public static void sendWelcome(String memberId) {
		getInstance().add("WELCOME", memberId);
	}

	private synchronized void add(String type, String memberId) {
		queue.add(new DataKpiLog(context, type, memberId));
		sendNext();
	}

	private synchronized void sendNext() {
		// Exclusive.setWork is checked last, so the flag is taken only when a send really starts.
		if (pending || serverName == null || queue.isEmpty() || !Exclusive.setWork()) {
			return;
		}
		// The item leaves the queue before its send, so a failed send does not put it back here.
		new KpiSequence(this, queue.removeFirst());
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getGameId() {
		return gameId;
	}

	@Override
	public String getServerName() {
		return serverName;
	}

	@Override
	public synchronized void onEndKpiSend() {
		// Starts the next item only if Exclusive has been released by then.
		sendNext();
	}
}
