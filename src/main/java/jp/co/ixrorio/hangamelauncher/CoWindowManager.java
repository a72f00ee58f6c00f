/*
 * Manages one app-wide browser panel taken from the activity layout: createInstance builds the
 * manager once, and getInstance then hands that same manager to other screens, such as
 * NaviGameManager's notice button. showWindowUrl optionally attaches an entry animation, syncs
 * cookies, sets the home title and URL, loads it, and makes the panel visible and focused.
 * hideWindow reverses this: it closes the soft keyboard, attaches an exit animation, resets the
 * page to about:blank and hides the panel. Close events raised by the panel go through an inner
 * BrowserCb subclass that ends in hideWindow.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;

import jp.co.ixrorio.hangamelauncher.internal.BrowserCb;
import jp.co.ixrorio.hangamelauncher.internal.CoBrowserView;
import jp.co.ixrorio.launcher.util.AnimationUtils;
import jp.co.ixrorio.launcher.widget.BrowserView;

/**
 * アプリ内でWEB画面を開くWebViewを管理する。
 * 表示、非表示のアニメーション制御、UI要素のイベント処理も行う。
 * 
 * ・WebViewに対するコールバックを定義する
 */
public class CoWindowManager {

	/**
	 * The panel this manager shows and hides; its visibility is the only state isShow reports.
	 */
	CoBrowserView browserView = null;
	Activity activity;
	/**
	 * Null until createInstance runs, so getInstance returns null before then.
	 */
	private static CoWindowManager singleton;
	/**
	 * Registered on browserView as its listener when constructed; close-button clicks forwarded by
	 * onClickCloseBrowser also reach it.
	 */
	private final LocalBrowserCb lbcb;

	protected CoWindowManager(final Activity activity){
		this.activity  = activity;
		browserView = (CoBrowserView) activity.findViewById(R.id.cwWebUI);
		browserView.setWebViewMaxWidth(320);
		
		// Built only after browserView is resolved, because the callback's constructor registers
		// itself on that view.
		lbcb = new LocalBrowserCb(activity, browserView);

		browserView.enableCloseBrowserButton();
	}
	
	public static void createInstance(Activity activity){
		// Each call replaces the previous instance, so getInstance always returns the manager for
		// the most recently passed activity.
		singleton = new CoWindowManager(activity);
	}

	public static CoWindowManager getInstance(){
		return singleton;
	}

	public boolean isShow(){
		return (browserView.getVisibility()==View.VISIBLE);
	}
	
	/**
	 * Url を指定しWebUIを開く
	 * @param url
	 */
	public void showWindowUrl(final String title, final String url){
		showWindowUrl(title, url, true);
	}
	
	
	/**
	 * Url を指定しWebUIを開く
	 * @param url
	 * @param animation アニメーションをするか
	 */
	public void showWindowUrl(final String title, final String url, final boolean animation){
		if(animation) {
            // The animation is attached before the view is made visible further down, so it is in
            // place when the visibility changes.
            final Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.up_in);
            browserView.setAnimation(mAnimation);
		}
        // Cookies are synced before the page load starts.
        CookieSyncManager.getInstance().sync();
        
        browserView.setFocusable(true);
        browserView.setHome(title, url);
        browserView.loadHome();
        browserView.setVisibility(View.VISIBLE);
        browserView.requestFocus(View.FOCUS_DOWN);    
	}

	/**
	 * WebUIを閉じる
	 */
	public void hideWindow(){
		//hide keyboard
		{
			// The soft keyboard is closed through the panel's window token before the panel goes
			// away.
			InputMethodManager imm = (InputMethodManager)browserView.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(browserView.getWindowToken(), 0);
		}
		{
			final Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.down_out);
	        browserView.setAnimation(mAnimation);
		}
	
		browserView.clearFocus();
		// Swapping in about:blank replaces the previous page, so its content does not remain
		// loaded while the panel is hidden.
		browserView.setHome("", "about:blank");
		browserView.loadHome();	
		browserView.setVisibility(View.GONE);
	}

   /**
    * Main UI 上の閉じるボタンが押下されたときのイベントハンドラ
    */
	public void onClickCloseBrowser(final BrowserView view) {
		// Delegates to the inherited BrowserCb handler instead of calling hideWindow directly.
		lbcb.onClickCloseBrowser(view);
	}

    /**
     * WebViewのイベントハンドラ
     */
	private class LocalBrowserCb extends BrowserCb {
		public LocalBrowserCb(Activity activity, BrowserView bView) {
			super(activity, bView);
            bView.setListener(this);			// Browser callback
            bView.setHgOtherListener(this);
		}

		@Override
		public void onHgWindowClose(final BrowserView view){
			hideWindow();
		}

		@Override
		public void onHgWindowProfile(final BrowserView view){
			// The base class handles the profile action first; after that the panel is closed
			// through onHgWindowClose, which calls hideWindow.
			super.onHgWindowProfile(view);
			onHgWindowClose(view);
		}
			
		@Override
		public void onHgWindowLogin(final BrowserView view){
			// Same pattern as the profile case: base handling first, then the panel closes.
			super.onHgWindowLogin(view);
			onHgWindowClose(view);
		}
	};

}
