/*
 * Hides the view with id navi_Buttons_area when the layout is offered less than half the tallest
 * height seen so far, and shows it otherwise.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.ixrorio.hangamelauncher.R;

public class LauncherBodyLayout extends LinearLayout {
	
	/**
	 * Tallest proposed height seen; starts at 320 and only grows.
	 */
	private int maxHeight = 320;

	public LauncherBodyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LauncherBodyLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight(); 			//<-- this is sometimes zero
		int diff = actualHeight - proposedheight; 	//<-- so this is sometimes negative
		if(diff != 0){
			// 最大の高さの半分未満ならナビボタンを隠す
			final boolean showNaviButtons;
			// Example with maxHeight 800: a proposed 350 is under 400 and hides the buttons, 500
			// shows them, and 900 shows them and raises maxHeight to 900.
			if (maxHeight <= proposedheight) {
				showNaviButtons = true;
				maxHeight = proposedheight;
			} else if (maxHeight/2 > proposedheight) {
				showNaviButtons = false;		
			} else {
				showNaviButtons = true;
			}
			// The visibility change is posted so it happens after this measure pass rather than
			// during it.
			getHandler().post(new Runnable() {
				public void run() {
					View tabView = findViewById(R.id.navi_Buttons_area);
					
					if (!showNaviButtons) {
						// 縮小方向
						if (tabView.getVisibility()!=View.GONE) {
							tabView.setVisibility(View.GONE);
						}
						return ;
					} else {
						// 拡大方向
						if (tabView.getVisibility()==View.GONE) {
							tabView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}
	
}
