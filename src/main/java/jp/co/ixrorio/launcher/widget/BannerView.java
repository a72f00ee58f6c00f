/*
 * Shows banners in a Gallery fed by a BannerAdapter, with left and right arrow buttons and a label
 * for the selected banner's RTA text. Each selection change stores the position and refreshes both
 * the arrows and the label. A tap on the already-selected banner is passed to the Listener. A
 * ViewFlipper switches between a loading view and the gallery through notifyStartLoading and
 * notifyFinishLoading. The arrows are also refreshed whenever the adapter reports a data change.
 */
package jp.co.ixrorio.launcher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import jp.co.ixrorio.launcher.widget.banner.BannerAdapter;
import jp.co.ixrorio.launcher.widget.banner.BannerItem;
import jp.co.ixrorio.launcher.widget.banner.R;
import jp.co.ixrorio.widget.ViewFlipper;

public class BannerView
	extends FrameLayout
	implements View.OnClickListener,
			   AdapterView.OnItemSelectedListener,
			   AdapterView.OnItemClickListener {

	private final BannerAdapter adapter;

	/**
	 * Index of the selected banner; reset to 0 when nothing is selected.
	 */
	private int currentPosition = 0;

	public interface Listener {

		void onClickBannerItem(BannerItem item);

	}

	private Listener listener = null;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(final Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		this.adapter = new BannerAdapter(context);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.banner_view_content, this);

		this.findViewById(R.id.btnLeft).setOnClickListener(this);
		this.findViewById(R.id.btnRight).setOnClickListener(this);

		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);

		// Keeps the arrows in step with changes in item count, even when the selection itself does
		// not change.
		adapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				updateArrowButtons();
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public BannerAdapter getAdapter() {
		return adapter;
	}

	public void notifyStartLoading() {
		// The loading view appears only when there is nothing to show yet, so a reload keeps
		// existing banners visible.
		if (adapter.isEmpty()) {
			ViewFlipper galleryArea = (ViewFlipper) findViewById(R.id.galleryArea);
			galleryArea.showViewById(R.id.bannerLoading);
		}
	}

	public void notifyFinishLoading() {
		ViewFlipper galleryArea = (ViewFlipper) findViewById(R.id.galleryArea);
		galleryArea.showViewById(R.id.gallery);
	}

	public void updateRta() {
		// Reads the banner at the stored position, so it relies on the adapter holding an item
		// there.
		BannerItem item = adapter.getItem(currentPosition);
		setRTA(item.getRTA());
	}

	public void setRTA(String rta) {
		CharSequence text = "";
		// A null or empty RTA clears the label; otherwise the rtaSuffix resource text is appended
		// to it.
		if (rta != null && rta.length() != 0)
			text = new StringBuilder(rta).append(getResources().getText(R.string.rtaSuffix)).toString();
		TextView rtaLabel = (TextView) findViewById(R.id.rta);
		rtaLabel.setText(text);
	}

	protected void updateArrowButtons() {

		View btnLeft = findViewById(R.id.btnLeft);
		View btnRight = findViewById(R.id.btnRight);

		if (adapter.isEmpty()) {
			btnLeft.setEnabled(false);
			btnRight.setEnabled(false);
		} else {
			btnLeft.setEnabled(currentPosition > 0);
			// With 3 items at position 2, the check 3 < 3 fails and the right arrow is disabled;
			// at position 0, the left arrow is disabled.
			btnRight.setEnabled(currentPosition + 1 < adapter.getCount());
		}
	}

	protected void fireClickBannerItem(BannerItem item) {
		if (listener != null)
			listener.onClickBannerItem(item);
	}

	@Override
	public void onClick(View view) {

		Gallery gallery = (Gallery) findViewById(R.id.gallery);

		if (view.getId() == R.id.btnLeft) {
			// The arrow buttons are emulated as fling gestures with null motion events: the left
			// button passes a positive horizontal velocity, the right button a negative one.
			gallery.onFling(null, null, 1200f, 0f);
		} else if (view.getId() == R.id.btnRight) {
			gallery.onFling(null, null, -1200f, 0f);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		currentPosition = position;
		updateArrowButtons();

		BannerItem item = adapter.getItem(position);
		setRTA(item.getRTA());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		currentPosition = 0;
		updateArrowButtons();

		setRTA(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only a tap on the banner that is already selected fires the listener; tapping any other
		// visible banner does not.
		if (position == currentPosition) {
			BannerItem item = adapter.getItem(position);
			fireClickBannerItem(item);
		}

	}
}
