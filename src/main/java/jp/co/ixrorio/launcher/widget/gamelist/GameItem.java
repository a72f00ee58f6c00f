/*
 * Holds one game entry: fixed descriptive strings and URLs, a replaceable rta text, and an icon
 * bitmap supplied later, with a flag for whether loading it may still be tried. GameItemsAdapter
 * reads the getters to fill a row and shows a progress view while getIcon returns null.
 */
package jp.co.ixrorio.launcher.widget.gamelist;

import android.graphics.Bitmap;

public class GameItem {
	public interface OnClickListener {
		/**
		 * Called when a game item is clicked.
		 * @param item the clicked item
		 */
		void onClickGameItem(GameItem item);
	}
	
	//--------------------------------------------------
	private Bitmap icon = null;
	/**
	 * Starts true and changes only through setIconLoadble.
	 */
	private boolean iconLoadable = true;
	//--------------------------------------------------
	private final String svcname;
	private final String svctext;
	private final String genre;
	/**
	 * This is the only string field that isn't final, so setRTA can replace it after construction.
	 */
	private String rta;
	private final String iconUrl;
	private final String svcUrl;
	//--------------------------------------------------
	
	public GameItem(String svcname, String svctext, String genre, String rta, String iconUrl, String svcUrl) {
		this.svcname = svcname;
		this.svctext = svctext;
		this.genre   = genre;
		this.rta     = rta;
		this.iconUrl = iconUrl;
		this.svcUrl  = svcUrl;
	}
	
	/**
	 * Compares the five fixed strings; rta, the icon and the flag are left out. A null field in
	 * this item throws NullPointerException, while a null field in newOne gives false. Calls
	 * through equals(Object) do not reach this method, because the parameter type differs.
	 */
	public boolean equals(GameItem newOne) {
		return	this.svcname.equals(newOne.svcname) && this.svctext.equals(newOne.svctext) && this.genre.equals(newOne.genre)
			&&	this.iconUrl.equals(newOne.iconUrl) && this.svcUrl.equals(newOne.svcUrl);
	}
	/**
	 * Runs the same check against loose values, so no GameItem has to be built first.
	 */
	public boolean equals(String svcname, String svctext, String genre, String iconUrl, String svcUrl) {
		return	this.svcname.equals(svcname) && this.svctext.equals(svctext) && this.genre.equals(genre)
			&&	this.iconUrl.equals(iconUrl) && this.svcUrl.equals(svcUrl);
	}
	
	public String getSvcName() {
		return svcname;
	}
	public String getSvcText() {
		return svctext;
	}
	public String getGenre() {
		return genre;	
	}
	public String getRTA() {
		return rta;
	}
	public void setRTA(String rta) {
		this.rta = rta;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getSvcUrl() {
		return svcUrl;
	}
	
	/**
	 * Null is allowed and makes the adapter show the progress view instead of the icon.
	 */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public Bitmap getIcon() {
		return icon;
	}
	public void setIconLoadble(boolean b) {
		iconLoadable = b;
	}
	public boolean isIconLoadble() {
		return iconLoadable;
	}
	
	//--------------------------------------------------
	
}
