/*
 * Shows a panel of six option buttons. Each click goes through onClick to fireClickEvent, which
 * calls the one listener method matching the button's view id. No selection or other state is
 * kept, so every press gives the same callback. Presses without a listener, or with an id that
 * matches no button, do nothing.
 */
package jp.co.ixrorio.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.ixrorio.launcher.widget.option.R;

/**
 * The option buttons view.
 * 
 * 
 */
public class OptionView extends FrameLayout implements View.OnClickListener {

	/**
	 * The Listener interface for OptionButtons.
	 * 
	 */
	public interface Listener {
		/**
		 * Called when a button was up and is ready to get panel
		 */
		public abstract void onClickSettings();

		public abstract void onClickSupport();

		public abstract void onClickEULA();

		public abstract void onClickPrivacyPolicy();

		public abstract void onClickCommercialLaw();

		public abstract void onClickSettlementLaw();
	}

	private Listener listener = null;

	public OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater layoutInlater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated content must contain all six button ids, since each lookup result is used
		// without a null check.
		layoutInlater.inflate(R.layout.option_view_content, this);
		
		findViewById(R.id.btnSettings).setOnClickListener(this);
		findViewById(R.id.btnSupport).setOnClickListener(this);
		findViewById(R.id.btnEULA).setOnClickListener(this);
		findViewById(R.id.btnPrivacyPolicy).setOnClickListener(this);
		findViewById(R.id.btnCommercialLaw).setOnClickListener(this);
		findViewById(R.id.btnSettlementLaw).setOnClickListener(this);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context.
	 * @param attrs
	 *            the attribute set.
	 */
	public OptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context.
	 */
	public OptionView(Context context) {
		this(context, null);
	}

	/**
	 * Set the listener.
	 * 
	 * @param l
	 *            the listener.
	 */
	public void setListener(Listener l) {
		listener = l;
	}

	public void onClick(View v) {
		fireClickEvent(v.getId());
	}

	/**
	 * Public, so a caller can trigger the same callback as a tap by passing the button id.
	 */
	public void fireClickEvent(int touchedId) {
		// With no listener set, presses are dropped rather than queued.
		if (listener != null) {
			if (touchedId == R.id.btnSettings) {
				listener.onClickSettings();
			} else if (touchedId == R.id.btnSupport) {
				listener.onClickSupport();
			} else if (touchedId == R.id.btnEULA) {
				listener.onClickEULA();
			} else if (touchedId == R.id.btnPrivacyPolicy) {
				listener.onClickPrivacyPolicy();
			} else if (touchedId == R.id.btnCommercialLaw) {
				listener.onClickCommercialLaw();
			} else if (touchedId == R.id.btnSettlementLaw) {
				listener.onClickSettlementLaw();
			}
		}
	}
}
