package jp.co.ixrorio.launcher.widget.browser;

import android.view.View;
import android.webkit.ConsoleMessage;

import jp.co.ixrorio.alphaconnectapi.Log;

public class ChromeClientAPI8Over extends ChromeClient {
	public ChromeClientAPI8Over(View context) {
		super(context);
	}
	
	//--------------------------------------------------

	@Override
	public boolean onConsoleMessage(ConsoleMessage cMessage)
	{
		Log.d("HGL", "WebChromeClient." + cMessage.message() + " line:" + cMessage.lineNumber() + " Level:" + cMessage.messageLevel() + " src:" + cMessage.sourceId());
		
		// Messages reported at line 1 or below are treated as errors
		if (cMessage.lineNumber() <= 1) {
			if (null != listener) {
				// The level is dropped, so the listener gets only the text, line and source.
				listener.onErrorJSConsole(cMessage.message(), cMessage.lineNumber(), cMessage.sourceId());
			}
		}
		// Returning false reports the message as not handled, so WebView's default console
		// handling still runs.
		return false;
	}
	//--------------------------------------------------
}
