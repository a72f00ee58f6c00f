/*
 * Shows a list of game rows built from the adapter inside a LinearLayout, held in a ViewFlipper
 * that switches between that list and a full-screen loading view. Adapter change notifications
 * rebuild the rows in place, reusing child views when the adapter hands back the same view. A
 * counter pairs notifyStartLoading with notifyFinishLoading. While items exist, a loading row is
 * kept as the last child until the counter falls back to zero. Touch, focus and key clicks on each
 * row drive its selected state and pass the adapter item at the row's position to the listener.
 */
package jp.co.ixrorio.launcher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemsAdapter;
import jp.co.ixrorio.launcher.widget.gamelist.R;
import jp.co.ixrorio.widget.ViewFlipper;

public class GameItemsView extends FrameLayout implements GameItems, View.OnClickListener{
	/**
	 * Owned by this view and created in the constructor; the observer registered on it is what
	 * keeps the rows in step with its data.
	 */
	private final GameItemsAdapter adapter;
	
	private GameItem.OnClickListener listener = null;
	
	public GameItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new GameItemsAdapter(context);
		// Changed and invalidated both run the same rebuild, so an invalidated adapter simply
		// produces fewer or no rows.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				GameItemsView.this.onDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				GameItemsView.this.onDataSetChanged();
			}			
		});
		LayoutInflater layoutInflater =
			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated content must contain the viewFlipper, itemsView and viewLoading ids,
		// because later lookups cast and use them without null checks.
		layoutInflater.inflate(R.layout.game_items_view_content, this);
	}
	
	/**
	 * Constructor.
	 * @param context the context.
	 */
	public GameItemsView(Context context) {
		this(context, null);
	}
	
	@Override
	public void setListener(GameItem.OnClickListener l){
		listener = l;
	}
	
	@Override
	public GameItemsAdapter getAdapter(){
		return adapter;
	}
	
	/**
	 * Counts start calls not yet matched by a finish call; for example, two starts and one finish
	 * leave 1, so the loading row stays.
	 */
	private int loadingCounter = 0;
	
	/**
	 * Removing and re-adding an existing loading row moves it to the end, after any rows added
	 * since; when none exists, it is inflated fresh.
	 */
	private void showItemLoading() {
		LinearLayout itemsView = (LinearLayout)findViewById(R.id.itemsView);
		View itemLoading = itemsView.findViewById(R.id.gameItemLoading);
		if(itemLoading != null){
			itemsView.removeView(itemLoading);
			itemsView.addView(itemLoading);
		} else {
			LayoutInflater layoutInflater =
				(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemsView.addView(layoutInflater.inflate(R.layout.game_item_loading, null));
			itemLoading = itemsView.findViewById(R.id.gameItemLoading);
		}
		itemLoading.setVisibility(visibilityToItemLoaderView);
	}
	
	/**
	 * Returns the removed row, or null when there was none.
	 */
	private View hideItemLoading() {
		LinearLayout itemsView = (LinearLayout)findViewById(R.id.itemsView);
		View itemLoading = itemsView.findViewById(R.id.gameItemLoading);
		if(itemLoading != null) {
			itemsView.removeView(itemLoading);
		}
		return itemLoading;
	}
	
	/**
	 * Applied every time the loading row is shown or re-attached, so a change here takes effect at
	 * the next show or rebuild.
	 */
	private int visibilityToItemLoaderView = View.VISIBLE;
	
	@Override
	public void notifyStartLoading() {
		++loadingCounter;
		
		ViewFlipper viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		viewFlipper.setVisibility(View.VISIBLE);
		
		// With items present, the list stays in view and only a trailing loading row is added;
		// with no items, the flipper shows the full loading view instead.
		if(adapter.getCount() > 0) {
			showItemLoading();
			
			if(!viewFlipper.isCurrentViewId(R.id.itemsView)) {
				viewFlipper.showViewById(R.id.itemsView);
			}
		} else {
			viewFlipper.showViewById(R.id.viewLoading);
		}
	}
	
	@Override
	public void notifyFinishLoading() {
		--loadingCounter;
		
		// Only the call that brings the counter back to zero removes the loading row.
		if(loadingCounter == 0) {
			hideItemLoading();
		}
	
		ViewFlipper viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		if(adapter.getCount() > 0) {
			if(!viewFlipper.isCurrentViewId(R.id.itemsView)) {
				viewFlipper.showViewById(R.id.itemsView);
			}
			// This fires the registered observer, which runs onDataSetChanged and rebuilds the
			// rows.
			adapter.notifyDataSetChanged();
		} else {
			// No items after loading: the whole flipper, including the loading view, is hidden.
			viewFlipper.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setVisibilityToItemLoaderView(int visiblity) {
		this.visibilityToItemLoaderView = visiblity;
	}
	
	public void fireClickGameItem(GameItem item) {
		if(null != listener) {
			listener.onClickGameItem(item);
		}
	}
	
	private static final OnItemFocusChanged onItemFocusChanged = new OnItemFocusChanged();
	
	/**
	 * One static instance is shared by every row: focus is mirrored into the selected state so
	 * focused rows draw as selected.
	 */
	private static class OnItemFocusChanged implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			v.setSelected(hasFocus);
		}
	}
	
	/**
	 * Down selects the row, cancel clears it, and up clears it and forwards to onClick. Returning
	 * true for these consumes them, so a touch reaches onClick only through this path. Other
	 * actions return false and are left to the view.
	 */
	private class OnTouch implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setSelected(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setSelected(false);
				break;
			case MotionEvent.ACTION_UP:
				v.setSelected(false);
				GameItemsView.this.onClick(v);
				break;
			default:
				handled = false;
				break;
			}
			return handled;
		}
	}
	
	private final OnTouch onTouch = new OnTouch();
	
	/**
	 * The loading row is detached first so that child indices equal adapter positions, and it is
	 * re-attached last. Example: 5 children and 3 items removes indices 4 and 3, then refreshes 0
	 * to 2. With 2 children and 4 items, rows 0 and 1 are refreshed and rows 2 and 3 are created.
	 */
	private void onDataSetChanged() {
		int dataCount = adapter.getCount();
		LinearLayout itemsView = (LinearLayout)findViewById(R.id.itemsView);
		View itemLoader = itemsView.findViewById(R.id.gameItemLoading);
		if(null != itemLoader) {
			itemsView.removeView(itemLoader);
		}
		
		int viewCount = itemsView.getChildCount();

		for(int i = viewCount-1; i >= dataCount; --i) {
			itemsView.removeViewAt(i);
		}

		int i = 0;
		while(i < dataCount && i < viewCount) {
			View oldView = itemsView.getChildAt(i);
			View newView = adapter.getView(i, oldView, this);
			// A different view from the adapter replaces the old one at the same index. A reused
			// view keeps the id and listeners it already has.
			if (oldView != newView) {
				itemsView.removeViewAt(i);
				itemsView.addView(initItemView(newView, i), i);
			}
			++i;
		}

		while(i < dataCount) {
			View newView = adapter.getView(i, null, this);
			itemsView.addView(initItemView(newView, i));
			++i;
		}
		if(null != itemLoader) {
			itemsView.addView(itemLoader);
			itemLoader.setVisibility(visibilityToItemLoaderView);
		}
	}
	
	/**
	 * The view id is set to the adapter position, which is how onClick maps a row back to its
	 * item.
	 */
	private View initItemView(View item, int i) {
		item.setId(i);		
		item.setFocusable(true);
		item.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		));
		item.setOnFocusChangeListener(onItemFocusChanged);
		item.setOnTouchListener(onTouch);
		item.setOnClickListener(this); // Key pad Interpretation
		return item;
	}
	@Override
	public void onClick(View v) {
		// The id equals the adapter position assigned in initItemView.
		int itemId = v.getId();
		GameItem item = adapter.getItem(itemId); 
		fireClickGameItem(item);
	}
}
