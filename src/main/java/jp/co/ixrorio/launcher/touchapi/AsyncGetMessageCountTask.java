/*
 * Fetches the message count from the shared HgApi instance on a background thread; any exception
 * is logged under tag HGL and the task then delivers null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetMessageCountTask extends AsyncTask<Void, Void, MessageCount> {

    @Override
    protected MessageCount doInBackground(Void... params) {
        MessageCount result = null;
        try {
            HgApi hgApi = HgApi.getInstance();
            result = hgApi.getMessageCount();
        } catch (Exception exc) {
            Log.e("HGL", "AsyncGetMessageCountTask" + exc.getMessage());
        }
        return result;
    }
}
