/*
 * Fills a game list view for one list type: load() posts to the main thread, shows the stored list
 * at once, then fetches the list from the server and shows and stores the result. The fetch starts
 * right away when nothing was stored, or after NaviManager.TIME_DELAYLOAD otherwise. show() keeps
 * matching items, replaces changed ones and requests icons, which loadImage groups by URL so each
 * URL is fetched once. Icons that arrive while the view is hidden leave the refresh to touch().
 * The OFFLINE type never loads.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.NaviManager;
import jp.co.ixrorio.hangamelauncher.R;
import jp.co.ixrorio.launcher.touchapi.AsyncGetGameList;
import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.util.ImageLoader;
import jp.co.ixrorio.launcher.widget.GameItemListView;
import jp.co.ixrorio.launcher.widget.GameItems;
import jp.co.ixrorio.launcher.widget.GameItemsView;
import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemsAdapter;

import org.xmlpull.v1.XmlPullParserException;

public class GameListManager implements ImageLoader.Listener, GameItem.OnClickListener {
	/**
	 * List type values passed to the fetch task and used as the storage key; ALL is the empty
	 * string, which is also the default of type.
	 */
	public class TYPE {
		public static final String NEW = "new";
		public static final String RECOMMEND = "pop";
		public static final String OFFLINE = "offline";
		public static final String ALL = "";
	};
	
	protected GameItems gItems=null;
	protected Context context = null;
	protected String type = "";
	private HashMap<String, ArrayList<GameItem>> imgQueue = new HashMap<String, ArrayList<GameItem>>();
	private Listener listener = null;
	private ImageLoader imageLoader = null;
	private AsyncGetGameList glTask = null;
	private Handler mHandler;
	/**
	 * Static, so every instance shares them and each construction overwrites them from resources;
	 * convertGenreString and convertRTAString wrap values with them.
	 */
	private static String prefixCtg = null,
			sufixCtg = null,
			prefixRta = null,
			sufixRta = null;
	
	public interface Listener {
		public void onClickGameItem(String name, String url);
	}
	
	/**
	 * Set when icons arrive while the list is not shown; touch() posts the deferred refresh and
	 * clears it. show() has its own local flag of the same name and leaves this one alone.
	 */
	private boolean dirty = false;
	public GameListManager(GameItemListView gListView, String type) {
		gItems = gListView;
		this.type = type;
		context = gListView.getContext();
		constracterCommon(gListView);
	}
	public GameListManager(GameItemsView gListView, String type) {
		gItems = gListView;
		this.type = type;
		context = gListView.getContext();
		constracterCommon(gListView);
	}

	private void constracterCommon(View view) {
		//Load済みのキューはクリア
		imgQueue.clear();

		imageLoader = ImageLoader.getInstance();

		prefixCtg = context.getString(R.string.game_glist_item_ctg_prefix);
		sufixCtg = context.getString(R.string.game_glist_item_ctg_sufix);
		prefixRta = context.getString(R.string.game_glist_item_rta_prefix);
		sufixRta = context.getString(R.string.game_glist_item_rta_sufix);
		
		
		mHandler = new Handler(view.getContext().getMainLooper());
		if (mHandler == null) {
			Log.e("HGL", "GameListManager::constructer can't get handler");
		}
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Call when the list becomes visible again, so icons that arrived meanwhile get drawn.
	 */
	public void touch() {
		if (dirty) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					GameItemsAdapter gAdapter = gItems.getAdapter();
					gAdapter.notifyDataSetChanged();
				}
			});
			dirty = false;
		}
	}
	
	public void load() throws XmlPullParserException, IOException{
		if (!type.equals(TYPE.OFFLINE)) {
			// Covers PENDING too, so a call while the first fetch waits for its delay is skipped.
			if (glTask != null && glTask.getStatus() != AsyncTask.Status.FINISHED) {
				Log.d("HGL", "skipAsyncGetGameList");
			} else {
				// for game loader
				glTask = new AsyncGetGameList() {
					@Override
					public void onPostExecute(GameList gList) {
						if (gList == null) {
							 // On failure the click listener is cleared; show() sets it again for
							 // the next non-null list. The loading started for the fetch ends.
							 gItems.setListener(null);
							 gItems.notifyFinishLoading();
						} else {
							show(gList.entries);
	
							// インジケータの更新
							gItems.notifyFinishLoading();
							
							// 保存する
							StoreGameListData.getInstance().save(type, gList.entries);
						}
					}
				};
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						gItems.setVisibilityToItemLoaderView(View.GONE);
						gItems.notifyStartLoading();
						
						// 前回の結果を取出して、すぐに表示する
						GameItemsAdapter gAdapter = gItems.getAdapter();
						
						show(StoreGameListData.getInstance().load(type));

						// インジケータの更新
						gItems.notifyFinishLoading();					
						
						// 空の場合は即座にServerへ取りに行く
						if (gAdapter.isEmpty()) {
							gItems.setVisibilityToItemLoaderView(View.VISIBLE);
							gItems.notifyStartLoading();
							glTask.execute(type);
						} else {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									gItems.setVisibilityToItemLoaderView(View.GONE);
									gItems.notifyStartLoading();
									glTask.execute(type);
								}
							}, NaviManager.TIME_DELAYLOAD);
						}
						
					}
				});
			}
		}
	}

	public void show(List<GameList.Entry> gList) {
		if (gList == null)
			return;
		boolean dirty = false;
		
		gItems.setListener(this);
		
		GameItemsAdapter adapter = gItems.getAdapter();
		// Holds back a refresh per add, remove and insert; the single notifyDataSetChanged at the
		// end covers them when anything changed.
		adapter.setNotifyOnChange(false);
		
		//「読み込み中」を消す
		adapter.remove(null);
		
		// The placeholder was removed just above, so only real items are counted. Example: 5 items
		// and 5 entries are walked position by position; 5 items and 6 entries clear the adapter
		// and rebuild all 6.
		if (adapter.getCount() > 0 && adapter.getCount() == gList.size()) {
			// 一致しているかチェック
			int cnt = 0; 
			for (GameList.Entry entry : gList) {
				GameItem item = adapter.getItem(cnt);
				if (item.equals(entry.svcname,  entry.svctext, convertGenreString(entry.genre), entry.iconurl, entry.svcurl)) {
					// convertRta
					String rta = entry.getRTA();
					item.setRTA(convertRTAString(ConvertRta.convertRta(rta)));
					dirty = true;
				} else {
					// 中身が異なり、キャッシュが使用されている可能性あり
					int index = adapter.getPosition(item);
					adapter.remove(item);
					item = new GameItem(entry.svcname, entry.svctext,
							convertGenreString(entry.genre),
							convertRTAString(ConvertRta.convertRta(entry.getRTA())),
							entry.iconurl, entry.svcurl);

					adapter.insert(item, index);
					dirty = true;
					// icon更新要求
					item.setIconLoadble(true);
				}
				// True for replaced items, and for unchanged ones whose earlier icon never
				// arrived, since only onImageLoaded clears the flag; the old icon is dropped and
				// requested again.
				if (item.isIconLoadble()) {
					item.setIcon(null);
					dirty = true;
			    	loadImage(item);
				}
				cnt++;
			}
			
		} else {
			//Adapater更新
			adapter.clear();
			
			for (GameList.Entry entry : gList) {
				Log.d("HGL", "gameListManager.show():" + entry.svcid + ":" + entry.maintenance);
				String editGenre = convertGenreString(entry.genre);
				String editRta = convertRTAString(ConvertRta.convertRta(entry.getRTA()));
				GameItem item = new GameItem(entry.svcname, entry.svctext,
							   editGenre, editRta, entry.iconurl, entry.svcurl);
				
				adapter.add(item);
				dirty = true;
		    	loadImage(item);
			}
		}
		if (dirty) {
			Log.d("HGL", "gameListManager.show():---");
			adapter.notifyDataSetChanged();
		}
		
	}

	public static String convertGenreString(String org) {
		return (prefixCtg + org + sufixCtg) ;
	}
	
	public static String convertRTAString(String org) {
		return (org==null?null:(prefixRta + org + sufixRta));
	}
	
	@Override
	public void onClickGameItem(GameItem item) {
		if (listener!=null) {
			listener.onClickGameItem(item.getSvcName(), item.getSvcUrl());
		}
		Log.d("HGL", "onClickGameItem():" + item.toString());
	}
	
    /**
     * The first request for a URL starts the download; later items with the same URL join its list
     * and are served by the same callback. Example: two games sharing one icon URL cause one load,
     * and both get the icon.
     */
    private void loadImage(GameItem item) {
    	String iconUrl = item.getIconUrl() ;
    	synchronized (imgQueue) {
    		if (imgQueue.containsKey(iconUrl)) {
    			ArrayList<GameItem> items = imgQueue.get(iconUrl);
    			items.add(item);
    		} else {
    			ArrayList<GameItem> items = new ArrayList<GameItem>();
    			items.add(item);
    			imgQueue.put(iconUrl, items);
    			imageLoader.load(iconUrl, this);
    		}
    	}
    	return ;
    }

	@Override
	public void onImageLoaded(final String url, final Bitmap image) {
		// キューにある対象アイテムを取出す
		synchronized (imgQueue) {
			ArrayList<GameItem> items = imgQueue.get(url);
			for (GameItem item : items) {
				if (item!=null) {
					// アイコンのダウンロードに失敗してもダミーアイコンでつぶすので更新を行う
					Bitmap wImage = image==null?getDummyIcon():image;
					item.setIconLoadble(false);
					item.setIcon(wImage);
				}
			}
			// キューから削除する (under the same lock, so no item joins the list after delivery)
			imgQueue.remove(url);
		}
		
		//イメージを描画する
		if(((View)gItems).isShown()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					final GameItemsAdapter gAdapter = gItems.getAdapter();
					gAdapter.notifyDataSetChanged();
				}
			});
		} else {
			dirty = true;
		}
	}
	
	/**
	 * Decoded from resources on each call, so once for every item of a failed URL.
	 */
	private Bitmap getDummyIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon); 
	}

}
