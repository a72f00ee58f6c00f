/*
 * Fills a banner view from a banner list: load() first shows the stored copy of the list, then
 * after NaviManager.TIME_DELAYLOAD fetches the list from the server, shows it and stores it for
 * next time. showBanner reuses adapter items that still match and requests images only for new or
 * replaced ones. Image requests are kept by URL in imgQueue, and the image callback posts the
 * adapter refresh to the handler. Banner clicks reach the listener as name and URL.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.NaviManager;
import jp.co.ixrorio.launcher.touchapi.AsyncGetBannerList;
import jp.co.ixrorio.launcher.touchapi.BannerList;
import jp.co.ixrorio.launcher.util.ImageLoader;
import jp.co.ixrorio.launcher.widget.BannerView;
import jp.co.ixrorio.launcher.widget.banner.BannerAdapter;
import jp.co.ixrorio.launcher.widget.banner.BannerItem;

import org.xmlpull.v1.XmlPullParserException;

public class GameBannerManager implements BannerView.Listener, ImageLoader.Listener {
	/**
	 * Pending image requests by URL, one item per URL; a later item with the same URL replaces the
	 * earlier one here. An entry is removed in the posted refresh after its image arrives.
	 */
	private HashMap<String, BannerItem> imgQueue = new HashMap<String, BannerItem>();
	private Listener listener = null;
	private BannerView bView;
	private AsyncGetBannerList bannerTask = null;
	/**
	 * Created in the constructor, so posted work runs on the thread that built the manager.
	 */
	private Handler mHandler;
	
	public interface Listener {
		public void onClickGameItem(String name, String url);
	}

	public GameBannerManager(BannerView gListView) {
		super();
		bView = gListView;
		bView.setListener(this);
		
		//Load済みのキューはクリア
		imgQueue.clear();

		mHandler = new Handler();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void load() throws XmlPullParserException, IOException{
		// A task that is still PENDING also counts as running, so a second call during the delay
		// before execute() is skipped instead of replacing the queued task.
		if (bannerTask != null && bannerTask.getStatus() != AsyncTask.Status.FINISHED) {
			Log.d("HGL", "skip AsyncGetBannerList");
		} else {
			// for banner loader
			bannerTask = new AsyncGetBannerList() {
				@Override
				public void onPostExecute(BannerList bList) {
					if (bList != null) {
						showBanner(bList.entries, bView);
						
						// 保存する
						StoreBannerListData.getInstance().save(bList.entries);
					}

					// インジケータの更新
					bView.notifyFinishLoading();
				}
			};
			
			// 前処理
			bView.notifyStartLoading();
			
			// キャッシュのチェック
			showBanner(StoreBannerListData.getInstance().load(), bView);

			// インジケータの更新
			bView.notifyFinishLoading();
			
			// 逐次サーバから最新を取得に行く
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bView.notifyStartLoading();
					bannerTask.execute();
				}
			}, NaviManager.TIME_DELAYLOAD);
		}
	}

	/**
	 * With the same non-zero count, entries are compared position by position: a match only
	 * refreshes the RTA, and a mismatch is replaced at that index and its image requested. Any
	 * other count clears and rebuilds the adapter; e.g. 3 items against 4 entries gives 4 new
	 * items and 4 image requests.
	 */
	private void showBanner(List<BannerList.Entry> bList, BannerView bView) {
		if (bList==null)
			return;
		
		BannerAdapter adapter = bView.getAdapter();
		if (adapter.getCount() > 0 && adapter.getCount() == bList.size()) {
			// 一致しているかチェック
			int cnt = 0; 
			for (BannerList.Entry entry : bList) {
				BannerItem item = adapter.getItem(cnt);
				BannerItem newOne = new BannerItem(entry.bannername, ConvertRta.convertRta(entry.getRTA()), entry.imageurl1, entry.svcurl);
				if (item.equals(newOne)) {
					item.setRTA(newOne.getRTA());
					bView.updateRta();
				} else {
					// 中身が異なり、キャッシュが使用されている可能性あり
					int index = adapter.getPosition(item);
					adapter.remove(item);
					adapter.insert(newOne, index);
					// set image
					loadImage(newOne);
				}
				cnt++;
			}
			
		} else {
			//Adapater更新
			adapter.clear();
			
			for (BannerList.Entry entry : bList) {
				Log.d("HGL", "getBannerList:" + entry.svcid);
				String rta = ConvertRta.convertRta(entry.getRTA());
				BannerItem item = new BannerItem(entry.bannername, rta, entry.imageurl1, entry.svcurl);
				adapter.add(item);
				loadImage(item);
			}
		}
	}
	
    private void loadImage(BannerItem item) {
		imgQueue.put(item.getImageUrl(), item);
		ImageLoader.getInstance().load(item.getImageUrl(), this);
    }

	@Override
	public void onImageLoaded(final String url, final Bitmap image) {
		BannerItem item = imgQueue.get(url);
		final BannerAdapter fbAdpt = bView.getAdapter();
		if (item != null) {
			item.setImage(image);
			// イメージを描画する
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					fbAdpt.notifyDataSetChanged();
					imgQueue.remove(url);
				}
			});
		}
	}

	@Override
	public void onClickBannerItem(BannerItem item) {
		if (listener!=null) {
			listener.onClickGameItem(item.getSvcName(), item.getSvcUrl());
		}
		Log.d("HGL", "onClickGameItem():" + item.toString());
	}

}
