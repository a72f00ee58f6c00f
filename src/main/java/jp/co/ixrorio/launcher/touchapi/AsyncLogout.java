/*
 * Logs the given device ID out through the shared HgApi instance on a background thread and, if
 * that call does not throw, copies the cookies into the WebView; an exception is logged and yields
 * null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncLogout extends AsyncTask<String, Void, Logout> {

  @Override
  protected Logout doInBackground(String... params) {
    Logout logout = null;
    String deviceID = params[0];
    try {
      HgApi hgApi = HgApi.getInstance();
      logout = hgApi.logout(deviceID);
      hgApi.syncIxrorioCookiesToWebView();
    } catch (Exception exc) {
      Log.e("HGL", "AsyncLogout" + exc.getMessage());
    }
    return logout;
  }

  public void execute(String deviceID) {
    super.execute(deviceID);
  }
}
