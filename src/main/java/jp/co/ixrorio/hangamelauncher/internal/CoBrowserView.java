/*
 * A BrowserView used by the shared web window and the game detail screen, where BACK closes the
 * screen once the parent view no longer handles the key.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import jp.co.ixrorio.launcher.widget.BrowserView;

/**
 * 共有WEBウィンドウ(cwWebUI)とゲーム詳細(game_info)で使うBrowserView.
 * 戻る履歴が無いときの BACK キーは閉じるボタンと同じく画面を閉じる.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes BACK on key down so that the matching key up is delivered here.
		return (KeyEvent.KEYCODE_BACK == keyCode) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = super.onKeyUp(keyCode, event);
		// Only when the parent does not consume the key up does BACK act like the close button.
		if (!result && KeyEvent.KEYCODE_BACK == keyCode) {
			onClickCloseBrowser();
			result = true;
		}
		return result;
	}
}
