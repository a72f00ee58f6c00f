/*
 * Adapter that builds banner list rows from BannerItem entries. Each row is a loading placeholder
 * that shows the service name until the item has a bitmap, and then an image row. A recycled view
 * is reused only when its root id matches the layout needed, so a placeholder view is never used
 * as an image row or the reverse.
 */
package jp.co.ixrorio.launcher.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class BannerAdapter extends ArrayAdapter<BannerItem>
{
	public BannerAdapter(Context context)
	{
		// A resource id of 0 works only because getView is overridden and inflates its own
		// layouts.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BannerItem item = getItem(position);
		Bitmap image = item.getImage();
		// An item whose bitmap has not been set yet gets the loading layout; after setImage, a
		// later getView returns the image layout.
		if (image == null) {
			return getLoadingView(item, convertView);
		} else {
			return getImageView(image, convertView);
		}
	}

	/**
	 * ロード中のViewを作成して取得
	 */
	private View getLoadingView(BannerItem item, View convertView)
	{
		View view;
		// Requires the root of banner_item_loading to carry the id bannerItemLoading; otherwise
		// recycled views are never reused and a new view is inflated each time.
		if (convertView != null && R.id.bannerItemLoading == convertView.getId()) {
			view = convertView;
		} else {
			LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.banner_item_loading, null);
		}

		TextView textView;
		textView = (TextView)view.findViewById(R.id.svcname);
		textView.setText(item.getSvcName());

		return view;
	}

	/**
	 * イメージビューのViewを作成して取得
	 */
	private View getImageView(Bitmap image, View convertView)
	{
		View view;
		if (convertView != null && R.id.bannerItem == convertView.getId()) {
			view = convertView;
		} else {
			LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout params of the root view are not applied.
			view = layoutInflater.inflate(R.layout.banner_item, null);
		}

		ImageView imgView = (ImageView)view.findViewById(R.id.imageView);
		// 画像の差し替え中は非表示にします。
		imgView.setVisibility(View.INVISIBLE);
		{
			// 画像を入れ替えます。
			imgView.setImageBitmap(image);
		}
		// 最後に表示状態に戻します。
		imgView.setVisibility(View.VISIBLE);

		return view;
	}
}
