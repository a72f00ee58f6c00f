/*
 * Runs a navigation bar of six toggle buttons with single-choice checked state tracked in
 * currentId. Taps and the public onClickNavi methods go through fireClickEvent. It moves the
 * check, hides the soft keyboard, then calls the listener's select method for a newly chosen
 * button or its update method for the current one. setChecked and its wrappers move the check only
 * and never call the listener. The login, logout and auto-login mode methods choose which button
 * areas are visible, clear the feed badge and fade the bar in when it was gone.
 */
package jp.co.ixrorio.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import jp.co.ixrorio.launcher.widget.navibuttons.BadgeView;
import jp.co.ixrorio.launcher.widget.navibuttons.R;

/**
 * The navigation buttons view.
 * 
 */
public class NaviButtonsView extends FrameLayout implements View.OnClickListener{
    /**
     * Holds the id of the checked button. It is shared by setChecked and fireClickEvent, so both
     * keep the single-check rule against the same value.
     */
    private int currentId = 0;

	/**
	 * The Listener interface for NavigationButtons.
	 * 
	 */
	public interface Listener {
		/**
		 * Called when a button was up.
		 */
		public abstract void onUpdateNaviGame();
		public abstract void onUpdateNaviLogin();
		public abstract void onUpdateNaviFrends();
		public abstract void onUpdateNaviProf();
		public abstract void onUpdateNaviFeedList();
		public abstract void onUpdateNaviOption();
		
		public abstract void onSelectNaviGame();
		public abstract void onSelectNaviLogin();
		public abstract void onSelectNaviFrends();
		public abstract void onSelectNaviProf();
		public abstract void onSelectNaviFeedList();
		public abstract void onSelectNaviOption();
	}
	
	private Listener listener = null;
	
	public NaviButtonsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			
		LayoutInflater layoutInlater = 
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInlater.inflate(R.layout.navi_buttons_view_content, this);
		
		ToggleButton naviGame = (ToggleButton)findViewById(R.id.naviGame);
		naviGame.setOnClickListener(this);
		findViewById(R.id.naviLogin).setOnClickListener(this);
		findViewById(R.id.naviFrends).setOnClickListener(this);
		findViewById(R.id.naviProf).setOnClickListener(this);
		findViewById(R.id.naviFeedList).setOnClickListener(this);
		findViewById(R.id.naviOption).setOnClickListener(this);
		
		// The game button starts checked and current, so a first tap on it reports an update
		// rather than a select.
		naviGame.setChecked(true);
		this.currentId = R.id.naviGame;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context.
	 * @param attrs
	 *            the attribute set.
	 */
	public NaviButtonsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context.
	 */
	public NaviButtonsView(Context context) {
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
	
	public void setFeedListCount(int value) {
		// FeedList Area
		if (this.findViewById(R.id.naviFeedListArea).getVisibility() == View.VISIBLE) {
			BadgeView badge = (BadgeView) this.findViewById(R.id.badgeView);
			badge.setValue(value);
		}
	}
	public void setAutoLoginModeView() {
		// Navi Button display
		findViewById(R.id.naviArea).setVisibility(View.GONE);
	}
	public void setLoginModeView() {
		// FeedList Indicator
		BadgeView badge = (BadgeView) this.findViewById(R.id.badgeView);
		badge.setValue(0);
		
		// Navi Button display
		findViewById(R.id.naviLoginArea).setVisibility(View.GONE);
		findViewById(R.id.naviFrendsArea).setVisibility(View.VISIBLE);
		findViewById(R.id.naviProfArea).setVisibility(View.VISIBLE);
		findViewById(R.id.naviFeedListArea).setVisibility(View.VISIBLE);

		setCheckedNaviGame();
		showNaviArea();
	}
	public void setLogoutModeView() {
		// FeedList Indicator
		BadgeView badge = (BadgeView) this.findViewById(R.id.badgeView);
		badge.setValue(0);

		// Navi Button display
		findViewById(R.id.naviLoginArea).setVisibility(View.VISIBLE);
		findViewById(R.id.naviFrendsArea).setVisibility(View.VISIBLE);
		findViewById(R.id.naviProfArea).setVisibility(View.GONE);
		findViewById(R.id.naviFeedListArea).setVisibility(View.GONE);

		setCheckedNaviGame();
		showNaviArea();
	}
	
	/*
	 * 表示制御系
	 */
	private void showNaviArea()
	{
		// Navi Button display
		View view = findViewById(R.id.naviArea);
		// Only a bar that is GONE is faded in, from alpha 0 to 1 over 1000 ms; an already visible
		// bar is left unanimated.
		if(view.getVisibility() == View.GONE) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
			alphaAnimation.setDuration(1000);
			view.startAnimation(alphaAnimation);
			view.setVisibility(View.VISIBLE);
		}
	}

	public void showProgress(int id, boolean show) {
		// Takes any view id in this layout. Showing is immediate. Hiding sets GONE and then runs a
		// 500 ms fade-out. The visibility checks keep repeated calls from restarting the
		// animation.
		View viewBase = findViewById(id);
		if (show) {
			if(viewBase.getVisibility() != View.VISIBLE) {
				viewBase.setVisibility(View.VISIBLE);
			}		
		} else {
			if(viewBase.getVisibility() != View.GONE) {
				viewBase.setVisibility(View.GONE);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
				alphaAnimation.setDuration(500);
				viewBase.startAnimation(alphaAnimation);
			}
		}	
	}

	public void setCheckedNaviGame() {
		setChecked(R.id.naviGame);
	}
	
	public void setCheckedNaviLogin() {
		setChecked(R.id.naviLogin);
	}

	public void setCheckedNaviFrends() {
		setChecked(R.id.naviFrends);
	}

	public void setCheckedNaviProf() {
		setChecked(R.id.naviProf);
	}

	public void setCheckedNaviFeedList() {
		setChecked(R.id.naviFeedList);
	}

	public void setCheckedNaviOption() {
		setChecked(R.id.naviOption);
	}
	
	public void setChecked(int id) {
		// Does nothing when the id is already current; otherwise the old button is unchecked and
		// the new one checked. Ids not found in this layout are skipped by the null checks.
		if(id != this.currentId) {
			ToggleButton curBtn = (ToggleButton)findViewById(this.currentId);
			if(null != curBtn) {
				curBtn.setChecked(false);
			}
			this.currentId = id;
			ToggleButton btn = (ToggleButton)findViewById(id);
			if(null != btn) {
				btn.setChecked(true);
			}
		}
	}
		
	/**
	 * 表示位置移動Event発火系
	 */
	public void onClickNaviGame() {
		// Unlike the setChecked methods, these go through fireClickEvent, so the listener and the
		// keyboard hiding run just as for a real tap.
		fireClickEvent(R.id.naviGame);
	}
	public void onClickNaviLogin() {
		fireClickEvent(R.id.naviLogin);
	}
	public void onClickNaviFrends() {
		fireClickEvent(R.id.naviFrends);
	}
	public void onClickNaviProf() {
		fireClickEvent(R.id.naviProf);
	}
	public void onClickNaviFeedList() {
		fireClickEvent(R.id.naviFeedList);
	}
	public void onClickNaviOption() {
		fireClickEvent(R.id.naviOption);
	}

	public void onClick(View v) {
		fireClickEvent(v.getId());
	}

	public void fireClickEvent(int touchedId) {
		// Example: with game current, a tap on friends gives true and onSelectNaviFrends; a second
		// tap on friends gives false and onUpdateNaviFrends.
		boolean isSelect = (touchedId != currentId);
		if(isSelect){
			ToggleButton curBtn = (ToggleButton)findViewById(currentId);
			if(null != curBtn) {
				curBtn.setChecked(false);
			}
			
			this.currentId = touchedId;
			ToggleButton btn = (ToggleButton)findViewById(touchedId);
			// The old button is already unchecked and currentId already replaced, so an unknown id
			// leaves nothing checked and calls no listener.
			if(null == btn) {
				return;
			} else {
				btn.setChecked(true);
			}
		} else {
			ToggleButton btn = (ToggleButton)findViewById(touchedId);
			// A tapped ToggleButton has already flipped itself off; setting it back to true keeps
			// the current button checked on a repeat tap.
			btn.setChecked(true);
		}
		if(listener != null){
			// Each matching branch hides the soft keyboard before its callback; an id matching
			// none of the six calls nothing.
			if (touchedId == R.id.naviGame) {
				hideSoftInputFromWindow();
				if(isSelect){
					listener.onSelectNaviGame();
				} else {
					listener.onUpdateNaviGame();
				}
			} else if (touchedId == R.id.naviLogin) {
				hideSoftInputFromWindow();
				if(isSelect){
					listener.onSelectNaviLogin();
				} else {
					listener.onUpdateNaviLogin();
				}
			} else if (touchedId == R.id.naviFrends) {
				hideSoftInputFromWindow();
				if(isSelect){
					listener.onSelectNaviFrends();
				} else {
					listener.onUpdateNaviFrends();
				}
			} else if (touchedId == R.id.naviProf) {
				hideSoftInputFromWindow();
				if(isSelect){
					listener.onSelectNaviProf();
				} else {
					listener.onUpdateNaviProf();
				}
			} else if (touchedId == R.id.naviFeedList) {
				hideSoftInputFromWindow();
				if(isSelect){
					listener.onSelectNaviFeedList();
				} else {
					listener.onUpdateNaviFeedList();
				}
			} else if (touchedId == R.id.naviOption) {
				hideSoftInputFromWindow();
				if(isSelect){
					listener.onSelectNaviOption();
				} else {
					listener.onUpdateNaviOption();
				}
			}
		}
	}
	
	private void hideSoftInputFromWindow() {
		InputMethodManager inputMethodManager =
	    	(InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Uses this view's window token with no flags, so whatever keyboard is open for the window
	    // is closed.
	    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
