/*
 * Sends one KPI POST on a worker thread and reports success to a listener on the UI thread.
 */
package jp.co.ixrorio.sdk.kpi;

import android.os.AsyncTask;

import jp.co.ixrorio.launcher.util.Http;

import org.apache.http.client.methods.HttpPost;

/**
 * KPIのPOSTをワーカースレッドで送り、成否をリスナーへ返す.
 */
public class KpiASyncTask extends AsyncTask<HttpPost, Void, Boolean> {

	public interface Listener {
		void onEndASyncKpiSend(boolean success);
	}

	private final Listener listener;

	public KpiASyncTask(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(HttpPost... posts) {
		// Only the first post is sent, each on a new Http instance.
		Http.Response response = new Http().execute(posts[0]);
		KPILog.d("KPI send status: " + response.getStatusCode());
		// Success means the response reports OK; the status code is logged at debug level.
		return response.isOk();
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// Runs on the UI thread after doInBackground.
		listener.onEndASyncKpiSend(success);
	}
}
