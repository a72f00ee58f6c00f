/*
 * Shows a chosen view above its siblings as a splash screen, and later hides it on the handler's
 * thread.
 */
package jp.co.ixrorio.lib;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * スプラッシュ画面. 指定したViewを他のViewの上に表示し、remove でハンドラ経由で隠す.
 */
public class HgSplash {

	private final Activity activity;
	private final Handler handler;
	private View splashView = null;

	public HgSplash(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void showSplash(int viewId) {
		// The ID must exist in the activity's current layout, or the next line throws.
		splashView = activity.findViewById(viewId);
		splashView.setVisibility(View.VISIBLE);
		splashView.bringToFront();
	}

	public void remove() {
		// Posting lets remove be called from any thread while the view change runs on the
		// handler's looper. If no splash has been shown when the task runs, it does nothing.
		handler.post(new Runnable() {
			public void run() {
				if (splashView != null) {
					splashView.setVisibility(View.GONE);
				}
			}
		});
	}
}
