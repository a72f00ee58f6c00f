/*
 * Drives the game navigation screen. The constructor looks up its views, builds a banner manager,
 * a quick-start manager and three game list managers (recommended, new, all), registers itself as
 * their listener, and then calls initViewGameTab. Loading happens in stages. initViewGameTab
 * fetches notice and campaign info and loads the recommended list and banners, with the tab
 * buttons hidden and detached. The logged-in variant also loads quick-start, then shows the tabs
 * and attaches this object to them. updateInfo loads the new and all lists later through two
 * chained delayed posts. Clicking a game item loads its page into an embedded browser panel and
 * flips the outer flipper to it; hideGameDetail flips back.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.URLDecoder;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.internal.BrowserCb;
import jp.co.ixrorio.hangamelauncher.internal.CoBrowserView;
import jp.co.ixrorio.hangamelauncher.internal.GameBannerManager;
import jp.co.ixrorio.hangamelauncher.internal.GameListManager;
import jp.co.ixrorio.hangamelauncher.internal.GameQuickSManager;
import jp.co.ixrorio.hangamelauncher.internal.StoreData;
import jp.co.ixrorio.launcher.touchapi.AsyncGetCampaignEventInfo;
import jp.co.ixrorio.launcher.touchapi.AsyncGetNewNoticeInfo;
import jp.co.ixrorio.launcher.touchapi.CampaignEventInfo;
import jp.co.ixrorio.launcher.touchapi.NewNoticeInfo;
import jp.co.ixrorio.launcher.widget.BannerView;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.launcher.widget.GameItemListView;
import jp.co.ixrorio.launcher.widget.GameItemsView;
import jp.co.ixrorio.launcher.widget.GameTabButtonsView;
import jp.co.ixrorio.widget.FadingViewFlipper;
import jp.co.ixrorio.widget.HScrollViewFlipper;

/**
 * Navigation Gameで必要なview、dataを保持し、
 * 更新や基本的な制御を実装する。
 * 
 */
public class NaviGameManager
implements GameTabButtonsView.Listener, GameListManager.Listener, GameQuickSManager.Listener, GameBannerManager.Listener {
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs this manager,
	 * and the delayed loads in updateInfo run on that thread.
	 */
	private Handler mHandler = new Handler();
	
	private Activity activity;

	private FadingViewFlipper gameFFlipper = null;
	private GameTabButtonsView tabButtons = null;
	private HScrollViewFlipper bodyFlipper = null;
	private Button btnNews = null;
	private Button btnCampaign = null;

	private GameBannerManager bnMng = null;
	private GameQuickSManager qsMng = null;
	private GameListManager glistRecommented = null;
	private GameListManager glistNew = null;
	private GameListManager glistAll = null;
	
	private CoBrowserView gInfoWeb = null;
	private final LocalBrowserCb lbcb;

	public NaviGameManager(final Activity activity){
		this.activity = activity;
		
		gameFFlipper = (FadingViewFlipper)activity.findViewById(R.id.navibody_game);
		// Starts on the game body page rather than the game_info detail panel.
		gameFFlipper.showViewById(R.id.gamebody);
		{
			tabButtons = (GameTabButtonsView)activity.findViewById(R.id.game_menu);
			// Fires a click on the recommended tab at startup; this manager is not yet the tab
			// listener at this point.
			tabButtons.fireClickEvent(R.id.GameRecommentedBtn);
			bodyFlipper = (HScrollViewFlipper)activity.findViewById(R.id.game_body);
			btnNews = (Button)activity.findViewById(R.id.gamebody_news);
			// Hidden until updateNewNoticeInfo receives a non-null result.
			btnNews.setVisibility(View.INVISIBLE);
			btnCampaign = (Button)activity.findViewById(R.id.gamebody_campaign);
		}

		{
			bnMng = new GameBannerManager((BannerView)activity.findViewById(R.id.game_rcm_blist));
			
			qsMng = new GameQuickSManager(activity.findViewById(R.id.gamebody_quicks));
	
			glistRecommented = new GameListManager((GameItemsView)activity.findViewById(R.id.game_rcm_glist), GameListManager.TYPE.RECOMMEND);
			glistNew = new GameListManager((GameItemListView)activity.findViewById(R.id.game_new), GameListManager.TYPE.NEW);
			glistAll = new GameListManager((GameItemListView)activity.findViewById(R.id.game_all), GameListManager.TYPE.ALL);
		
			gInfoWeb = (CoBrowserView)activity.findViewById(R.id.game_info);
			gInfoWeb.setWebViewMaxWidth(320);
			
			// The managers report back through the Listener interfaces this class implements; for
			// example, item clicks arrive at onClickGameItem.
			bnMng.setListener(this);
			qsMng.setListener(this);
			glistRecommented.setListener(this);
			glistNew.setListener(this);
			glistAll.setListener(this);
			
			// Created after gInfoWeb is resolved, because the callback registers itself on that
			// view.
			lbcb = new LocalBrowserCb(activity, gInfoWeb);
		}

		// Runs last because it uses every field assigned above.
		initViewGameTab();
			
	}
	
	public void updateInfo(){
		// The loads are staggered. With a delay D, the new list loads about D after the call; only
		// then is the second post queued, so the all list loads about 2D after the call.
		mHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				onUpdateGameNew();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onUpdateGameAll();					
					}
				}, NaviManager.TIME_DELAYLOAD);
			}
		}, NaviManager.TIME_DELAYLOAD);
	}
	public void onResume() {
		glistRecommented.touch();
		glistNew.touch();
		glistAll.touch();
	}	

	public void updateQuickStartList(){
		// Any exception from the load is logged and swallowed, so callers are not interrupted.
		try {
			qsMng.load();
		} catch (Exception e){
			Log.e("HGL", "updateQuickStartList():"+e.toString());
		}
	}
	
	public void initViewGameTab(){
		// Tab clicks stop reaching this object until initViewGameTab(boolean) attaches it again.
		tabButtons.hide();
		tabButtons.setListener(null);

		// All four steps share one try block, so a synchronous throw from an early step skips the
		// rest; for example, a failing notice request means bnMng.load never runs.
		try {
			updateNewNoticeInfo();
			updateCampaignInfo();
			glistRecommented.load();
			bnMng.load();
		} catch (Exception e){
			Log.e("HGL", "initViewGameTab():"+e.toString());
		}
	}
	
	public void initViewGameTab(boolean logined){
		// With logined true, the base initialization is skipped and only quick-start is reloaded.
		// With false, the base initialization hides the tabs, and they are shown again below
		// anyway.
		if(!logined){
			initViewGameTab();
		}
		
		try {
			qsMng.load();
		} catch (Exception e){
			Log.e("HGL", "initViewGameTab():"+e.toString());
		}

		// Reached in both cases, so the tabs end up visible and wired to this object after either
		// call.
		tabButtons.show();		
		tabButtons.setListener(this);
	}

	/*!
	 * START - Interface impl intro tab action
	 */
	@Override
	public void onSelectGameRecommented(){
		selectGameRecommented();
	}
	private void selectGameRecommented(){
		// Each of the three tab handlers switches bodyFlipper to one page by its id.
		bodyFlipper.showViewById(R.id.game_recommented);
		Log.d("HGL", "selectGameRecommented()");
	}
	/*!
	 * END - Interface impl intro tab action
	 */

	/*!
	 * START - Interface impl news tab action
	 */
	@Override
	public void onSelectGameNew(){
		selectGameNew();
	}
	private void selectGameNew(){
		bodyFlipper.showViewById(R.id.game_new);
		Log.d("HGL", "selectGameNew()");
	}
	/*!
	 * END - Interface impl news tab action
	 */

	/*!
	 * START - Interface impl detail tab action
	 */
	@Override
	public void onSelectGameAll(){
		selectGameAll();
	}
	private void selectGameAll(){
		bodyFlipper.showViewById(R.id.game_all);
		Log.d("HGL", "selectGameAll()");
	}
	/*!
	 * END - Interface impl detail tab action
	 */
	

	/*!
	 * START - Interface impl GameQuickSManager
	 */	
	@Override
	public void onUpdateGameRecommented(){		
		// Reloads in a fixed order: quick-start, notice, campaign, banners, recommended list. A
		// throw stops the remaining steps.
		try {
			qsMng.load();
			updateNewNoticeInfo();
			updateCampaignInfo();
			bnMng.load();
			glistRecommented.load();
		} catch (Exception e){
			Log.e("HGL", "onUpdateGameRecommented():"+e.toString());
		}
	}	
	/*!
	 * END - Interface impl GameQuickSManager
	 */

	/*!
	 * START - Interface impl GameListManager
	 */	
	@Override
	public void onUpdateGameNew(){
		try {
			glistNew.load();
		} catch (Exception e){
			Log.e("HGL", "onUpdateGameNew():"+e.toString());
		}
	}
	@Override
	public void onUpdateGameAll(){
		try {
			glistAll.load();
		} catch (Exception e){
			Log.e("HGL", "onUpdateGameAll():"+e.toString());
		}
	}
	/*!
	 * END - Interface impl GameListManager
	 */

	/*!
	 * START - Item click action
	 */
	@Override
	public void onClickGameItem(String title, String url){
		// Also used by the campaign button with an empty title. The page loads only through
		// loadHomeIfNeeded before the flipper switches to game_info.
		gInfoWeb.setHome(title, url);
		gInfoWeb.loadHomeIfNeeded();
		gInfoWeb.requestFocus(View.FOCUS_DOWN);
		gameFFlipper.showViewById(R.id.game_info);
	}
	/*!
	 * END - Item click action
	 */

	
	/*!
	 * START - Interface impl
	 *  Is GameInformation view visibility
	 */
	public boolean isShowGameDetail(){
		// Whether the detail is shown is read from the flipper's current view; no separate flag is
		// kept.
		return gameFFlipper.isCurrentViewId(R.id.game_info);
	}
	/*!
	 * END - Interface impl
	 *  Is GameInformation view visibility
	 */
	
	
	/*!
	 * START - Interface impl
	 * Hide Game detail view
	 */
	public void hideGameDetail(){
		// The guard stops showPrevious from flipping away from the list when the detail is not
		// showing.
		if(isShowGameDetail()){
			gameFFlipper.showPrevious();
		}
	}

	private class LocalBrowserCb extends BrowserCb {
		public LocalBrowserCb(Activity activity, BrowserView bView) {
			super(activity, bView);
            bView.setListener(this);			// Browser callback
            bView.setHgOtherListener(this);
		}
	    /**
	     * The close button takes the same path as a window-close event, which ends in
	     * hideGameDetail.
	     */
	    public void onClickCloseBrowser(final BrowserView view) {
			onHgWindowClose(view);
		}
		@Override
		public void onHgWindowClose(final BrowserView view){
			hideGameDetail();
		}
	};
		
	/*!
	 * END - Interface impl
	 */

	public void setLogined(boolean logined){
		// The views are looked up again on every call.
		TextView loginName_pre = (TextView)activity.findViewById(R.id.loginname_prefix);
		TextView loginName_su = (TextView)activity.findViewById(R.id.loginname_sufix);
		TextView loginName = (TextView)activity.findViewById(R.id.loginname);
		if(logined){
			loginName_pre.setText(R.string.game_rcm_welc_prefix);
			// The welcome line is built from the prefix string, the member id held in StoreData,
			// and the suffix string.
			loginName.setText(StoreData.getInstance().getMemberId());
			loginName_su.setText(R.string.game_rcm_welc_sufix);
			activity.findViewById(R.id.loginname_area).setVisibility(View.VISIBLE);
		}else{
			// On logout only the name is cleared and the area hidden; the prefix and suffix texts
			// keep their previous values.
			loginName.setText("");
			activity.findViewById(R.id.loginname_area).setVisibility(View.GONE);
		}
	}
	
	private void updateNewNoticeInfo(){
		// Hidden before each request, so an old notice is not shown during the fetch; it stays
		// hidden if the result is null.
		btnNews.setVisibility(View.INVISIBLE);
		new AsyncGetNewNoticeInfo(){
			@Override
			public void onPostExecute(final NewNoticeInfo result){
				if(result!=null){
					btnNews.setVisibility(View.VISIBLE);
					btnNews.setText(result.getContentText());
					btnNews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The link is URL-decoded and opened in the shared CoWindowManager
							// panel, which requires createInstance to have run.
							CoWindowManager.getInstance().showWindowUrl(
									"",
									URLDecoder.decode(result.getLinkUrl()));
						}
					});
				}
			}
		}.execute();
	}
	
	private void updateCampaignInfo(){
		new AsyncGetCampaignEventInfo(){
			@Override
			public void onPostExecute(final CampaignEventInfo result){
				// Shown only when a result exists and its exist flag is set; otherwise the button
				// is set to GONE, not INVISIBLE like the news button. Its link opens in the
				// embedded detail panel through onClickGameItem.
				if(result!=null && result.exist){
					btnCampaign.setText(result.getContentText());
					btnCampaign.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickGameItem("",
									URLDecoder.decode(result.getLinkUrl()));

						}
					});
					btnCampaign.setVisibility(View.VISIBLE);
				} else {
					btnCampaign.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

}
