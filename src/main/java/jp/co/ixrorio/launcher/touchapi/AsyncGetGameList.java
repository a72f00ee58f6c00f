/*
 * Fetches the game list for the single string argument from the shared HgApi instance off the UI
 * thread; a missing argument or any exception is logged and yields null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetGameList extends AsyncTask<String, Void, GameList> {

    @Override
    protected GameList doInBackground(String... params) {
        GameList result = null;
        try {
            HgApi hgApi = HgApi.getInstance();
            result = hgApi.getGameList(params[0]);
        } catch (Exception exc) {
            Log.e("HGL", "AsyncGetGameList" + exc.getMessage());
        }
        return result;
    }
}
