/*
 * Fetches new-notice information from the shared HgApi instance on a background thread; any
 * exception is logged under tag HGL and the task then delivers null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetNewNoticeInfo extends AsyncTask<Void, Void, NewNoticeInfo>{

    @Override
    protected NewNoticeInfo doInBackground(Void... params) {
        NewNoticeInfo result = null;
        try {
            HgApi hgApi = HgApi.getInstance();
            result = hgApi.getNewNoticeInfo();
        } catch (Exception exc) {
            Log.e("HGL", "AsyncGetNewNoticeInfo" + exc.getMessage());
        }
        return result;
    }
}
