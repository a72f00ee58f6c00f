/*
 * Wraps a WebView with a title bar, back, refresh, stop and close buttons and a progress bar, and
 * turns the pages' custom "hg::" navigation URLs into calls on a registered Listener or
 * HgOtherListener. ViewClient intercepts each navigation: "vnd.youtube:" URLs start an external
 * activity, "hg::" URLs go to onHgScheme, which splits them on "::" and dispatches by prefix, and
 * all others load normally. Page start and finish callbacks drive the progress bar, swap the stop
 * and refresh buttons and update back-button visibility. The receivedError, loadingHome and
 * loadHomeNeeded flags are shared between those callbacks and loadHomeIfNeeded, and decide when
 * the home URL set by setHome must be reloaded and when history is cleared.
 */
package jp.co.ixrorio.launcher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.launcher.util.AnimationUtils;
import jp.co.ixrorio.launcher.widget.browser.ChromeClient;
import jp.co.ixrorio.launcher.widget.browser.ChromeClientAPI6Before;
import jp.co.ixrorio.launcher.widget.browser.ChromeClientAPI7;
import jp.co.ixrorio.launcher.widget.browser.ChromeClientAPI8Over;
import jp.co.ixrorio.launcher.widget.browser.R;
import jp.co.ixrorio.widget.ViewFlipper;

public class BrowserView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

	private String homeTitle;
	private String homeUrl = null;
	private Listener listener = null;
	private HgOtherListener hgOtherListener = null;
	/**
	 * Set by onReceivedError and cleared by every onPageStarted; while true, loadHomeIfNeeded
	 * reloads home.
	 */
	private boolean receivedError = false;
	/**
	 * True from a home load, or the blank login load, until the next onPageFinished, which then
	 * clears history so back cannot leave the home page.
	 */
	private boolean loadingHome = false;
	/**
	 * Set only by onHgLaunchLogin, so the next loadHomeIfNeeded reloads home even when the current
	 * URL already equals homeUrl; loadHome resets it.
	 */
	private boolean loadHomeNeeded = false;
	private ChromeClient chromeClient = null;
	/**
	 * Becomes true in loadHome and false again when setHome swaps the home page.
	 */
	private boolean loaded = false;

	private final Animation backButtonInAnim;
	private final Animation backButtonOutAnim;
	private final Animation progressInAnim;
	private final Animation progressOutAnim;

	public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
	public BrowserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		backButtonInAnim = AnimationUtils.loadAnimation(context,
				R.anim.fade_in, 500);
		backButtonOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.fade_out, 500);
		progressInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in,
				500);
		progressOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.fade_out, 500);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.browser_view_content, this);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Picks the chrome client subclass by platform API level; all three share the ChromeClient
		// type that setErrorJSConsoleListener later configures.
		if (Build.VERSION.SDK_INT < 7) { // APIレベルが7未満
			chromeClient = new ChromeClientAPI6Before(this);
		} else if (Build.VERSION.SDK_INT == 7) {// APIレベルが7である場合
			chromeClient = new ChromeClientAPI7(this);
		} else {// APIレベルが8以上である場合
			chromeClient = new ChromeClientAPI8Over(this);
		}
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new ViewClient());
		webView.setDrawingCacheEnabled(false);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);

		String userAgent = settings.getUserAgentString();
		userAgent += " IxrorioApp";
		settings.setUserAgentString(userAgent);
		settings.setPluginsEnabled(true);
		
		// Browser Control.
		Button btnCloseBrowser = (Button) findViewById(R.id.btnCloseBrowser);
		btnCloseBrowser.setOnClickListener(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setOnLongClickListener(this);

		Button btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		btnRefresh.setOnLongClickListener(this);

		Button btnStop = (Button) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(this);

		// Loading状態のView初期化.
		findViewById(R.id.progressBar).setVisibility(View.GONE);

		// Starts with the back button hidden without animation; this has effect only when the
		// layout leaves the close button not visible, because hideBackButton does nothing
		// otherwise.
		hideBackButton(false);
	}

	public void requestWebViewFocus() {
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setHgOtherListener(HgOtherListener hgOtherListener) {
		this.hgOtherListener = hgOtherListener;
	}
	
	public void setErrorJSConsoleListener(
			ChromeClient.Listener errorJSConsoleListener) {
		chromeClient.setListener(errorJSConsoleListener);
	}

	public void setWebViewMaxWidth(int maxWidth) {
		WebView webView = (WebView) findViewById(R.id.webView);
		ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
		if (null != layoutParams) {
			Resources resource = getContext().getResources();
			DisplayMetrics metrics = resource.getDisplayMetrics();
			// Scales by display density, so 320 at density 2.0 gives 640 pixels. Only the width of
			// existing layout params is changed; with none set, the call does nothing.
			int maxWidthDp = (int) (maxWidth * metrics.density);
			layoutParams.width = maxWidthDp;
		}
	}

	public void setHome(String homeTitle, String homeUrl) {
		this.homeTitle = homeTitle;
		this.homeUrl = homeUrl;
		loaded = false;
	}

	public String getHome() {
		return homeUrl;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadHome() {
		WebView webView = (WebView) findViewById(R.id.webView);
		loadHome(webView);
	}

	/**
	 * Order matters: stop and clear history first, then load homeUrl. loadingHome makes
	 * onPageFinished clear history again once home is in place, so canGoBack turns false and the
	 * back button hides. onLoadStarted is called directly so the progress bar shows before
	 * onPageStarted arrives.
	 */
	protected void loadHome(final WebView webView) {
		loadHomeNeeded = false;
		loadingHome = true;
		setTitle(homeTitle);
		hideBackButton(false);
		webView.stopLoading();
		webView.clearHistory();
		webView.loadUrl(homeUrl);
		webView.clearView();
		onLoadStarted(webView);
		loaded = true;
	}

	/**
	 * Reloads home when the last load failed, when a login asked for it, or when the view shows
	 * any URL other than homeUrl, including a null URL before any load; otherwise the current page
	 * stays.
	 */
	public void loadHomeIfNeeded() {
		WebView webView = (WebView) findViewById(R.id.webView);
		if (receivedError) {
			// エラーが発生したので、メインページをロードする.
			loadHome(webView);
		} else if (loadHomeNeeded){
			loadHome(webView);
		} else {
			String currentUrl = webView.getUrl();
			if (currentUrl == null || !currentUrl.equals(homeUrl)) {
				// 別のページが開かれているので、メインページをロードする.
				loadHome(webView);
			}
		}
	}

	public void clearCache() {
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.clearCache(true);
	}

	/**
	 * Accepts only "javascript:" URLs, so this cannot navigate the view away; anything else throws
	 * IllegalArgumentException.
	 */
	public void callJavascript(String url) {
		if (!url.startsWith("javascript:")) {
			throw new IllegalArgumentException(
					"#loadJavascript can load only javascript.");
		}
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(url);
	}

	public void enableCloseBrowserButton() {
		findViewById(R.id.btnCloseBrowser).setVisibility(View.VISIBLE);
	}

	public boolean canGoBack() {
		WebView webView = (WebView) findViewById(R.id.webView);
		return canGoBack(webView);
	}

	protected boolean canGoBack(WebView webView) {
		return webView.canGoBack();
	}

	public void setTitle(String title) {
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(title);
	}

	protected void onClickCloseBrowser() {
		if (listener != null) {
			listener.onClickCloseBrowser(this);
		}
	}

	/**
	 * With history the WebView steps back; without it the button only fades out and hides.
	 */
	protected void onClickBack(final View v) {
		final WebView webView = (WebView) findViewById(R.id.webView);
		if (canGoBack(webView)) {
			webView.goBack();
		} else {
			v.startAnimation(backButtonOutAnim);
			v.setVisibility(View.GONE);
		}
	}

	protected void onClickRefresh() {
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.stopLoading();
		webView.reload();
	}

	protected void onClickStop() {
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.stopLoading();
	}

	/**
	 * Needs at least four parts and passes the fourth, so "hg::window::open::X" hands X to the
	 * listener.
	 */
	protected void onHgWindowOpen(final String[] argv) {
		if (listener != null && 3 < argv.length) {
			final String url_open = argv[3];
			listener.onHgWindowOpen(this, url_open);
		}
	}

	protected void onHgWindowClose() {
		if (listener != null) {
			listener.onHgWindowClose(this);
		}
	}

	protected void onHgWindowCloseModal() {
		if (listener != null) {
			listener.onHgWindowCloseModal(this);
		}
	}

	protected void onHgWindowMap() {
		if (listener != null) {
			listener.onHgWindowMap(this);
		}
	}

	protected void onHgWindowProfile() {
		if (listener != null) {
			listener.onHgWindowProfile(this);
		}
	}

	protected void onHgWindowLogin() {
		if (listener != null) {
			listener.onHgWindowLogin(this);
		}
	}

	protected void onHgGameStart(final String[] argv) {
		if (listener != null && 6 <= argv.length) {
			final String mGameID = argv[3];
			final String mCategory = argv[4];
			final String mImei = argv[5];
			String mLevel = null;
			if (7 <= argv.length) {
				mLevel = argv[6];
			}
			listener.onHgGameStart(mGameID, mCategory, mImei, mLevel);
		}
	}

	protected void onHgAppVer() {
		if (listener != null) {
			listener.onHgAppVer(this);
		}
	}

	/**
	 * The fifth part is decoded as MS932 and the sixth passed as is; the fourth is skipped. Fewer
	 * than six parts ignore the event, including a bare "hg::launch::login::", which split shrinks
	 * to three parts because trailing empty strings are dropped.
	 */
	protected void onHgLaunchLogin(final String[] argv) {
		if (6 <= argv.length) {
			final String mMemberID = urlDecodeMS932(argv[4]);
			final String mCredential = argv[5];

			// Cookies are flushed, then the view is blanked by loading empty data with homeUrl as
			// base; loadHomeNeeded forces the next loadHomeIfNeeded to reload home, and
			// loadingHome clears history when the blank page finishes.
			CookieSyncManager.getInstance().sync();
			loadHomeNeeded = true;
			loadingHome = true;
			WebView webView = (WebView) findViewById(R.id.webView);
			webView.loadDataWithBaseURL(homeUrl, "", "", "utf-8", homeUrl);

			if (listener != null) {
				listener.onHgFinishLogin(this, mMemberID, mCredential);
			}
		}
	}

	protected void onHgBadgeUpdate() {
		if (listener != null) {
			listener.onHgBadgeUpdate(this);
		}
	}

	/**
	 * Falls back to the platform default encoding when the runtime lacks MS932.
	 */
	public static String urlDecodeMS932(String text) {
		String result = null;
		try {
			result = URLDecoder.decode(text, "ms932");
		} catch (final UnsupportedEncodingException e1) {
			result = URLDecoder.decode(text);
		}
		return result;
	}

	/**
	 * The title comes from the fourth part, URL-decoded; fewer than four parts leave the title
	 * unchanged.
	 */
	protected void onHgTitle(final String[] argv) {
		if (4 <= argv.length) {
			try {
				setTitle(URLDecoder.decode(argv[3]));
			} catch (IllegalArgumentException e) {
				// A malformed escape: the title is shown as it came.
				setTitle(argv[3]);
			}
		}
	}

	/**
	 * Without a listener the page is answered at once with receiveGps(0,0) so its callback still
	 * runs; with one, the listener is expected to answer through setHgGps.
	 */
	protected void onHgGps(final WebView webView) {
		if (listener == null) {
			String eventUrl = "javascript:receiveGps(0,0)";
			webView.loadUrl(eventUrl);
		} else {
			listener.onHgGps(this, webView);
		}
	}

	/**
	 * NaN in either coordinate, the Location default, means no fix and sends 0,0; latitude 10.5
	 * and longitude 20.25 give "javascript:receiveGps(10.5,20.25)".
	 */
	public void setHgGps(final Location location, final WebView webView) {
		if (!Double.isNaN(location.latitude) && !Double.isNaN(location.longitude)) {
			final String eventUrl = "javascript:receiveGps("
					+ location.latitude + "," + location.longitude + ")";
			webView.loadUrl(eventUrl);

		} else {
			final String eventUrl = "javascript:receiveGps(0,0)";
			webView.loadUrl(eventUrl);
		}
	}

	/**
	 * Coordinate pair whose fields stay NaN until set.
	 */
	public static class Location {
		public double latitude = Double.NaN;
		public double longitude = Double.NaN;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnCloseBrowser) {
			onClickCloseBrowser();
		} else if (v.getId() == R.id.btnBack) {
			onClickBack(v);
		} else if (v.getId() == R.id.btnRefresh) {
			onClickRefresh();
		} else if (v.getId() == R.id.btnStop) {
			onClickStop();
		}
	}

	/**
	 * Long-pressing back or refresh both return home; returning true consumes the press so no
	 * click follows.
	 */
	public boolean onLongClick(View v) {
		boolean result = true;
		if (v.getId() == R.id.btnBack) {
			loadHome();
		} else if (v.getId() == R.id.btnRefresh) {
			loadHome();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * For the back key, returns canGoBack so the down event is consumed only while there is
	 * history; the step back itself happens in onKeyUp.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			result = canGoBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Stops any running load before going back; without history it returns false and the back key
	 * is left to the host.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			WebView webView = (WebView) findViewById(R.id.webView);
			if (canGoBack(webView)) {
				webView.stopLoading();
				webView.goBack();
				result = true;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public void updateBackButtonVisivility(boolean animationEnabled) {
		if (canGoBack()) {
			showBackButton(animationEnabled);
		} else {
			hideBackButton(animationEnabled);
		}
	}

	/**
	 * Both show and hide do nothing while the close button is visible, so after
	 * enableCloseBrowserButton the back button keeps its state; the visibility check makes the
	 * animation run only on a real change.
	 */
	public void showBackButton(boolean animationEnabled) {
		if (findViewById(R.id.btnCloseBrowser).getVisibility() != View.VISIBLE) {
			View backBtn = findViewById(R.id.btnBack);
			if (backBtn.getVisibility() != View.VISIBLE) {
				if (animationEnabled) {
					backBtn.startAnimation(backButtonInAnim);
				}
				backBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideBackButton(boolean animationEnabled) {
		if (findViewById(R.id.btnCloseBrowser).getVisibility() != View.VISIBLE) {
			View backBtn = findViewById(R.id.btnBack);
			if (View.GONE != backBtn.getVisibility()) {
				if (animationEnabled) {
					backBtn.startAnimation(backButtonOutAnim);
				}
				backBtn.setVisibility(View.GONE);
			}
		}
	}

	public void showRefreshButton() {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.rightButtons);
		vf.showViewById(R.id.btnRefresh);
	}

	public void showStopButton() {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.rightButtons);
		vf.showViewById(R.id.btnStop);
	}

	/**
	 * The visibility guard makes repeated start callbacks within one load animate once; the
	 * right-hand flipper switches to the stop button.
	 */
	protected void onLoadStarted(WebView webView) {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.startAnimation(progressInAnim);
			progressBar.setVisibility(View.VISIBLE);
			showStopButton();
		}
	}

	/**
	 * Mirrors onLoadStarted: only an actual hide animates, then back-button visibility follows
	 * history and the refresh button returns.
	 */
	protected void onLoadFinished(WebView webView) {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (View.GONE != progressBar.getVisibility()) {
			progressBar.startAnimation(progressOutAnim);
			progressBar.setVisibility(View.GONE);
			updateBackButtonVisivility(true);
			showRefreshButton();
		}
	}

	/**
	 * Empty in this class; being protected, a subclass may override it to act on sound events.
	 */
	protected void onHgGameSound(String op, String soundName) {
	}

	protected void onIndicatorStart() {
		if (listener != null) {
			listener.onHgIndicatorStart(this);
		}
	}

	protected void onIndicatorStop() {
		if (listener != null) {
			listener.onHgIndicatorStop(this);
		}
	}

	protected void onHgOther(final WebView webView, String[] split) {
		if (hgOtherListener != null) {
			hgOtherListener.onHgOtherCatch(this, webView, split);
		}
	}

	protected void onErrorJSConsole(String mes, int line, String srcId) {
	}

	/**
	 * Prefix order matters: "hg::window::closemodal" is tested before "hg::window::close", which
	 * also prefixes it. Unmatched URLs are split on "::"; with more than four parts and "sound"
	 * third, the fourth is the sound name and the fifth the operation, so
	 * "hg::game::sound::bgm::play" gives bgm and play. Everything else goes to onHgOther.
	 */
	protected void onHgScheme(final WebView webView, final String strURL) {
		if (strURL.startsWith("hg::badge::update::")) {
			onHgBadgeUpdate();
		} else if (strURL.startsWith("hg::webview::navibar::")) {
			String[] split = strURL.split("::");
			onHgTitle(split);
		} else if (strURL.startsWith("hg::launch::login::")) {
			String[] split = strURL.split("::");
			onHgLaunchLogin(split);
		} else if (strURL.startsWith("hg::window::open::")) {
			String[] split = strURL.split("::");
			onHgWindowOpen(split);
		} else if (strURL.startsWith("hg::window::map::")) {
			onHgWindowMap();
		} else if (strURL.startsWith("hg::window::profile::")) {
			onHgWindowProfile();
		} else if (strURL.startsWith("hg::game::start::")) {
			String[] split = strURL.split("::");
			onHgGameStart(split);
		} else if (strURL.startsWith("hg::app::ver")) {
			onHgAppVer();
		} else if (strURL.startsWith("hg::window::closemodal")) {
			onHgWindowCloseModal();
		} else if (strURL.startsWith("hg::window::login")) {
			onHgWindowLogin();
		} else if (strURL.startsWith("hg::gps::")) {
			onHgGps(webView);
		} else if (strURL.startsWith("hg::window::close")) {
			onHgWindowClose();
		} else if (strURL.startsWith("hg::indicator::start::")) {
			onIndicatorStart();
		} else if (strURL.startsWith("hg::indicator::stop::")) {
			onIndicatorStop();
		} else {
			String[] split = strURL.split("::");
			if (4 < split.length && split[2].equals("sound")) {
				String op = split[4];
				String soundName = split[3];
				onHgGameSound(op, soundName);
			} else {
				onHgOther(webView, split);
			}
		}
	}

	/**
	 * Pins the intent to the first activity that resolves the URL, if any; any failure to start
	 * it, including no handler found, shows an alert dialog instead.
	 */
	private void onStartYouTube(String url) {
		Context context = getContext();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			List<ResolveInfo> appList = context.getPackageManager()
					.queryIntentActivities(intent,
							android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
			if (0 < appList.size()) {
				ResolveInfo info = appList.get(0);
				intent.setPackage(info.activityInfo.packageName);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			new AlertDialog.Builder(context).setMessage(
					"YouTubeを視聴できません").setPositiveButton("閉じる", null)
					.setCancelable(true).show();
		}
	}

	public class ViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			receivedError = false;
			onLoadStarted(view);
		}

		/**
		 * Clears history when a home load or the blank login page finishes, so that page becomes
		 * the first history entry.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			if (loadingHome) {
				loadingHome = false;
				view.clearHistory();
			}
			onLoadFinished(view);
		}

		/**
		 * Marks the error for loadHomeIfNeeded and ends the progress display.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			receivedError = true;
			onLoadFinished(view);
		}

		/**
		 * Returning true claims the URL so the WebView does not load it; YouTube and "hg::" URLs
		 * are handled here, others get the default answer of WebViewClient.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Login URLs carry the member credential, so only their prefix is logged.
			Log.d("Ag1", url.startsWith("hg::launch::login::") ? "hg::launch::login::" : url);
			boolean result = true;
			if (url.startsWith("vnd.youtube:")) {
				onStartYouTube(url);
			} else if (url.startsWith("hg::")) {
				onHgScheme(view, url);
			} else {
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
	}

	/**
	 * Receives "hg::" events that no prefix or sound rule matched, with the URL already split on
	 * "::".
	 */
	public static interface HgOtherListener {
		void onHgOtherCatch(BrowserView browserView, WebView webView,
				String[] event);
	}

	/**
	 * Callbacks for "hg::" events and the close button; every call site checks for a null listener
	 * first, so setting one is optional.
	 */
	public static interface Listener {
		void onClickCloseBrowser(BrowserView browserView);

		void onHgWindowOpen(BrowserView browserView, String url);

		void onHgWindowClose(BrowserView browserView);

		void onHgWindowCloseModal(BrowserView browserView);

		void onHgWindowMap(BrowserView browserView);

		void onHgWindowProfile(BrowserView browserView);

		void onHgWindowLogin(BrowserView browserView);

		void onHgGameStart(String gameID, String type, String param1,
				String param2);

		void onHgAppVer(BrowserView browserView);

		void onHgFinishLogin(BrowserView browserView, String memberID,
				String credential);

		void onHgBadgeUpdate(BrowserView browserView);

		void onHgGps(BrowserView browserView, WebView webView);

		void onHgIndicatorStart(BrowserView browserView);

		void onHgIndicatorStop(BrowserView browserView);
	}

}
