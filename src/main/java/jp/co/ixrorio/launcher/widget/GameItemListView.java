/*
 * Shows game items in a list inside a view flipper that switches between the list and a loading
 * view. Callers pair notifyStartLoading with notifyFinishLoading; loadingCounter tracks
 * overlapping loads, and a null entry appended to the adapter marks a loader row at the list's
 * end. Clicks on non-null rows go to the registered GameItem.OnClickListener.
 */
package jp.co.ixrorio.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemListAdapter;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemsAdapter;
import jp.co.ixrorio.launcher.widget.gamelist.R;
import jp.co.ixrorio.widget.ViewFlipper;

public class GameItemListView extends FrameLayout implements GameItems,
		AdapterView.OnItemClickListener {

	private final GameItemsAdapter adapter;
	private GameItem.OnClickListener listener = null;
	/**
	 * Number of loads started and not yet finished; the loader row is removed only when it returns
	 * to zero.
	 */
	private int loadingCounter = 0;

	public GameItemListView(Context context) {
		this(context, null);
	}

	public GameItemListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public GameItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		adapter = new GameItemListAdapter(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.game_item_list_view_content, this);

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);

	}

	public void setListener(GameItem.OnClickListener listener) {
		this.listener = listener;
	}

	public GameItemsAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Any old loader row is removed first, so at most one null sits in the adapter. With items
	 * present the loader row goes at the end and the list stays visible; with none, the full
	 * loading view shows.
	 */
	public void notifyStartLoading() {
		loadingCounter++;
		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		viewFlipper.setVisibility(View.VISIBLE);

		adapter.remove(null);
		if (0 < adapter.getCount()) {
			adapter.add(null); // 最後にLoaderIndicatorを表示するために追加する.
			viewFlipper.showViewById(R.id.listView);
		} else {
			viewFlipper.showViewById(R.id.viewLoading);
		}
	}

	/**
	 * Two starts then one finish leave the counter at 1 and the loader row in place. If no items
	 * remain, the flipper is hidden entirely.
	 */
	public void notifyFinishLoading() {
		loadingCounter--;
		if (loadingCounter == 0) {
			adapter.remove(null); // LoaderIndicatorを削除する.
		}
		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		if (0 < adapter.getCount()) {
			viewFlipper.showViewById(R.id.listView);
			adapter.notifyDataSetChanged();
		} else {
			viewFlipper.setVisibility(View.GONE);
		}
	}

	public void setVisibilityToItemLoaderView(int visiblity) {
		((GameItemListAdapter) adapter).setVisibilityToItemLoaderView(visiblity);
	}

	public void fireClickGameItem(GameItem item) {
		if (listener != null) {
			listener.onClickGameItem(item);
		}
	}

	/**
	 * The null loader row yields a null item and is ignored.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		GameItem item = adapter.getItem(position);
		if (item != null) {
			fireClickGameItem(item);
		}
	}
}
