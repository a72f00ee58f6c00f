/*
 * Fetches maintenance information from the shared HgApi instance on a background thread; any
 * exception is logged under tag HGL and the task delivers null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetMaintenanceInfo extends AsyncTask<Void, Void, MaintenanceInfo>{

  @Override
  protected MaintenanceInfo doInBackground(Void... params) {
    MaintenanceInfo result = null;
    try {
        HgApi hgApi = HgApi.getInstance();
        result = hgApi.getMaintenanceInfo();
    } catch (Exception exc) {
        Log.e("HGL", "MaintenanceInfo" + exc.getMessage());
    }
    return result;
  }
}
