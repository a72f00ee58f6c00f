/*
 * Records one KPI event and uploads all pending events. The constructor loads the local store and,
 * only if this event type is not yet recorded today, adds it. Before the event it adds a same-day
 * RUN entry, and a WELCOME entry for logged-in members, when those are missing. If the external
 * store's lock is taken, the local logs are merged into the external file and that whole list is
 * sent; otherwise only the local list is sent. onEndASyncKpiSend then clears stores by outcome,
 * releases the lock, calls Exclusive.unsetWork and notifies kpi.
 */
package jp.co.ixrorio.sdk.kpi;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.Deflater;

import jp.co.ixrorio.launcher.util.Http;
import jp.co.ixrorio.sdk.secure.DataKpiLog;
import jp.co.ixrorio.sdk.util.DeviceInfo;
import jp.co.ixrorio.sdk.util.Tools;

import org.apache.http.client.methods.HttpPost;

public class KpiSequence implements InterfaceKpi ,KpiASyncTask.Listener{

	private InterfaceIxrorioKpiClass kpi;
	/**
	 * Logs kept in app storage; they are saved before any send so a failed send keeps them.
	 */
	private KpiLocalStore localStore;
	/**
	 * Log file on external storage, read and written only while its lock is held; isLocked also
	 * picks the clearing rule in onEndASyncKpiSend.
	 */
	private KpiExternalStore extStore;


	public KpiSequence(InterfaceIxrorioKpiClass kpi, DataKpiLog kpiData) {
		this.kpi = kpi;
		this.localStore = new KpiLocalStore(kpi.getContext());
		this.extStore = new KpiExternalStore(kpi.getContext());

		/* ---- get local file. */
		localStore.load();

	/* ---- continues check and send [RUN/WELCOME]. */

		DataKpiLast lastData = new DataKpiLast(kpi.getContext());
		// Daily dedup: a second SINGLEPLAY on the same day adds nothing, but pending logs are
		// still sent below.
		if (! lastData.isExistToday(kpiData.getTyped())){

			// A non-RUN event on a day with no RUN yet also gets a RUN entry, so each active day
			// counts a run.
			if ( (!kpiData.getTyped().equals("RUN")) && (!lastData.isExistToday("RUN"))){

				DataKpiLog kpiDataRunContinue = new DataKpiLog(kpi.getContext(),"RUN", kpiData.getMemberId());
				// Copies the event's time so the added entry falls on the same day as the event.
				kpiDataRunContinue.setDateMilles(kpiData.getDateMilles());

				localStore.add(kpiDataRunContinue);
				lastData.update(kpiDataRunContinue.getTyped());
			}

			if ( (!kpiData.getTyped().equals("WELCOME"))&& (kpiData.isLogined())){

				if ( !lastData.isExistToday("WELCOME")){

					DataKpiLog kpiDataWelcomeContinue = new DataKpiLog(kpi.getContext(),"WELCOME", kpiData.getMemberId());
					kpiDataWelcomeContinue.setDateMilles(kpiData.getDateMilles());

					localStore.add(kpiDataWelcomeContinue);
					lastData.update(kpiDataWelcomeContinue.getTyped());
				}
			}

			// Added after the entries above, so the stored order is RUN, WELCOME, then the event.
			localStore.add(kpiData);
			lastData.update(kpiData.getTyped());

			localStore.save();

		} else {
			KPILog.d("no-action. already send in a day. [" + kpiData.getTyped() + "]");

		}

		if (extStore.lock()){
		    /* ---- send to server. */


	        /* ---- get external(sdcard) file. */
	        extStore.load();

	        // Local logs are copied into the external list, which is why the callback drops them
	        // even when the send fails.
	        extStore.addAll(localStore.getAll());
	        extStore.save();

			send(extStore.getAll());

        } else {
        	KPILog.w("not valid SD lock.");

			send(localStore.getAll());
        }
	}



	/**
	 *  KPI送信終了時の処理.
	 *
	 */
	@Override
	public void onEndASyncKpiSend(boolean success) {

		if (extStore.isLocked()){
    		if (success){
    			extStore.clear();
    			extStore.save();
    		}

			// Already copied into the external file, so they go on every outcome; the external
			// file alone keeps them for retry.
			localStore.clear();
			localStore.save();

    		extStore.release();

    	} else {
    		if (success){
    			localStore.clear();
    			localStore.save();
    		}
    	}

        // KPI送信終了

		Exclusive.unsetWork();
		// Reached on every outcome, after the work flag is cleared.
		kpi.onEndKpiSend();

	}

	/**
	 * Joins enabled logs into a JSON array, deflates it, Base64- and URL-encodes it as the "data"
	 * parameter, and posts it through KpiASyncTask.
	 */
	private void send(ArrayList<DataKpiLog> logs){
		if (logs != null){

			StringBuffer sb = new StringBuffer();
			boolean top = true;
			sb.append("[");

			for (DataKpiLog data : logs){

				if (data.isEnable()){

					try {
						// JSON文字列作成 (before the separator, so an entry that throws adds none)
						String json = getJsonString(data);
						if (top){
							top = false;
						} else {
							sb.append(",");
						}
						sb.append(json);
					} catch (Exception e){
						KPILog.e("Kpi Json make error. " + e.toString());
						// An entry that fails to serialize is left out and logged; the rest are
						// still sent.
						continue;
					}
				}
			}
			sb.append("]");

			KPILog.d("KPIAPI:" + sb.toString());

			// パラメータ本文作成(DeflateとBASE64)
			byte[] postData = deflateByteArray(sb.toString().getBytes());

			try {
			    String base64Data = Tools.encodeBase64(postData);

			    // パラメータ文字列作成
			    String[] params = {
				    	"data",
				    	java.net.URLEncoder.encode(base64Data)};

				// HTTPリクエスト作成
				HttpPost post = Http.addDefaultHeader(Http.post(kpi.getServerName(), "MS932", params));

			    // KPI送信開始
			    KpiASyncTask kpiASync = new KpiASyncTask(this);
	        	// Returns here so only the task reports the end; every other path reports it
	        	// directly below, a post that could not be made as a failure.
	        	kpiASync.execute(post);
	        	return;

			} catch (Exception e) {
				KPILog.w("KPI send (http post)"+e.getMessage());
			}

			// KPI送信終了 (not sent: the stores keep the logs for the next send)
			onEndASyncKpiSend(false);
			return;
		} else {

			// A null list has nothing to send, so it ends as a success.
			onEndASyncKpiSend(true);
			return;
		}

	}

	/**
	 * Builds one object, e.g.
	 * {"E":"R","U":"…","V":["a",19],"N":"…","C":"…","W":"WIFI","G":"…","L":true,"D":1234,"H":""}
	 * for RUN; types other than RUN, SINGLEPLAY and WELCOME return null.
	 */
	private String getJsonString(DataKpiLog data) throws Exception{

		StringBuffer sb = new StringBuffer();
		String t = data.getTyped();

		if (t.equals("RUN")) {
			sb.append("{\"E\":\"R\",");
		} else if (t.equals("SINGLEPLAY")) {
			sb.append("{\"E\":\"S\",");
		} else if (t.equals("WELCOME")) {
			sb.append("{\"E\":\"W\",");
		} else {
			KPILog.e("Kpi Data. unknown type. [" + t + "]");
			return null;
		}

		KPILog.d("KPI: JSON data make. [" + t + "]");

		// デバイス識別ID
		sb.append("\"U\":\"");
		// Device ID from PUDID, Base64-encoded.
		sb.append(Tools.encodeBase64(PUDID.get(kpi.getContext())));
		sb.append("\",");

		// OSバージョン
		sb.append("\"V\":[\"a\"," + Build.VERSION.SDK_INT + "],");

		// 端末名
		sb.append("\"N\":\"");
		sb.append(Build.MODEL);
		sb.append("\",");

		// 通信キャリア
		sb.append("\"C\":\"");
		sb.append(DeviceInfo.getWanCarrierName(kpi.getContext()));
		sb.append("\",");

		// 無線環境(Wifi or Mobile)
		sb.append("\"W\":\"");
		String networkname = DeviceInfo.getActiveNetworkTypeName(kpi.getContext());
		// W is empty with no active network, "WIFI" when the type name equals "wifi" in any case,
		// and "MOBILE" otherwise.
		if (networkname == null) {
			sb.append(""); // 接続が無い時は空文字
		} else {
			if (networkname.toLowerCase().equals("wifi")) {
				sb.append("WIFI");
			} else {
				sb.append("MOBILE");
			}
		}
		sb.append("\",");

		// ゲームID
		sb.append("\"G\":\"");
		sb.append(kpi.getGameId());
		sb.append("\",");

		// オンラインフラグ
		sb.append("\"L\":");
		if (data.isFlagOnline()) {
			sb.append("true,");
		} else {
			sb.append("false,");
		}
		// UTCミリ秒
		sb.append("\"D\":" + data.getDateMilles() + ",");

		// IxrorioID
		sb.append("\"H\":\"");
		// Member ID is URL-encoded in MS932; an empty string is used when it is absent.
		if (data.getMemberId() != null) {
			String ixrorioId = java.net.URLEncoder.encode(data
					.getMemberId(), "MS932");
			sb.append(ixrorioId);
		} else {
			sb.append("");
		}
		sb.append("\"}");

		return sb.toString();
	}

	/**
	 * Drains the deflater into an 8192-byte buffer until it is finished; end() frees the native
	 * deflater state.
	 */
	private byte[] deflateByteArray(byte[] src){

		// Deflate
		Deflater deflater = new Deflater();
		deflater.setInput(src);
		deflater.finish();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte buf[] = new byte[8192];

		while (!deflater.finished()) {
			int byteCount = deflater.deflate(buf);
			baos.write(buf, 0, byteCount);
		}
		deflater.end();

		return baos.toByteArray();
	}


}
