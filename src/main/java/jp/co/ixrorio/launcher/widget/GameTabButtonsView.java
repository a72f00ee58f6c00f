/*
 * Runs three toggle buttons as a single-choice tab bar whose chosen tab id is held in currentId.
 * Clicks and programmatic calls both go through fireClickEvent. It calls the listener's select
 * method when the tab differs from the current one, or its update method when the same tab is
 * pressed again, then sets the checked states so only the pressed tab stays checked. show and hide
 * use INVISIBLE, so the buttons keep their space while hidden.
 */
package jp.co.ixrorio.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

public class GameTabButtonsView extends FrameLayout implements View.OnClickListener{
	private ToggleButton btn_recommend;
	private ToggleButton btn_new;
	private ToggleButton btn_all;
	/**
	 * Set to the recommend button in the constructor, although nothing is checked there; the first
	 * fireClickEvent sets the checked states.
	 */
	private int currentId = 0;
	

	/**
	 * The interface Listener for GameTabButtonsView.
	 *
	 */
	public interface Listener {
		/**
		 * Called when a button was up.
		 */
		public abstract void onUpdateGameRecommented();
		public abstract void onUpdateGameNew();
		public abstract void onUpdateGameAll();
		
		public abstract void onSelectGameRecommented();
		public abstract void onSelectGameNew();
		public abstract void onSelectGameAll();
	}
	
	private Listener listener = null;
	
	public GameTabButtonsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			
		LayoutInflater layoutInlater = 
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInlater.inflate(R.layout.gametab_buttons_view_content, this);
		
		btn_recommend = (ToggleButton)findViewById(R.id.GameRecommentedBtn);
		btn_new = (ToggleButton)findViewById(R.id.GameNewBtn);
		btn_all = (ToggleButton)findViewById(R.id.GameAllBtn);
		
		btn_recommend.setOnClickListener(this);
		btn_new.setOnClickListener(this);
		btn_all.setOnClickListener(this);

		currentId = R.id.GameRecommentedBtn;
	}
	
	/**
	 * Constructor.
	 * @param context the context.
	 * @param attrs the attribute set.
	 */
	public GameTabButtonsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Constructor.
	 * @param context the context.
	 */
	public GameTabButtonsView(Context context) {
		this(context, null);
	}
	
	/**
	 * Set the listener.
	 * @param l the listener.
	 */
	public void setListener(Listener l){
		listener = l;
	}

	public void show(){
		btn_recommend.setVisibility(VISIBLE);
		btn_new.setVisibility(VISIBLE);
		btn_all.setVisibility(VISIBLE);
	}
	
	public void hide(){
		btn_recommend.setVisibility(INVISIBLE);
		btn_new.setVisibility(INVISIBLE);
		btn_all.setVisibility(INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// A ToggleButton flips its own checked state before this listener runs; fireClickEvent
		// then sets all three states explicitly.
		fireClickEvent(v.getId());
	}

	public void fireClickEvent(int touchedId) {
		// Example: with recommend current, pressing new gives true and onSelectGameNew; pressing
		// new again gives false and onUpdateGameNew.
		boolean isSelect = (touchedId != currentId);
		if(isSelect){
			this.currentId = touchedId;
			// currentId has already been replaced at this point, so an id not found in this layout
			// still becomes current, and the method returns without any callback.
			Button btn = (Button)findViewById(touchedId);
			if(btn == null) {
				return;
			}
		}
		if (touchedId == R.id.GameRecommentedBtn) {
			if(listener != null){
				if(isSelect){
					listener.onSelectGameRecommented();
				} else {
					listener.onUpdateGameRecommented();
				}
			}
			// The checked states are set after the callback and whether or not a listener exists;
			// an id matching none of the three changes nothing here.
			btn_recommend.setChecked(true);
			btn_new.setChecked(false);
			btn_all.setChecked(false);
		} else if (touchedId == R.id.GameNewBtn) {
			if(listener != null){
				if(isSelect){
					listener.onSelectGameNew();
				} else {
					listener.onUpdateGameNew();
				}
			}
			btn_recommend.setChecked(false);
			btn_new.setChecked(true);
			btn_all.setChecked(false);
		} else if (touchedId == R.id.GameAllBtn) {
			if(listener != null){
				if(isSelect){
					listener.onSelectGameAll();
				} else {
					listener.onUpdateGameAll();
				}
			}
			btn_recommend.setChecked(false);
			btn_new.setChecked(false);
			btn_all.setChecked(true);
		}
	}
}
