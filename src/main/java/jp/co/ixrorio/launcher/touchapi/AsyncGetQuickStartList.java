/*
 * Fetches the quick-start list from the shared HgApi instance on a background thread; any
 * exception is logged under tag HGL and the task then delivers null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetQuickStartList extends AsyncTask<Void, Void, QuickStartList>{

    @Override
    protected QuickStartList doInBackground(Void... params) {
        QuickStartList result = null;
        try {
            HgApi hgApi = HgApi.getInstance();
            result = hgApi.getQuickStartList();
        } catch (Exception exc) {
            Log.e("HGL", "AsyncGetQuickStartList" + exc.getMessage());
        }
        return result;
    }
}
