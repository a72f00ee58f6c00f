/*
 * Fetches the banner list from the shared HgApi instance on a background thread; any exception is
 * logged under tag HGL and the task then delivers null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetBannerList extends AsyncTask<Void, Void, BannerList> {

    @Override
    protected BannerList doInBackground(Void... params) {
        BannerList result = null;
        try {
            HgApi hgApi = HgApi.getInstance();
            result = hgApi.getBannerList();
        } catch (Exception exc) {
            Log.e("HGL", "AsyncGetBannerList" + exc.getMessage());
        }
        return result;
    }
}
