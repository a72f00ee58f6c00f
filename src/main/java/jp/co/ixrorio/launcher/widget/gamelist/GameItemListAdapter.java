package jp.co.ixrorio.launcher.widget.gamelist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GameItemListAdapter extends GameItemsAdapter {
	private LayoutInflater linf = null;
	private int loaderVisivility = View.GONE;
	
	//------------------------------------------------------

	public GameItemListAdapter(Context context) {
		super(context);
		linf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//------------------------------------------------------
	/**
	 * Moves the loading placeholder (a null item) to the end of the list before notifying.
	 */
	@Override
	public void notifyDataSetChanged(){
		// The last position is skipped because a null there is already at the end. An empty list
		// gives -1, so the loop does not run.
		int count = this.getCount() - 1;
		for(int index = 0; index < count; index++) {
			GameItem item = getItem(index);
			if (item == null) {
				// Removes the first null and appends it, so the loading row follows all game
				// items.
				remove(null);
				add(null);
				break;
			}
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = null;
		GameItem item = getItem(position);
		if (item != null){
			// Non-null items use the base game row; a recycled loading view is replaced there by a
			// fresh one.
			view = getView(item, getView(convertView));
		} else {
			// A null item is shown as the loading row
			if (convertView != null && R.id.gameItemLoading == convertView.getId()) {
				view = convertView;
				// A reused loading row takes the current setting too.
				view.setVisibility(loaderVisivility);
			} else {
				view = linf.inflate(R.layout.game_item_loading, null);
				View lView = view.findViewById(R.id.gameItemLoading);
				if (lView != null) {
					lView.setVisibility(loaderVisivility);
				} else {
					Log.e("HGL", "GameItemListAdapter::getView() not found. [id/gameItemLoading]");
				}
			}
		}
		return view;
	}
	
	/**
	 * Sets the visibility of the loading row.
	 * @param i View.GONE / View.VISIBLE
	 */
	public void setVisibilityToItemLoaderView(int i) {
		loaderVisivility = i;
	}

	//------------------------------------------------------
}
