/*
 * Adds nothing to ChromeClient: the progress bar updates, but console messages never reach the
 * listener.
 */
package jp.co.ixrorio.launcher.widget.browser;

import android.view.View;

public class ChromeClientAPI6Before extends ChromeClient {
	public ChromeClientAPI6Before(View context) {
		super(context);
	}
	
	//--------------------------------------------------
}
