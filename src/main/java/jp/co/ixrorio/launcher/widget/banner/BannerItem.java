/*
 * Data for one banner: the service name, rta text, image URL, service URL and an optional bitmap.
 * The bitmap starts as null and is set later through setImage; BannerAdapter uses it to choose
 * between the loading row and the image row.
 */
package jp.co.ixrorio.launcher.widget.banner;

import android.graphics.Bitmap;

public class BannerItem
{
    private String svcname;
    private String rta;
	private String imageUrl;
    private String svcUrl;
    /**
     * Stays null until setImage is called; while it is null, the item is shown as loading.
     */
    private Bitmap image = null;

    public BannerItem(String svcname, String rta, String imageUrl, String svcUrl)
    {
    	this.svcname = svcname;
    	this.rta     = rta;
    	this.imageUrl  = imageUrl;
    	this.svcUrl  = svcUrl;
    }

    /**
     * Two items match when their service name, service URL and image URL are equal; rta and the
     * bitmap are ignored, so an item whose image has been loaded still equals a new copy of
     * itself.
     */
    public boolean equals(BannerItem newOne)
    {
    	return (svcname.equals(newOne.svcname)
    			&& svcUrl.equals(newOne.svcUrl)
    			&& imageUrl.equals(newOne.imageUrl) 
    			);
    }

    public String getSvcName()
    {
    	return svcname;
    }
    
    public String getRTA()
    {
    	return rta;
    }
    public void setRTA(String rta)
    {
    	this.rta = rta;
    }
    
    public String getImageUrl()
    {
    	return imageUrl;
    }
    public String getSvcUrl()
    {
    	return svcUrl;
    }

    public void setImage(Bitmap image)
    {
    	this.image = image;
    }
    public Bitmap getImage()
    {
    	return image;
    }
}
