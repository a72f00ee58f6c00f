package jp.co.ixrorio.launcher.widget.browser;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows page load progress in a bar inside the given view and holds a listener that subclasses
 * notify about console errors.
 */
public class ChromeClient extends WebChromeClient {
	public interface Listener {
		/**
		 * Called when a JavaScript console message is reported as an error.
		 * 
		 * @param message console message
		 * @param lineNumber line number
		 * @param sourceID source of the message
		 */
		public void onErrorJSConsole(String message, int lineNumber, String sourceID);
	}
	protected Listener listener = null;
	protected View viewContext = null;
	
	//--------------------------------------------------
	
	public ChromeClient(View context) {
		viewContext = context;
	}
	
	/**
	 * May be null; subclasses check for null before calling it.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	public Listener getListener() {
		return listener;
	}
	
	//--------------------------------------------------
	/**
	 * Shows the page load progress (0-100) on the progress bar.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// viewContext must contain a view with id progressBar; it is looked up again on every
		// progress event.
		ProgressBar pb = (ProgressBar)viewContext.findViewById(R.id.progressBar);
		pb.setProgress(newProgress);
	}
	
	//--------------------------------------------------
}
