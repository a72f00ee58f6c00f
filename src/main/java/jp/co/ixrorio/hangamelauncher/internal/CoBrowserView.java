package jp.co.ixrorio.hangamelauncher.internal;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.ixrorio.launcher.widget.BrowserView;

/**
 * 共有WEBウィンドウ(cwWebUI)とゲーム詳細(game_info)で使うBrowserView.
 */
public class CoBrowserView extends BrowserView {

	public CoBrowserView(Context context) {
		super(context);
	}

	public CoBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoBrowserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
