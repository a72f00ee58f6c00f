package jp.co.ixrorio.launcher.widget.browser;

import android.view.View;

import jp.co.ixrorio.alphaconnectapi.Log;

public class ChromeClientAPI7 extends ChromeClient {
	public ChromeClientAPI7(View context) {
		super(context);
	}
	
	//--------------------------------------------------
	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		// Logged for every message, whatever its line.
		Log.d("HGL", "WebChromeClient." + message + " line:" + lineNumber + " src:" + sourceID);
		
		// Messages reported at line 1 or below are treated as errors
		if (lineNumber <= 1) {
			// The listener is optional; without one, only the logs remain.
			if (null != listener) {
				listener.onErrorJSConsole(message, lineNumber, sourceID);
			}
			// Messages that reach the listener are logged a second time after it returns.
			Log.d("HGL", "WebChromeClient." + message + " line:" + lineNumber + " src:" + sourceID);
		}
	}
	//--------------------------------------------------
}
