/*
 * Operations a game item view exposes for its adapter, click listener, loader row visibility and
 * paired loading notifications.
 */
package jp.co.ixrorio.launcher.widget;

import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemsAdapter;

public interface GameItems {

	void setVisibilityToItemLoaderView(int visiblity);
	public GameItemsAdapter getAdapter();
	public void setListener(GameItem.OnClickListener listener);
	void notifyStartLoading();
	void notifyFinishLoading();

}
