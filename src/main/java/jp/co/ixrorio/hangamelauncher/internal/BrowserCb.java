/*
 * Handles hg:: requests coming from a BrowserView by sending each one to the part of the app that
 * serves it. Window open and modal close go to the shared CoWindowManager. Profile and login
 * become taps on the navigation buttons. Game start goes to CallGame with data from the saved game
 * list, and login results go to StoreData and the activity. Badge, GPS and progress-dialog
 * requests are also handled here, while subclasses decide how the browser window itself closes.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.CoWindowManager;
import jp.co.ixrorio.hangamelauncher.NaviManager;
import jp.co.ixrorio.hangamelauncher.R;
import jp.co.ixrorio.launcher.touchapi.AsyncGetMessageCountTask;
import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.touchapi.MessageCount;
import jp.co.ixrorio.launcher.util.AppVersion;
import jp.co.ixrorio.launcher.util.LocationData;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.launcher.widget.NaviButtonsView;

/**
 * ブラウザ(WEB画面)からの hg:: 要求の共通処理.<BR>
 * ウィンドウを閉じる処理(onHgWindowClose)は各サブクラスで定義する.
 */
public abstract class BrowserCb implements BrowserView.Listener, BrowserView.HgOtherListener {

	protected final Activity activity;
	/**
	 * At most one progress dialog exists at a time; null means none is showing.
	 */
	private ProgressDialog indicator = null;

	public BrowserCb(Activity activity, BrowserView browserView) {
		this.activity = activity;
	}

	@Override
	public void onClickCloseBrowser(BrowserView view) {
		// The close button takes the same path as an hg:: window-close request.
		onHgWindowClose(view);
	}

	@Override
	public abstract void onHgWindowClose(BrowserView view);

	@Override
	public void onHgWindowOpen(BrowserView view, String url) {
		// Opens the URL in the shared window, passing an empty string as the first argument.
		CoWindowManager.getInstance().showWindowUrl("", url);
	}

	@Override
	public void onHgWindowCloseModal(BrowserView view) {
		// Hides only when the window is showing, so a repeated request does nothing.
		if (CoWindowManager.getInstance().isShow()) {
			CoWindowManager.getInstance().hideWindow();
		}
	}

	@Override
	public void onHgWindowMap(BrowserView view) {
		Log.d("HGL", "BrowserCb::onHgWindowMap()");
	}

	@Override
	public void onHgWindowProfile(BrowserView view) {
		// Simulates a tap, so the button's normal click handling runs.
		getNaviButtons().fireClickEvent(R.id.naviProf);
	}

	@Override
	public void onHgWindowLogin(BrowserView view) {
		getNaviButtons().fireClickEvent(R.id.naviLogin);
	}

	/**
	 * 保存済みゲームリスト("")のサービスIDで起動情報を取得して起動する.
	 */
	@Override
	public void onHgGameStart(String gameID, String type, String param1, String param2) {
		String startUrl = null;
		String storeUrl = null;
		// Values from the request are replaced only when a saved entry has the same svcid. Without
		// a match, or when nothing is saved, the caller's type is kept and both URLs stay null.
		List<GameList.Entry> all = StoreGameListData.getInstance().load(GameListManager.TYPE.ALL);
		if (all != null) {
			for (GameList.Entry entry : all) {
				// The first matching entry wins. Calling equals on gameID means an entry with a
				// null svcid never matches.
				if (gameID.equals(entry.svcid)) {
					type = entry.gametype;
					startUrl = entry.starturl;
					storeUrl = entry.storeurl;
					break;
				}
			}
		}
		new CallGame(activity).startGame(gameID, type, startUrl, storeUrl);
	}

	@Override
	public void onHgAppVer(BrowserView view) {
		// The version name is inserted between single quotes in the JavaScript call.
		view.callJavascript("javascript:receiveAppVer('" + AppVersion.getVersionName(activity) + "')");
	}

	@Override
	public void onHgFinishLogin(BrowserView view, String memberId, String credential) {
		// Credentials are stored before the activity is told, so onUpdateCondition sees the new
		// login. Activities that do not implement the listener are not notified.
		StoreData.getInstance().setLogindata(memberId, credential);
		if (activity instanceof NaviManager.Listener) {
			((NaviManager.Listener) activity).onUpdateCondition();
		}
	}

	@Override
	public void onHgBadgeUpdate(BrowserView view) {
		new AsyncGetMessageCountTask() {
			@Override
			protected void onPostExecute(MessageCount result) {
				// onPostExecute runs on the UI thread. A null result leaves the badge unchanged.
				if (result != null) {
					getNaviButtons().setFeedListCount(result.count);
				}
			}
		}.execute();
	}

	@Override
	public void onHgGps(BrowserView view, WebView webView) {
		// Passes the shared location object, which holds NaN coordinates until a fix arrives.
		view.setHgGps(LocationData.getInstance().getLocation(), webView);
	}

	@Override
	public void onHgIndicatorStart(BrowserView view) {
		if (indicator == null) {
			// Shows an indeterminate, cancelable dialog with an empty title.
			indicator = ProgressDialog.show(activity, "", activity.getString(R.string.indicator_message), true, true);
		}
	}

	@Override
	public void onHgIndicatorStop(BrowserView view) {
		if (indicator != null) {
			indicator.dismiss();
			// Cleared so the next start request creates a fresh dialog.
			indicator = null;
		}
	}

	@Override
	public void onHgOtherCatch(BrowserView view, WebView webView, String[] event) {
		Log.d("HGL", "BrowserCb::onHgOtherCatch() " + Arrays.toString(event));
	}

	private NaviButtonsView getNaviButtons() {
		// Looked up on every call, so the activity layout must contain navi_Buttons.
		return (NaviButtonsView) activity.findViewById(R.id.navi_Buttons);
	}
}
