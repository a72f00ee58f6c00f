/*
 * Drives up to four quick start slots: load() fetches the list only when StoreData reports a
 * login, and onPostExecute fills the first slots with the entries, requests icons for changed ones
 * and hides the rest. A slot becomes visible only when its icon arrives, through the handler, in
 * setIcon. close() hides the whole area and every slot, and is also used for errors and empty
 * lists. Clicking a visible slot starts its game through CallGame.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.R;
import jp.co.ixrorio.launcher.touchapi.AsyncGetQuickStartList;
import jp.co.ixrorio.launcher.touchapi.QuickStartList;
import jp.co.ixrorio.launcher.util.ImageLoader;

import org.xmlpull.v1.XmlPullParserException;

public class GameQuickSManager implements ImageLoader.Listener{
	/**
	 * Number of slots; it must match the length of iconAreaList and iconImgList, which are read at
	 * indices below it.
	 */
	private static final int MAX_QUICKPLAY = 4;
	private View frameView;
	private Handler mHandler = null;
	private HashMap<String, ArrayList<QuickItem>> imgQueue = new HashMap<String, ArrayList<QuickItem>>();
	private Listener listener = null;
	private AsyncGetQuickStartList quickTask = null;
	
	public interface Listener {
		public void onClickGameItem(String name, String url);
	}

	
	/**
	 * Paired with iconImgList by index: slot n uses area n and image n.
	 */
	private ArrayList<Integer> iconAreaList = new ArrayList<Integer>()
	{{
		add(R.id.game_qs_a1);
		add(R.id.game_qs_a2);
		add(R.id.game_qs_a3);
		add(R.id.game_qs_a4);
	}};
	
	private ArrayList<Integer> iconImgList = new ArrayList<Integer>()
	{{
		add(R.id.game_qs_1);
		add(R.id.game_qs_2);
		add(R.id.game_qs_3);
		add(R.id.game_qs_4);
	}};
	
	private ArrayList<QuickItem> qItems = new ArrayList<QuickItem>();
	
	
	public GameQuickSManager(View fView) {
		frameView = fView;

		// Bound to the constructing thread's looper; icon updates are posted here.
		mHandler = new Handler();

		//初期状態は非表示
		close();
		
		//Load済みのキューはクリア
		imgQueue.clear();

		for (int cnt=0;cnt<MAX_QUICKPLAY;cnt++) {
			qItems.add(new QuickItem(frameView.findViewById(iconAreaList.get(cnt)),
									(ImageView) frameView.findViewById(iconImgList.get(cnt))));
		}
		if (!StoreData.getInstance().isLogin()) {
			frameView.findViewById(R.id.gamebody_quicks).setVisibility(View.GONE);
		} else {
			frameView.findViewById(R.id.gamebody_quicks).setVisibility(View.VISIBLE);
		}
		
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void load() throws XmlPullParserException, IOException{
		Log.d("HGL", "QS: load");

		//クイックスタートの場合
		if (!StoreData.getInstance().isLogin()) {
			frameView.findViewById(R.id.gamebody_quicks).setVisibility(View.GONE);
		} else {
			// A task is executed as soon as it is created, so this skips calls while the previous
			// fetch is still running.
			if (quickTask != null && quickTask.getStatus() != AsyncTask.Status.FINISHED) {
				Log.d("HGL", "skip AsyncGetQuickStartList");				
			} else {
				quickTask = new AsyncGetQuickStartList() {
					@Override
					public void onPostExecute(QuickStartList qsList) {
						Log.d("HGL", "QS: onPostExecute");
						if (qsList==null || qsList.entries==null) {
							// エラーの場合、クイックスタートを表示しない
							close();
						} else {
							int sizeQsl = qsList.entries.size();
							
							if(sizeQsl!=0) {
								frameView.findViewById(R.id.gamebody_quicks).setVisibility(View.VISIBLE);
								frameView.findViewById(R.id.game_rcm_qlist_progress).setVisibility(View.GONE);
								
								// Example: 6 entries fill slots 0 to 3; 2 entries fill slots 0 and
								// 1, and the loop below hides 2 and 3.
								if (sizeQsl>MAX_QUICKPLAY) {
									sizeQsl = MAX_QUICKPLAY;
								}
								int cnt = 0;
								for (; cnt < sizeQsl; cnt++) {
									QuickStartList.Entry entry = qsList.entries.get(cnt);
									QuickItem qItem = qItems.get(cnt);
									// An unchanged slot keeps its icon and is not reloaded.
									if (!qItem.equals(entry.svcid, entry.gametype, entry.starturl, entry.storeurl, entry.iconurl)) {
										Log.d("HGL", "QS: update ["+cnt+"]");
										qItem.setEntry(entry.svcid, entry.gametype, entry.starturl, entry.storeurl, entry.iconurl);
										loadImage(qItem);
									}
								}
								for (; cnt < MAX_QUICKPLAY; cnt++) {
									Log.d("HGL", "QS: hide ["+cnt+"]");
									qItems.get(cnt).hide();
								}
								
							} else {
								//非表示
								close();
							}
						}


					}
				};
				quickTask.execute();
			}
		}
	}

	/**
	 * Leaves the progress view visible, ready for the next time the area appears; onPostExecute
	 * hides it once entries arrive.
	 */
	public void close() {
		frameView.findViewById(R.id.game_rcm_qlist_progress).setVisibility(View.VISIBLE);
		for (Integer id : iconAreaList) {
			frameView.findViewById(id).setVisibility(View.GONE);
		}
		for (QuickItem qItem : qItems) {
			qItem.hide();
		}
		frameView.findViewById(R.id.gamebody_quicks).setVisibility(View.GONE);
	}
	
	private class QuickItem {
		protected String svcId, gType, startUrl, storeUrl, iconUrl;
		protected View iconAreaView = null;
		protected ImageView iconImgView = null;
		
		protected QuickItem(View iArea, ImageView iImg) {
			iconAreaView = iArea;
			iconImgView = iImg;
			iconAreaView.setVisibility(View.GONE);
			iconAreaView.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					// The click is honoured only while a listener is set; the game is started from
					// the slot's stored fields.
					if(listener!=null) {
						Log.d("HGL", "QuickStart! : "+svcId);
						CallGame callG = new CallGame(iconAreaView.getContext());
						callG.startGame(svcId, gType, startUrl, storeUrl) ;
					}
				}
			});
				
		}
		
		protected void setEntry(String svcId, String gType, String startUrl, String storeUrl, String iconUrl) {
			this.svcId = svcId;
			this.gType = gType;
			this.startUrl = startUrl;
			this.storeUrl = storeUrl;
			this.iconUrl = iconUrl;
			
			iconImgView.setImageBitmap(null);
		}
		
		/**
		 * The given values are dereferenced, so they must be non-null; the slot's own fields may
		 * be null and then don't match.
		 */
		protected boolean equals(String svcId, String gType, String startUrl, String storeUrl, String iconUrl) {
			if (svcId.equals(this.svcId) && gType.equals(this.gType) && startUrl.equals(this.startUrl) && storeUrl.equals(this.storeUrl) && iconUrl.equals(this.iconUrl)) {
				return true;
			}
			return false;
		}
		
		protected void setIcon(Bitmap img) {
			iconImgView.setImageBitmap(img);
			
			// Grows from zero to full size around the pivot point 50,50 in pixels over 200 ms.
			ScaleAnimation fadeIn = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 50, 50);
			fadeIn.setDuration(200);
			iconAreaView.startAnimation(fadeIn);
			iconAreaView.setVisibility(View.VISIBLE);
		}
		
		protected void hide() {
			// A hidden slot forgets its game, so the same game later is loaded and shown again.
			svcId = null;
			iconAreaView.setVisibility(View.GONE);
			iconImgView.setImageBitmap(null);
			iconImgView.invalidate();
		}
	};


    /**
     * Every call requests the load, even when the URL is already queued.
     */
    private void loadImage(QuickItem item) {
    	Log.d("HGL", "QS: loadImage [" + item.iconUrl + "]");
    	// Keyed by URL; slots that share an icon URL all receive the image.
    	if (!imgQueue.containsKey(item.iconUrl)) {
    		imgQueue.put(item.iconUrl, new ArrayList<QuickItem>());
    	}
    	imgQueue.get(item.iconUrl).add(item);
    	ImageLoader.getInstance().load(item.iconUrl, this);
    }

	@Override
	public void onImageLoaded(final String url, final Bitmap image) {
    	Log.d("HGL", "QS: cb [" + url + "]");
		final ArrayList<QuickItem> items = imgQueue.get(url);
		if (items != null) {
			//イメージを描画する
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (QuickItem item : items) {
						item.setIcon(image);
					}
					// キューから削除する
					imgQueue.remove(url);
				}
			});
		}		
	}
    
}
