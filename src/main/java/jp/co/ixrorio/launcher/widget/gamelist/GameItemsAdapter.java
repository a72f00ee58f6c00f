/*
 * Renders GameItem rows for a list through ArrayAdapter. getView(int, ...) picks a usable row with
 * getView(View), then fills it with getView(GameItem, View). Rows are inflated from game_item and
 * keep a ViewHolder in their tag, so their child views are looked up once per inflated row. The
 * holder field is overwritten on each bind.
 */
package jp.co.ixrorio.launcher.widget.gamelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GameItemsAdapter extends ArrayAdapter<GameItem> {
	private LayoutInflater linf = null;
	private ViewHolder holder = null;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem must not return null here, because getView(GameItem, View) dereferences the
		// item.
		return getView(getItem(position), getView(convertView));
	}
	
	//------------------------------------------------------
	
	public GameItemsAdapter(Context context) {
		// Resource id 0 is passed; getView is overridden, so ArrayAdapter's own inflation from
		// that id is not used for rows.
		super(context, 0);
		linf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	protected View getView(View convertView) {
		// A recycled loading row has a different layout, so it is replaced by a fresh game_item
		// row instead of being reused.
		if (convertView == null || R.id.gameItemLoading == convertView.getId()) {
			convertView = linf.inflate(R.layout.game_item, null);
			setHolder(convertView);
		}
		return convertView;
	}
	
	protected void setHolder(View view) {
		holder = new ViewHolder();
		holder.iconView  = (ImageView)view.findViewById(R.id.icon);
		holder.iconArea  = view.findViewById(R.id.iconArea);
		holder.progress  = view.findViewById(R.id.progressBar);
		holder.svcname   = (TextView)view.findViewById(R.id.svcname);
		holder.svctext   = (TextView)view.findViewById(R.id.svctext);
		holder.genre     = (TextView)view.findViewById(R.id.genre);
		holder.rta       = (TextView)view.findViewById(R.id.rta);
		view.setTag(holder);
	}
	
	protected View getView(GameItem item, View view) {
		// A view without a tag gets its holder built on the spot.
		holder = (ViewHolder) view.getTag();
		if (holder == null) {
			setHolder(view);
		}
		
		Bitmap icon = item.getIcon();
		// With no icon yet, the icon area is hidden and the progress view is shown until a bitmap
		// is set and the row is drawn again.
		if (icon == null) {
			// Clearing the bitmap stops a recycled row from showing the previous item's icon.
			holder.iconView.setImageBitmap(null);
			holder.iconArea.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setImageBitmap(icon);
			holder.iconArea.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
		}
		
		holder.svcname.setText(item.getSvcName());
		holder.svctext.setText(item.getSvcText());
		holder.genre.setText(item.getGenre());
		holder.rta.setText(item.getRTA());
		
		return view;
	}
	//------------------------------------------------------
	static class ViewHolder {
		ImageView iconView;
		View progress;
		View iconArea;
		TextView svcname;
		TextView svctext;
		TextView genre;
		TextView rta;
	}
	//------------------------------------------------------
}
