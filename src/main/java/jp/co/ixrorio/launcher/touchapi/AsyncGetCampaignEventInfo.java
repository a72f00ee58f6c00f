/*
 * Fetches campaign event information from the shared HgApi instance on a background thread; an
 * exception is logged under tag HGL and leaves the result null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncGetCampaignEventInfo extends AsyncTask<Void, Void, CampaignEventInfo> {

    @Override
    protected CampaignEventInfo doInBackground(Void... params) {
        CampaignEventInfo result = null;
        try {
            HgApi hgApi = HgApi.getInstance();
            result = hgApi.getCampaignEventInfo();
        } catch (Exception exc) {
            Log.e("HGL", "AsyncGetCampaignEventInfo" + exc.getMessage());
        }
        return result;
    }
}
