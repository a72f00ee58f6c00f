/*
 * Runs the launcher's navigation panel, where a mode value (init, logout, login, autologin,
 * maintenance or no-connect) decides which nav buttons show, which page the body flipper displays
 * and which tabs are reset. Nav button clicks arrive through NaviButtonsView.Listener and flip the
 * HScrollViewFlipper to the matching page, loading a browser view's home page the first time it is
 * shown. Refresh clicks set the home URL again and reload it. A finished login comes back through
 * the inner BrowserCb subclass and a finished logout through NaviOptionManager's listener, and
 * both end in changeMode. Page and mode changes are posted to a Handler, so they run later on the
 * looper of the thread that built this object, while the outer listener's onVisiblePanel is called
 * at once.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.internal.BrowserCb;
import jp.co.ixrorio.hangamelauncher.internal.StoreData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.util.DeviceID;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.launcher.widget.NaviButtonsView;
import jp.co.ixrorio.sdk.kpi.IxrorioKpiSingleton;
import jp.co.ixrorio.widget.HScrollViewFlipper;

/**
 * LOGINされた際のメインパネル制御。<BR>
 * MODE<BR>
 * ・未ログイン時<BR>
 * ・LOGIN済み時<BR>
 * ・LOGOUT時<BR>
 * ・メンテナンス中<BR>
 * ・自動ログイン処理中.<BR>
 */
public class NaviManager implements NaviButtonsView.Listener, NaviOptionManager.Listener, NaviMainteManager.Listener {

	/**
	 * 遅延ロード時間.<BR>
	 */
	public static final long TIME_DELAYLOAD = 2000;
	/**
	 * 初期化.
	 */
	public static final int MODE_NAVI_INIT = 0;
	/**
	 * ログアウト時.
	 */
	public static final int MODE_NAVI_LOGOUT = 1;
	/**
	 * ログイン済み.
	 */
	public static final int MODE_NAVI_LOGIN = 2;
	/**
	 * 自動ログイン中.
	 */
	public static final int MODE_NAVI_AUTOLOGIN = 3;

	/**
	 * メンテ・エラーページ表示.
	 */
	public static final int MODE_NAVI_MAINTE = 10;
	/**
	 * メンテ・エラーページ表示(オンライン接続なし).
	 */
	public static final int MODE_NAVI_NOCONNECT = 11;

	/**
	 * ランチャーメインパネルのナビボタンビュー.
	 */
	private NaviButtonsView naviButtons = null;
	/**
	 * メインビュー.
	 */
	private HScrollViewFlipper bodyFlipper = null;
	/**
	 * スレッドハンドラ.
	 */
	private Handler mHandler = new Handler();

	/**
	 * ゲームパネルマネージャー.
	 */
	private NaviGameManager gameMng = null;
	/**
	 * ログインビュー.
	 */
	private BrowserView loginView = null;
	/**
	 * フレンドビュー.
	 */
	private BrowserView frendsView = null;
	/**
	 * プロフィールビュー.
	 */
	private BrowserView profileView = null;
	/**
	 * メッセージビュー.
	 */
	private BrowserView messageView = null;
	/**
	 * オプションマネージャー.
	 */
	private NaviOptionManager optionMng = null;
	/**
	 * メンテナンスマネージャ.
	 */
	private NaviMainteManager mainteMng = null;

	/**
	 * 現在のNaviMode.
	 */
	private int naviMode = MODE_NAVI_INIT;

	/**
	 * コールバックリスナー.
	 */
	private Listener listener = null;

	/**
	 * Kept after construction for string resources and for the views that enableMainte,
	 * disableMainte and onWindowLogin look up again on each call.
	 */
	private Activity activity;

	/**
	 * ブラウザコールバックインスタンス.
	 */
	private final LocalBrowserCb lbcb;


	/**
	 * ナビボタンコンテナ内のコールバック処理定義.
	 */
	public interface Listener {
		/**
		 * 表示状態時のイベント.
		 */
		public abstract void onVisiblePanel();

		/**
		 * 条件更新イベント.
		 */
		public abstract void onUpdateCondition();
	}

	/**
	 * コンストラクタ.
	 * @param activity
	 */
	public NaviManager(final Activity activity) {
		this.activity = activity;
		// The activity's layout must already be set, since every view is found by id here and used
		// straight away; a missing id fails at the first call on it.
		this.naviButtons = (NaviButtonsView)activity.findViewById(R.id.navi_Buttons);
		this.naviButtons.setListener(this);		// リスナーの設定.

		this.bodyFlipper = (HScrollViewFlipper)activity.findViewById(R.id.navi_body);
		this.bodyFlipper.setFlipAnimationDuration(200);

		// Each helper manager gets the activity and looks up its own views in its constructor.
		this.gameMng = new NaviGameManager(activity);
		this.optionMng = new NaviOptionManager(activity);
		this.mainteMng = new NaviMainteManager(activity);

		this.loginView = (BrowserView)activity.findViewById(R.id.navibody_login);
		this.frendsView = (BrowserView) activity.findViewById(R.id.navibody_frends);
		this.profileView = (BrowserView) activity.findViewById(R.id.navibody_profile);
		this.messageView = (BrowserView) activity.findViewById(R.id.navibody_message);
		// All four browser tabs get the same width cap of 320.
		this.loginView.setWebViewMaxWidth(320);
		this.frendsView.setWebViewMaxWidth(320);
		this.profileView.setWebViewMaxWidth(320);
		this.messageView.setWebViewMaxWidth(320);
		// The login view is registered by the callback's constructor and the other three are added
		// after it, so all four share one callback and a login finished in any of them switches to
		// login mode.
		this.lbcb = new LocalBrowserCb(activity, loginView);
		this.lbcb.addListner(frendsView);
		this.lbcb.addListner(profileView);
		this.lbcb.addListner(messageView);

		// Option初期処理.
		this.optionMng.setListener(this);

		// Starting at INIT means the first changeMode with any other mode rebuilds the panel,
		// while changeMode(INIT) only fires onVisiblePanel.
		this.naviMode = MODE_NAVI_INIT;
		this.mainteMng.setListener(this);

		// Navi用Keyイベント.
		this.bodyFlipper.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.d("HGL","navi : key event");
				// The key listener only logs and returns false, so key events still reach normal
				// handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d("HGL","navi : key down");
				}
				if(KeyEvent.ACTION_UP == event.getAction()) {
					Log.d("HGL","navi : key up");
				}
				return false;
			}

		});
	}

	/**
	 * NaviManagerのコールバック処理定義.
	 * @param listener
	 */
	public void setListener(Listener listener) {
		// The listener may stay null; each use of it checks for null first.
		this.listener = listener;

		// メンテリスナー.
		this.mainteMng.setListener(this);
	}

	@Override
	public void onUpdateCondition() {
		// Resetting to INIT before forwarding means the next changeMode rebuilds the panel even if
		// it asks for the mode that was current.
		resetMode();
		if(this.listener != null) {
			this.listener.onUpdateCondition();
		}
	}


	/**
	 * パネルリジューム時の処理.<BR>
	 */
	public void onResume() {
		if (this.gameMng != null) {
			this.gameMng.onResume();
		}
	}

	/**
	 * パネルポーズ時の処理.<BR>
	 */
	public void onPause() {
	}

	/**
	 * NaviModeのリセット.<BR>
	 */
	public void resetMode() {
		this.naviMode = MODE_NAVI_INIT;
	}

	/**
	 * ナビパネルのモード変更.
	 * @param mode	モードID.
	 */
	public void changeMode(final int mode) {
		// naviMode changes only when the posted runnable runs, so two quick calls asking for the
		// same new mode both pass this check and both post a rebuild.
		if (mode == this.naviMode) {
			// 現在のモードと同じ場合は無視.
			onVisiblePanel();
			return;
		}
		//
		// ***** [NAVIモードの変更] *****
		//
		if (MODE_NAVI_LOGIN == this.naviMode && MODE_NAVI_AUTOLOGIN == mode) {
			// ログイン済みの場合は、自動ログイン時のモード変更は無視.
			onVisiblePanel();
			return;
		}

		//
		// NAVIMODEのボタン状態を変える.
		//
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The new mode is recorded when the runnable runs, not when changeMode is called.
				naviMode = mode;
				switch (mode) {
				case MODE_NAVI_LOGOUT:	// ログアウト時.
					Log.d("HGL","NaviManager::changeMode():MODE_NAVI_LOGOUT");
					// Logout shows the logout button layout and the game page, reloads the login
					// page with a fresh URL and resets the friends home; the profile and message
					// caches are cleared but their home URLs are left as they were.
					naviButtons.setLogoutModeView();	// naviボタン表示.
					naviButtons.setCheckedNaviGame();
					selectNaviGame();					// Game表示.
					disableMainte();					// メンテ表示を無効.
					initNaviTabGame(false);			// ゲームパネル初期化.
					initNaviTabLogin();			// ログインパネル初期化.
					initNaviTabFrends();			// フレンドパネル初期化.
					profileView.clearCache();
					messageView.clearCache();
					break;
				case MODE_NAVI_LOGIN:	// ログイン済み.
					Log.d("HGL","NaviManager::changeMode():MODE_NAVI_LOGIN");
					naviButtons.setLoginModeView();	// naviボタン表示.
					naviButtons.setCheckedNaviGame();
					// The game tab is rebuilt in login mode before the game page is chosen, and
					// selectNaviGame posts again, so the flip itself happens after this runnable
					// ends.
					initNaviTabGame(true);
					selectNaviGame();					// Game表示.
					disableMainte();					// メンテ表示を無効.
					frendsView.clearCache();
					initNaviTabFrends();			// フレンドパネル初期化.
					initNaviTabProf();				// プロフィールパネル初期化.
					initNaviTabFeedList();			// フィードリストパネル初期化.
					loginView.clearCache();
																						// ここで WEB Welcome.
					IxrorioKpiSingleton.sendWelcome(StoreData.getInstance().getMemberId());
					break;
				case MODE_NAVI_AUTOLOGIN:	// 自動ログイン中.
					// Autologin only marks the game manager as logged in, through the no-argument
					// overload, without rebuilding the tab or changing the body page.
					initNaviTabGame();									// ゲームパネル初期化.
					naviButtons.setAutoLoginModeView();				// naviボタン自動ログイン表示.
					break;
				// Every mode other than LOGOUT, LOGIN and AUTOLOGIN lands here, INIT included;
				// MODE_NAVI_MAINTE sets MAINTENANCE and every other value sets CONNECTERROR.
				default:
				    // enableMainte runs at once inside this runnable, while selectMainte posts the
				    // flip to the maintenance page to run after it.
				    enableMainte();
                    selectMainte();

				    if (mode == MODE_NAVI_MAINTE) {
                        mainteMng.setMode(NaviMainteManager.ACTION_TYPE.MAINTENANCE);
                        Log.d("HGL","NaviManager::changeMode():MODE_NAVI_MAINTE");
                    }else{
                        mainteMng.setMode(NaviMainteManager.ACTION_TYPE.CONNECTERROR);
                        Log.d("HGL","NaviManager::changeMode():MODE_NAVI_MAINTE/CONNECTERROR");
                    }
					mainteMng.draw();
					// The buttons are set to the logout layout even though enableMainte has just
					// hidden their area.
					naviButtons.setLogoutModeView();
					naviButtons.setCheckedNaviGame();
					break;
				}
			}
		});
		// This runs before the posted runnable, so the listener is told while the old mode and
		// page are still in place.
		onVisiblePanel();
	}

	/**
	 * Sets only the login flag; the overload below also rebuilds the tab and refreshes its info.
	 */
	private void initNaviTabGame() {
		this.gameMng.setLogined(true);
	}

	/**
	 * ゲームパネルの初期化.
	 */
	private void initNaviTabGame(boolean loginMode) {
		// Order: the tab view is built for the mode, then the flag is set, then the info is
		// refreshed.
		this.gameMng.initViewGameTab(loginMode);
		this.gameMng.setLogined(loginMode);
		this.gameMng.updateInfo();
	}

	/**
	 * ログインタブのInit処理.
	 */
	private void initNaviTabLogin() {
		// The home URL is the login base plus "?gid=LAUNCH&tid=" and the device id, so a base U
		// and device id abc give "U?gid=LAUNCH&tid=abc". The base must not already carry a query,
		// because '?' is added directly.
		this.loginView.setHome(this.activity.getString(R.string.navi_title_login), URLs.getLoginUrl() + "?gid=LAUNCH&tid=" + DeviceID.get(this.activity));
		this.loginView.loadHome();
	}

	/**
	 * フレンドタブ画面の表示処理.
	 */
	private void initNaviTabFrends() {

		// Only the home is set here; the page loads when the tab is first shown or refreshed.
		this.frendsView.setHome(this.activity.getString(R.string.navi_title_frends), URLs.getFrendsSearchUrl());

	}

	/**
	 * プロフィールタブ画面の表示処理.
	 */
	private void initNaviTabProf() {
		this.profileView.setHome(this.activity.getString(R.string.navi_title_profile), URLs.getProfUrl());
	}

	/**
	 * フィードリスト画面の表示処理.
	 */
	private void initNaviTabFeedList() {
		// Also refreshes the unread badge right after setting the message home.
		this.messageView.setHome(this.activity.getString(R.string.navi_title_message), URLs.getMessageUrl());
		// フィードリスト件数表示.
		updateFeedListCounter();
	}

	// **********************************************************************//
	// ****************************** [イベント] *******************************//
	// **********************************************************************//

	/**
	 * ナビッパー領域が表示されたタイミングのコールバックイベント.<BR>
	 */
	public void onVisiblePanel() {
		if (this.listener != null) {
			this.listener.onVisiblePanel();
		}
	}

	// **********************************************************************//
	// **************************** [NAVIGATION] *****************************//
	// **********************************************************************//

	/**
	 * ゲームNavi:クイックスタートリストの更新.<BR>
	 */
	public void updateQuickStartList() {
		this.gameMng.updateQuickStartList();
	}

	/**
	 * フィードリストカウンタの更新.<BR>
	 */
	public void updateFeedListCounter() {
		// The badge count for the message view is handled by the shared browser callback.
		lbcb.onHgBadgeUpdate(this.messageView);
	}

	// **********************************************************************//
	// ****************************** [MAINTE] *******************************//
	// **********************************************************************//

	/**
	 * メンテパネル表示.
	 */
	public void enableMainte() {
		// ViewStub replaces itself with its layout once made visible, so after the first call
		// findViewById returns null for stub_mainte and only the button area is toggled.
		View naviBtnArea = this.activity.findViewById(R.id.navi_Buttons_area);
		ViewStub stubView = (ViewStub)this.activity.findViewById(R.id.stub_mainte);
		if (stubView != null) {
			stubView.setVisibility(View.VISIBLE);
		}
		// The button area has no null check, so navi_Buttons_area must exist in the layout.
		naviBtnArea.setVisibility(View.GONE);
	}

	/**
	 * メンテパネルを無効化.
	 *
	 */
	public void disableMainte() {
		View naviBtnArea = this.activity.findViewById(R.id.navi_Buttons_area);
		// Before the stub has ever been made visible, setting it GONE keeps it uninflated.
		ViewStub stubView = (ViewStub)this.activity.findViewById(R.id.stub_mainte);
		if (stubView != null) {
			stubView.setVisibility(View.GONE);
		}
		naviBtnArea.setVisibility(View.VISIBLE);
	}

	// **********************************************************************//
	// ****************************** [NAVI BUTTON] *******************************//
	// **********************************************************************//
	//
	// NAVI BUTTON Event
	//

	/**
	 * Gameボタン押下イベント.
	 */
	@Override
	public void onSelectNaviGame() {
		selectNaviGame();
	}

	/**
	 * Gameボタン処理
	 */
	private void selectNaviGame() {
		// The flip is posted, so the log line below prints before the page actually changes.
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				bodyFlipper.showViewById(R.id.navibody_game);
			}
		});
		Log.d("HGL", "Navi:selectNaviGame()");
	}

	/**
	 * Loginボタン押下イベント.
	 */
	@Override
	public void onSelectNaviLogin() {
		selectNaviLogin();
	}

	/**
	 * Loginボタン処理
	 */
	private void selectNaviLogin() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Tabs load lazily: the home page is loaded only when the view reports it is not
				// loaded yet.
				bodyFlipper.showViewById(R.id.navibody_login);
				loginView.requestFocus(View.FOCUS_DOWN);
				if (!loginView.isLoaded()) {
					loginView.loadHome();
				}
			}
		});
		Log.d("HGL", "Navi:selectNaviLogin()");
	}

	@Override
	public void onSelectNaviFrends() {
		selectNaviFrends();
	}

	/**
	 * Frendsボタン処理
	 */
	private void selectNaviFrends() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				bodyFlipper.showViewById(R.id.navibody_frends);
				// The flipper is made focusable before focus is asked for on the browser view
				// inside it.
				bodyFlipper.setFocusable(true);
				frendsView.requestFocus(View.FOCUS_DOWN);
				if (!frendsView.isLoaded()) {
					frendsView.loadHome();
				}
			}
		});
		Log.d("HGL", "Navi:selectNaviFrends()");
	}

	@Override
	public void onSelectNaviProf() {
		selectNaviProf();
	}

	/**
	 * Profileボタン処理.<BR>
	 */
	private void selectNaviProf() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				bodyFlipper.showViewById(R.id.navibody_profile);
				bodyFlipper.setFocusable(true);
				profileView.requestFocus(View.FOCUS_DOWN);
				if (!profileView.isLoaded()) {
					profileView.loadHome();
				}
			}
		});
		Log.d("HGL", "Navi:selectNaviProf()");
	}

	@Override
	public void onSelectNaviFeedList() {
		selectNaviFeedList();
	}

	private void selectNaviFeedList() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				bodyFlipper.showViewById(R.id.navibody_message);
				bodyFlipper.setFocusable(true);
				messageView.requestFocus(View.FOCUS_DOWN);
				if (!messageView.isLoaded()) {
					messageView.loadHome();
				}
				// フィードリスト件数表示.
				updateFeedListCounter();
			}
		});
		Log.d("HGL", "Navi:selectNaviFeedList()");
	}

	@Override
	public void onSelectNaviOption() {
		selectNaviOption();
	}

	private void selectNaviOption() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The option page loads nothing here; its view is driven by NaviOptionManager.
				bodyFlipper.showViewById(R.id.navibody_option);
			}
		});
		Log.d("HGL", "Navi:selectNaviOption()");
	}

	/**
	 * メンテナンスパネル表示処理
	 */
	public void onSelectMainte() {
		selectMainte();
	}

	private void selectMainte() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Unlike the other select methods, this one logs inside the runnable, after the
				// flip.
				bodyFlipper.showViewById(R.id.navibody_mainte);
				Log.d("HGL", "Navi:selectMainte()");
			}
		});
	}

	// **********************************************************************//
	// *************************** [NAVI CONTROL] ****************************//
	// **********************************************************************//
	//
	// NAVI CONTROL Event
	//

	/**
	 * ゲーム画面の操作を処理する(Update/LoginGame).
	 */
	@Override
	public void onUpdateNaviGame() {
		// The game refresh button first closes an open game detail; only when no detail is open
		// does it rebuild the tab for the stored login state.
		if (this.gameMng.isShowGameDetail()) {
			this.gameMng.hideGameDetail();
		} else {
			initNaviTabGame(StoreData.getInstance().isLogin());
		}
	}

	/**
	 * ログインパネルの操作（WEBリロード）.
	 */
	@Override
	public void onUpdateNaviLogin() {
		initNaviTabLogin();
		this.loginView.loadHome();
	}

	/**
	 * フレンドタブ画面の操作（WEBリロード）
	 */
	@Override
	public void onUpdateNaviFrends() {
		// Setting the home again before loading makes a page that had moved elsewhere go back to
		// the friends home.
		initNaviTabFrends();
		this.frendsView.loadHome();
	}

	/**
	 * プロフィールのリロード.
	 */
	@Override
	public void onUpdateNaviProf() {
		initNaviTabProf();
		this.profileView.loadHome();
	}

	/**
	 * フィードタブ画面の操作（WEBリロード）
	 */
	@Override
	public void onUpdateNaviFeedList() {
		initNaviTabFeedList();
		this.messageView.loadHome();
	}

	/**
	 * オプション画面の操作.
	 */
	@Override
	public void onUpdateNaviOption() {
	}

	@Override
	public void onFinishLogout() {
		// ログイン状況を初期化.
		StoreData.getInstance().setLogindata(null, null);
		// The login data is cleared before the mode change is posted, so the logout branch and any
		// later checks see a logged-out store.
		changeMode(NaviManager.MODE_NAVI_LOGOUT);
	}

	public void onWindowLogin() {
		// Looks the buttons view up by id instead of using naviButtons, and fires a click on the
		// login button so it follows the same path as a tap.
		NaviButtonsView nv=(NaviButtonsView)this.activity.findViewById(R.id.navi_Buttons);
		nv.fireClickEvent(R.id.naviLogin);
	}


	/**
	 * ブラウザコールバックマネージャークラス.
	 */
    private class LocalBrowserCb extends BrowserCb {

		/**
		 * The base class receives the login view, and this constructor then registers itself on
		 * it.
		 */
		public LocalBrowserCb(Activity activity, BrowserView loginView) {
			super(activity, loginView);
			// Each browser view gets this object as both its normal and its Ixrorio listener.
			loginView.setListener(this);
			loginView.setHgOtherListener(this);
		}

		/**
		 * Gives another browser view the same callback for both its normal and its Ixrorio
		 * listener.
		 */
		protected void addListner(BrowserView browser) {
			browser.setListener(this);
			browser.setHgOtherListener(this);
		}

		@Override
		public void onHgFinishLogin(final BrowserView view, final String memberId, final String credential) {
			// 設定保持.
			StoreData.getInstance().setLogindata(memberId, credential);
			// The member id is stored before the mode change, so the posted LOGIN branch reads it
			// for sendWelcome.
			changeMode(NaviManager.MODE_NAVI_LOGIN);
		}

		@Override
		public void onClickCloseBrowser(BrowserView view) {
			// Closing the browser is handled like a window close: the view goes back to its home
			// page.
			onHgWindowClose(view);
		}

		@Override
		public void onHgWindowClose(BrowserView view) {
			view.loadHome();		// Homeをリロードして画面遷移.
		}
    }
}
