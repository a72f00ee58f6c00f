/*
 * Fills the maintenance and connection-error panel. setMode looks up the panel, hides the reload
 * spinner and records the action type. draw needs setMode to have run first, because it uses
 * topView. It shows either the maintenance web page or the error message, lists the installed
 * games through a lazily created offline GameListManager, and wires the reload control. A reload
 * tap shows the spinner and asks the registered Listener to refresh. A click on an offline game
 * looks up its entry and starts it through CallGame; the browser callback methods do nothing.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.internal.CallGame;
import jp.co.ixrorio.hangamelauncher.internal.GameListManager;
import jp.co.ixrorio.hangamelauncher.internal.StoreGameListData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.launcher.widget.GameItems;
import jp.co.ixrorio.launcher.widget.GameItemsView;

/**
 * メンテナンス・接続エラー時の画面を管理する。
 */
public class NaviMainteManager implements
 	GameListManager.Listener {
	
	public StoreGameListData gdataOffline = null;
	private ViewGroup topView;
	private GameListManager gListOffline = null;
	/**
	 * Holds CONNECTERROR until setMode stores another type.
	 */
	private int actionType = ACTION_TYPE.CONNECTERROR;
	
	public class ACTION_TYPE {
		/** メンテナンスのアクション */
		public static final int MAINTENANCE = 1;
		/** 接続エラーのアクション */
		public static final int CONNECTERROR = 2;
	}

	/**
	 * Stays null until setListener is called; while it is null, a reload tap changes nothing on
	 * screen.
	 */
	private Listener listener = null;
	private Activity activity;
	
	public NaviMainteManager(Activity activity){
		this.activity = activity;
	}
	
	public void setListener(final Listener listener){
		this.listener = listener;
	}

	/** 
	 * メンテナンスのアクションのタイプを設定する.
	 * @param type 設定するタイプ
	 */
	public void setMode(final int type) {	
		// Looked up again on each call, and null before the first call; draw and updateCondition
		// both depend on it.
		topView = (ViewGroup) activity.findViewById(R.id.navibody_mainte);
		
		//初期化
		topView.findViewById(R.id.mainte_reload_progress).setVisibility(View.GONE);
		
		actionType = type;
	}
	
	/** 
	 * 描画要素を準備し、必要なWEB画面を開く
	 */
	public void draw() {
		
		//View要素の参照
		final TextView conErrMesView = (TextView) topView.findViewById(R.id.mainte_mes);
		final WebView webView = (WebView) topView.findViewById(R.id.mainte_web);
		final GameItems gItems = (GameItems) topView.findViewById(R.id.game_offline_glist);

		// 1. 埋め込みWEB画面を開くのはアクションタイプ毎に
		// 2. インストール済みゲームリストの利用はどのアクションでも使い回す前提でGameListManagerを持つ

		//gameListManager lazy init
		if(gListOffline == null){
			// Created once and reused across draw calls and both action types; the cast requires
			// game_offline_glist to be a GameItemsView.
			gListOffline = new GameListManager((GameItemsView)gItems, GameListManager.TYPE.OFFLINE);
			gListOffline.setListener(this);
		}
		
		//初期化
		conErrMesView.setVisibility(View.GONE);
		// Both views are hidden first, so only the one for the current mode is shown. A type other
		// than 1 or 2 leaves both hidden.
		webView.setVisibility(View.GONE);


		//表示制御
		if (actionType == ACTION_TYPE.MAINTENANCE) {
			// The page URL comes from URLs; invalidate requests a redraw after the load is
			// started.
			webView.loadUrl(URLs.getMaintenanceInfoUrl());
			webView.invalidate();
			webView.setVisibility(View.VISIBLE);
		}
		if (actionType == ACTION_TYPE.CONNECTERROR) {
			conErrMesView.setVisibility(View.VISIBLE);
		}
		
		// ゲームリストの描画
		// ゲーム情報
		gItems.notifyStartLoading();    		
		// The installed-game data is shown between the start-loading and finish-loading
		// notifications on the item view.
		gListOffline.show(StoreGameListData.getInstance().getInstalledGameInfo());
		gItems.notifyFinishLoading();
		
		//リロード処理の処理をする。
		final View logo = topView.findViewById(R.id.mainte_reload);
		// setOnClickListener replaces any earlier handler, so repeated draw calls do not stack
		// reload actions.
		logo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View view) {
				updateCondition();
			}
			
		});
	}
	
	/**
	 * 外部へ、最新状態を取得するように要求を投げる.
	 */
	private void updateCondition() {
		Log.d("HGL", "NaviMainteManager::updateCondition()");
		// Without a listener, the spinner is not shown and nothing else happens.
		if (listener != null) {
			// The spinner appears before the listener is called and is hidden again only by the
			// next setMode.
			topView.findViewById(R.id.mainte_reload_progress).setVisibility(View.VISIBLE);
			topView.invalidate();
			listener.onUpdateCondition();
		}
	}
	
	/** メンテナンス・アクションの外部へのイベントの受け口IF. */
	public interface Listener {
		/** 最新状態を取得するリロードのクリックで呼ばれる */
		void onUpdateCondition();
	}
	   
	/*!
	 * START - CoBrowserView callback methods
	 */
	public void onHgGameStart(final String gameID, final String type, final String token, final String constant) {
	}

	/**
	 * コンテキストメニュの「ログイン」または「ログアウト」がクリックされたときに呼 ばれる
	 * 
	 * @param view
	 */
	public void onHgWindowLogin(final BrowserView view) {
			
	}
	
	/**
	 * コンテキストメニュの「Create/Edit」がクリックされたときに呼ばれる
	 * 
	 * @param view
	 */
	public void onHgWindowProfile(final BrowserView view) {
	}
	
	/**
	 * コンテキストメニュの「Map」がクリックされたときに呼ばれる
	 * 
	 * @param view
	 */
	public void onHgWindowMap(final BrowserView view) {
	}

	/**
	 * hgwindow.closeModal()が呼ばれたとき
	 * 
	 * @param view
	 */
	@SuppressWarnings("static-method")
	public void onHgWindowCloseModal(final BrowserView view) {
	}
	
	/**
	 * hgwindow.open(URL)が呼ばれたときに呼ばれる。
	 * 
	 * @param view
	 */
	@SuppressWarnings({"static-method", "unused"})
	public void onHgWindowOpen(final BrowserView view, final String url) {
	}

	/**
	 * 位置情報が変わった
	 * 
	 * @param loc
	 */
	@SuppressWarnings({"static-method", "unused"})
	public void onHgGps(final BrowserView.Location loc) {

	}
	
	/**
	 * フレンド関連情報の更新
	 * 
	 * @param view
	 */
	@SuppressWarnings("static-method")
	public void onHgBadgeUpdate(final BrowserView view) {
	}
	
	/**
	 * ログインが完了したときに呼ばれる
	 * 
	 * @param memberId 
	 * @param credential 
	 */
	@SuppressWarnings("static-method")
	public void onHgFinishLogin(final BrowserView view, final String memberId, final String credential) {
	}

	/**
	 * The title and URL are used as lookup keys into StoreGameListData. The matching entry's
	 * svcid, gametype, starturl and storeurl are passed to a new CallGame to start the game.
	 */
	@Override
	/** 
	 * クリックされたときの処理
	 */
	public void onClickGameItem(String title, String url) {
		GameList.Entry entry = StoreGameListData.getInstance().getEntryDatabySvc(title, url);

		CallGame callGame = new CallGame(activity);
		callGame.startGame(entry.svcid, entry.gametype, entry.starturl, entry.storeurl);
	}
	
	/**
	 * ユーザのクローズ要求をハンドルする。
	 * 
	 * @param view
	 */
	public void onClickCloseBrowser(final BrowserView view) {
		//ダミー実装
		return;
	}
}
