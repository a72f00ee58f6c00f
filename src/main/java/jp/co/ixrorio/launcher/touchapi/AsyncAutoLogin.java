/*
 * Performs an automatic login off the UI thread through the shared HgApi instance and, when the
 * returned AutoLogin is authenticated, copies its cookies into the WebView; any exception is
 * logged under tag HGL and yields a null result.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncAutoLogin extends AsyncTask<String, Void, AutoLogin> {

    public void execute(String gameID, String gameKey, String credential, String deviceID) {
        super.execute(gameID, gameKey, credential, deviceID);
    }
    
    @Override
    protected AutoLogin doInBackground(String... params) {
        // Parameters are positional, in the order execute takes them.
        String gameID = params[0];
        String gameKey = params[1];
        String credential = params[2];
        String deviceID = params[3];
        AutoLogin autoLogin = null;
        
        try {
            HgApi hgApi = HgApi.getInstance();
            autoLogin = hgApi.autoLogin(gameID, gameKey, credential, deviceID);
            if (autoLogin.isAuthenticated()) {
                hgApi.syncIxrorioCookiesToWebView();
            }
        } catch (Exception exc) {
            Log.e("HGL", "AsyncAutoLogin" + exc.getMessage());
            autoLogin = null;
        }
        
        return autoLogin;
    }
}
